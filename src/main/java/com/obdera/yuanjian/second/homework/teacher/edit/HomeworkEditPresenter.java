/*
 * Drives the teacher's homework editing screen. It fetches the homework's questions through
 * HomeworkRepository and regroups them into per-type sections. It also sends save, publish and
 * question-swap requests, and reports each result to the QuestionEditView. Every request runs on
 * the RxJava io scheduler, delivers its result on the Android main thread, and is added to one
 * CompositeDisposable. The handler of onFailed runs buildQuestionList, which fills questionTypes,
 * questionOffsets and summaryText, and then it records totalMinutes and questionCount;
 * getQuestions, getQuestionIds and the header rebuilt by updateQuestionCount read that shared
 * state afterwards. A response code of 1 means success throughout.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.text.TextUtils;

import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.HomeworkQuestionsBean;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.model.util.QuestionTypeNames;
import com.obdera.yuanjian.homework.repository.HomeworkRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * [作业编辑presenter]<br/>
 */
class HomeworkEditPresenter implements HomeworkEditView {

    /**
     * Per-type sections built by buildQuestionList, in the order of the response's type list; null
     * until the first successful load.
     */
    private ArrayList<QuestionPart> questionTypes;

    private HomeworkRepository remoteApi;
    private String subjectId;
    private String classId;
    private String paperId;
    private String workId;
    private String endTime;
    private String startTime;
    /**
     * Running totals of top-level questions, starting with 0, with one entry appended for each
     * non-empty section; for example, sections of 3 and 2 questions give [0, 3, 5].
     */
    private ArrayList<Integer> questionOffsets;
    /**
     * Suggested minutes, set from the loaded homework and replaced by each successful question
     * swap; it is also sent with every swap request.
     */
    private int totalMinutes;
    /**
     * Number of entries in the response's show list, used in the header line that is rebuilt after
     * a swap.
     */
    private int questionCount;
    /**
     * Per-type part of the header (a label plus the count and "道 " for each section), without the
     * leading total or the time suffix.
     */
    private String summaryText;
    private QuestionEditView view;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Only stores the identifiers for later requests; no request is made until a method is called.
     */
    HomeworkEditPresenter(String subjectID, String paper, String work, String start,
                          String end, String cls, QuestionEditView view) {
        this.view = view;
        remoteApi = new HomeworkRepository();
        subjectId = subjectID;
        paperId = paper;
        workId = work;
        startTime = start;
        endTime = end;
        classId = cls;
    }

    /**
     * 构建题目列表<br/>
     *
     * @param bean 原始题目列表<br/>
     */
    private void buildQuestionList(HomeworkQuestionsBean bean) {
        // Loop counters shared by the sort and by the numbering loops below.
        int i, j;

        ArrayList<HomeworkQuestionsBean.QuestionListBean> list = new ArrayList<>();

        // Keeps only top-level questions (parent ID 0 or less) that have a matching show-list
        // entry; sub-questions are attached to their parent instead of appearing at the top level.
        for (HomeworkQuestionsBean.QuestionListBean questionListBean : bean.getQuestionList()) {
            if (questionListBean.getParentID() > 0) {
                continue;
            }

            HomeworkQuestionsBean.QuesShowListBean bb = null;
            // The first show-list entry with the same question ID wins; a question with no entry
            // is dropped.
            for (HomeworkQuestionsBean.QuesShowListBean sdb : bean.getQuesShowList()) {
                if (sdb.getQuesitonID() == questionListBean.getQuestionID()) {
                    bb = sdb;
                    break;
                }
            }

            if (bb != null) {
                // A non-empty child ID string only marks the question as a parent; the children
                // are gathered by matching parent IDs in the full list, not parsed from that
                // string.
                if (!TextUtils.isEmpty(bb.getChildQuesIDs())) {
                    ArrayList<HomeworkQuestionsBean.QuestionListBean> children = new ArrayList<>();
                    for (HomeworkQuestionsBean.QuestionListBean childrenBean : bean.getQuestionList()) {
                        if (childrenBean.getParentID() == questionListBean.getQuestionID()) {
                            children.add(childrenBean);
                        }
                    }
                    questionListBean.setParentQuestion(true);
                    questionListBean.setChildrenQuestion(children);
                }

                questionListBean.setShowSerialNum(bb.getSerialNum());
                list.add(questionListBean);
            }
        }

        // Bubble sort by display serial number, ascending. Moving element j+1 in front of j is an
        // adjacent swap, and equal numbers are never moved, so their response order is kept; for
        // example, serials 3,1,2 become 1,2,3.
        for (i = list.size() - 1; i >= 0; i--) {
            for (j = 0; j < i; j++) {
                if (list.get(j).getShowSerialNum() > list.get(j + 1).getShowSerialNum()) {
                    HomeworkQuestionsBean.QuestionListBean tmp = list.get(j + 1);
                    list.remove(j + 1);
                    list.add(j, tmp);
                }
            }
        }

        // Replaces the response's list, so the view later receives the filtered and sorted
        // top-level list.
        bean.setQuestionList(list);

        questionTypes = new ArrayList<>();
        questionOffsets = new ArrayList<>();
        questionOffsets.add(0);

        StringBuilder builder = new StringBuilder();
        // Local counter that shadows the field; it counts top-level questions for the offsets
        // only.
        int questionCount = 0;

        for (HomeworkQuestionsBean.QuesTypeMapBean.QuesTypeListBean questionType : bean.getQuesTypeMap().getQuesTypeList()) {
            QuestionPart question = new QuestionPart();

            // Holds the ID of the first show-list question of this type, or 0 if there is none;
            // the section's score is taken from that question.
            long aBoolean = 0L;
            for (HomeworkQuestionsBean.QuesShowListBean quesShowListBean : bean.getQuesShowList()) {
                if (questionType.getQuesTypeID() == quesShowListBean.getQuesTypeID()) {
                    aBoolean = quesShowListBean.getQuesitonID();
                    break;
                }
            }

            if (aBoolean > 0L) {
                for (HomeworkQuestionsBean.QuestionListBean queBean : bean.getQuestionList()) {
                    if (aBoolean == queBean.getQuestionID()) {
                        // For a parent question the score of its first child stands for the
                        // section.
                        if (queBean.isParentQuestion()) {
                            question.setScore(queBean.getChildrenQuestion().get(0).getScore());
                        } else {
                            question.setScore(queBean.getScore());
                        }
                    }
                }
            }

            question.setName(questionType.getViewTypeName());

            ArrayList<HomeworkQuestionsBean.QuestionListBean> currentSectionQuestions = new ArrayList<>();
            for (HomeworkQuestionsBean.QuestionListBean questionListBean : bean.getQuestionList()) {
                if (questionListBean.getQuesType() == questionType.getQuesTypeID()) {
                    currentSectionQuestions.add(questionListBean);
                }
            }

            ArrayList<QuestionArray> questionNumber = new ArrayList<>();
            // Numbers each answerable item: a parent at position 1 with two children gives (1,1)
            // and (1,2), and a plain question at position 2 gives (2,0).
            for (i = 0; i < currentSectionQuestions.size(); i++) {
                if (currentSectionQuestions.get(i).isParentQuestion()) {
                    for (j = 0; j < currentSectionQuestions.get(i).getChildrenQuestion().size(); j++) {
                        QuestionArray questionArray = new QuestionArray();
                        questionArray.setQuestionIndex(i + 1);
                        questionArray.setChildIndex(j + 1);

                        questionNumber.add(questionArray);
                    }
                } else {
                    QuestionArray questionArray = new QuestionArray();
                    questionArray.setQuestionIndex(i + 1);
                    questionArray.setChildIndex(0);

                    questionNumber.add(questionArray);
                }
            }

            // Sections with no items are skipped entirely, so questionTypes, questionOffsets and
            // the summary cover only types that have questions.
            if (questionNumber.size() > 0) {
                // Type IDs below 4 take their label from QuestionTypeNames; other types use the
                // view type name from the response.
                if (questionType.getQuesTypeID() < 4) {
                    builder.append(QuestionTypeNames.getTypeName(questionType.getQuesTypeID()));
                } else {
                    builder.append(questionType.getViewTypeName());
                }
                builder.append(currentSectionQuestions.size()).append("道 ");
                questionCount += currentSectionQuestions.size();
                questionOffsets.add(questionCount);
                // The section count is the item count, so children are counted one by one, while
                // the summary and the offsets count top-level questions.
                question.setQuestionCount(questionNumber.size());
                question.setQuestionArrays(questionNumber);
                questionTypes.add(question);
            }
        }

        // Captured before the time suffix and the prefix are added, so updateQuestionCount can
        // rebuild the header with a new time.
        summaryText = builder.toString();
        builder.append("建议用时").append(bean.getQuesTypeMap().getStaticWorkInfo().getTotalTimes()).append("分钟");
        // The inserts at index 0 run in reverse order, giving "共" + show-list size + "题: " +
        // per-type summary + "建议用时" + minutes + "分钟".
        builder.insert(0, "题: ");
        builder.insert(0, bean.getQuesShowList().size());
        builder.insert(0, "共");
        view.showError(builder.toString());
    }

    /**
     * 发布作业<br/>
     */
    @Override
    public void showPaperInfo(String name, String answer, String requestStr, String flag) {
        // Sends the current user, class and work IDs with the given values. On code 1 the view
        // gets onDataLoaded; otherwise the server message or the exception message is shown as a
        // toast.
        io.reactivex.disposables.Disposable subscribe = remoteApi.sendHomework(PageExtra.getUid(), "" + classId, "" + workId,
                name, answer, requestStr, flag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        if (1 == baseBean.getCode()) {
                            view.onDataLoaded();
                        } else {
                            view.showToast("发布失败：" + baseBean.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showToast("发布失败：" + throwable.getMessage());
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * 获取按题型分组的题目信息<br/>
     *
     * @return 各题型的题目信息<br/>
     */
    @Override
    public ArrayList<QuestionPart> getQuestions() {
        return questionTypes;
    }

    /**
     * 获取各题型题目数量的累计值，首项为0<br/>
     *
     * @return 累计题目数量列表<br/>
     */
    @Override
    public ArrayList<Integer> getQuestionIds() {
        return questionOffsets;
    }

    /**
     * 请求题目信息<br/>
     */
    @Override
    public void onFailed() {
        // Requests the questions with the stored subject, paper, work, time range and class,
        // passing the fixed "1" as given.
        io.reactivex.disposables.Disposable subscribe = remoteApi.getHomeworkQuestions(PageExtra.getUid(), subjectId, paperId,
                workId, startTime, endTime, "1", classId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<HomeworkQuestionsBean>() {
                    @Override
                    public void accept(HomeworkQuestionsBean homeworkQuestionsBean) throws Exception {
                        LogUtil.e(">] accept");
                        if (1 == homeworkQuestionsBean.getCode()) {
                            // buildQuestionList runs before totalMinutes and questionCount are
                            // set, and all three happen before the view receives the bean, whose
                            // question list has by then been replaced.
                            buildQuestionList(homeworkQuestionsBean);
                            totalMinutes = homeworkQuestionsBean.getQuesTypeMap().getStaticWorkInfo().getTotalTimes();
                            questionCount = homeworkQuestionsBean.getQuesShowList().size();
                            view.showHomeworkQuestions(homeworkQuestionsBean);
                        } else {
                            LogUtil.e(">] 请求题目信息失败1");
                            view.showWarning("请求题目信息失败：" + homeworkQuestionsBean.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(">] 请求题目信息失败2==" + throwable.getMessage());
                        view.showWarning("请求题目信息失败：" + throwable.getMessage());
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * 保存题目信息<br/>
     */
    @Override
    public void dismissLoading() {
        // Saves with only the user, work and class IDs; on success the view is asked to refresh.
        io.reactivex.disposables.Disposable subscribe = remoteApi.saveHomework(PageExtra.getUid(), workId, classId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        if (1 == baseBean.getCode()) {
                            view.refreshData();
                        } else {
                            view.showToast("保存题目信息失败：" + baseBean.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showToast("保存题目信息失败：" + throwable.getMessage());
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * 更换题目<br/>
     *
     * @param nodeId 题目知识点id<br/>
     */
    @Override
    public void updateQuestionCount(final int nodeId, int quesTypeId, int viewTypeId) {
        // Sends the knowledge-point, type and view-type IDs with the current totalMinutes; nodeId
        // is final because the success handler passes it on to the view.
        io.reactivex.disposables.Disposable subscribe = remoteApi.changeHomeworkQuestion(PageExtra.getUid(), workId, classId,
                "" + nodeId, "" + quesTypeId, "" + totalMinutes, "" + viewTypeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ChangeQuestionResultBean>() {
                    @Override
                    public void accept(ChangeQuestionResultBean questionListBeans) throws Exception {
                        if (1 == questionListBeans.getCode()) {
                            // isLastQues is checked before the list, so the "no more questions"
                            // toast wins even when a list came back.
                            if (1 == questionListBeans.getIsLastQues()) {
                                view.showToast("此知识点已经没有题目可以更换了");
                            } else if (questionListBeans.getQuesList() == null || questionListBeans.getQuesList().size() == 0) {
                                view.showToast("换题失败,请稍后重试");
                            } else {
                                // Only a non-empty replacement updates the minutes. The header
                                // reuses questionCount and summaryText from the last load, so only
                                // its time part changes.
                                totalMinutes = questionListBeans.getTotalMinute();
                                String s = "共" + questionCount + "题: " + summaryText + "建议用时" + totalMinutes + "分钟";
                                view.showError(s);
                                view.showChangedQuestion(questionListBeans, nodeId, view, questionCount, summaryText);
                            }
                        } else {
                            view.showToast("换题失败：" + questionListBeans.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showToast("换题失败：" + throwable.getMessage());
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Required by the view interface; the score map passed in is ignored.
     */
    @Override
    public void showScores(LinkedHashMap<Integer, Float> data, String tag, int questionType) {
        // nothing to be done here
    }
}
