/*
 * Shows a teacher's homework or exam paper for review and editing. initViews reads the launch
 * extras, picks the bottom buttons by paperStatus and, depending on whether homeworkId is empty,
 * creates an exam or a homework presenter; initListeners then opens the preferences and calls
 * presenter.loadData. The presenter answers through the QuestionEditView callbacks:
 * showHomeworkQuestions or showExamQuestions fill the RecyclerView with an adapter whose
 * per-question callback opens score or change dialogs, and those dialogs call back into the
 * presenter. Results return through showChangedQuestion and showScoreResult, which set hasChanges,
 * rebind the adapter row and drop the cached answer-card popup so it is rebuilt. prefs must be set
 * before a show callback reads it, and the presenter must exist before loadData.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.teacher.view.OptionPickDialog;
import com.obdera.yuanjian.exam.teacher.view.ScoreEditDialog;
import com.obdera.yuanjian.exam.ui.SendPaperActivity;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.dialog.HomeworkSendDialog;
import com.obdera.yuanjian.second.homework.teacher.h5.ExamStatisticActivity;
import com.obdera.yuanjian.second.homework.teacher.h5.HomeworkStatisticActivity;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;
import com.obdera.yuanjian.second.module.HomeworkQuestionsBean;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 布置作业结果页
 * <p>
 * 试卷页面与作业页面共用此界面
 */
public class EditHomeworkAndExamAct extends BaseUIActivity implements QuestionEditView {

    /**
     * 当前编辑的问题
     */
    private ExamQuestionsBean.QuestionListBean currentQuestion = null;
    /**
     * Chosen in initViews: ExamPaperPresenterImpl when homeworkId is empty, HomeworkEditPresenter
     * otherwise; every load, change, score, save and publish request goes through it.
     */
    private HomeworkEditView presenter; // 控制器接口

    @BindView(R.id.paper_title)
    TextView paperMessage;

    @BindView(R.id.homework_edit_recycler)
    RecyclerView recyclerView; // 列表

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout; // 底部菜单布局

    @BindView(R.id.save_tv)
    TextView saveTv;

    @BindView(R.id.send_tv)
    TextView sendTv;

    @BindView(R.id.join_tv)
    TextView joinTv;

    @BindView(R.id.statistics_tv)
    TextView statisticsTv;

    @BindView(R.id.title)
    TextView titleTv; // 标题

    private ExamQuestionsBean examQuestions; // 试卷数据
    private ArrayList<QuestionPart> cardGroups; // 答题卡数据
    private BaseQuestionAdapter questionAdapter; // 列表适配器
    /**
     * paperStatus and scoreMode are Integer but are unboxed by switch and ==, so they must be
     * non-null by the time initViews and the show callbacks run.
     */
    Integer paperStatus; // 教师出题状态
    String workName; // 作业名称
    String classId; // 班级id
    String className; // 班级名称
    String homeworkId; // 作业id,有则代表是作业, 无则是试卷
    String paperId; // 试卷id
    String subjectId; // 学科id
    String courseId; // 课程id
    String lessonId;
    Integer showAnswer; // 是否展示解析
    /**
     * Set in initViews to "0" for an exam paper and "1" for homework; only "0" shows the
     * answer-visibility line in showExamQuestions.
     */
    String pageType; // 页面类型,试卷与作业统一化
    Integer scoreMode; // 阅卷类型
    /**
     * When non-null, send() opens the exam publish page and skips the homework branch.
     */
    ExamTeaObj examTeacher;
    private SharedPreferences prefs;
    /**
     * Built on the first showAnswerCard and reused; set back to null after every question or score
     * change so the next open uses fresh data.
     */
    private AnswerCardPopup answerCardPopup;
    /**
     * Set by showChangedQuestion and showScoreResult and cleared by refreshData; while it is
     * false, save() only shows a toast.
     */
    boolean hasChanges; // 是否有更改
    Boolean hasSaved; // 保存状态

    /**
     * The popup's index is used directly as a RecyclerView adapter position.
     */
    private AnswerCardPopup.CardSelectListener cardItemListener = new AnswerCardPopup.CardSelectListener() {
        @Override
        public void onItemSelected(int parentIndex) {
            recyclerView.scrollToPosition(parentIndex);
        }
    };

    /**
     * 构建答题卡数据
     * <p>
     * 答题卡就是用来展示和定位问题的。所谓展示包括大类 - 如选择题、填空题等,
     * 然后是具体的某道题, 如果是复合题就开始嵌套, 因此问题答题卡的数据结构呈现一个树结构
     */
    private void buildAnswerCardData() {
        // Replaces the whole list on each call, so repeated rebuilds after edits never duplicate
        // groups; it reads examQuestions, which only showExamQuestions stores.
        cardGroups = new ArrayList<>();
        //根据试题类型数量循环
        for (ExamQuestionsBean.QuesTypeMapBean.QuesTypeListBean quesTypeListBean : examQuestions.getQuesTypeMap().getQuesTypeList()) {
            QuestionPart questionPart = new QuestionPart();
            ArrayList<QuestionArray> cardQuestions = new ArrayList<>(); //父题下标（1234），子题下标（1234）

            //找同类型的父题, 大题类型id相同则父题分数累加
            float totalScore = 0;
            // Stays 0 when no show-list entry has this type id; the group then gets no name or
            // score, although its questions are still listed below.
            int matchedTypeId = 0;
            for (ExamQuestionsBean.QuesShowListBean questionShow : examQuestions.getQuesShowList()) {
                if (quesTypeListBean.getQuesTypeID() == questionShow.getQuesTypeID()) {
                    matchedTypeId = questionShow.getQuesTypeID(); //找到了匹配的id
                    break;
                }
            }

            if (matchedTypeId > 0) {
                //在问题中找与问题类型id对应的问题
                for (ExamQuestionsBean.QuestionListBean question : examQuestions.getQuestionList()) {
                    if (matchedTypeId == question.getQuesType()) {
                        //如果找到相同的父题类型，累积父类题的分数
                        totalScore += question.getScore();//累积分数
                        questionPart.setName(quesTypeListBean.getViewTypeName());//名称（选择题，填空题，问答题）
                    }
                }
                // Example: two questions of this type worth 2.5 and 3 give a group score of 5.5,
                // passed through CommonUtil.roundFloat.
                questionPart.setScore(CommonUtil.roundFloat(totalScore));
            }

            // 构建出大类问题
            ArrayList<ExamQuestionsBean.QuestionListBean> typeQuestions = new ArrayList<>();
            for (ExamQuestionsBean.QuestionListBean questionListBean : examQuestions.getQuestionList()) {
                if (questionListBean.getQuesType() == quesTypeListBean.getQuesTypeID()) {
                    typeQuestions.add(questionListBean); //相同类型聚合
                }
            }
            //题目是否复合题，如果是复合题再分成小题给到子题
            for (int i = 0; i < typeQuestions.size(); i++) {
                if (typeQuestions.get(i).isParentQuestion()) {
                    for (int j = 0; j < typeQuestions.get(i).getChildrenQuestion().size(); j++) {
                        QuestionArray questionArray = new QuestionArray();
                        questionArray.setQuestionIndex(i + 1);
                        questionArray.setChildIndex(j + 1);
                        cardQuestions.add(questionArray);
                    }
                } else {
                    QuestionArray questionArray = new QuestionArray();
                    questionArray.setQuestionIndex(i + 1);
                    questionArray.setChildIndex(0);
                    cardQuestions.add(questionArray);
                }
            }
            //根据对应typeQuestions每道题的数量构建
            if (cardQuestions.size() > 0) {
                questionPart.setQuestionCount(cardQuestions.size());
                questionPart.setQuestionArrays(cardQuestions);
                cardGroups.add(questionPart);
            }
        }
    }

    private void showScoreDialog(int questionId, int type, int childSize) {
        // Confirming the dialog goes to loadListener, which asks the presenter for a question
        // change.
        ScorePickerDialog pickerDialog = new ScorePickerDialog(this, R.style.MyDialogStyle, questionId, type, childSize, loadListener);
        pickerDialog.show();
    }

    private void showAnswerCard() {
        // Exam card data from buildAnswerCardData is used when present, otherwise the presenter's
        // list; an empty or null list shows a toast and leaves the popup unset, so the next click
        // tries again.
        if (answerCardPopup == null) {
            if (cardGroups != null) {
                answerCardPopup = new AnswerCardPopup(activity, cardGroups, cardItemListener);
            } else {
                ArrayList<QuestionPart> homeworkQuestions = presenter.getQuestions();
                if (homeworkQuestions == null || homeworkQuestions.size() == 0) {
                    ToastUtil.show(activity, "当前页面没有题目数据，请刷新或重新打开页面");
                    return;
                }
                answerCardPopup = new AnswerCardPopup(activity, homeworkQuestions, cardItemListener);
            }
        }
        // Anchored at the top of contentLayout, which comes from the base activity.
        answerCardPopup.showAtLocation(contentLayout, Gravity.TOP, 0, 0);
    }

    /**
     * 保存成功之后重置保存状态
     */
    @Override
    public void refreshData() {
        showToast(TextUtils.isEmpty(homeworkId) ? "试卷保存成功" : "作业保存成功");
        // Clearing both flags means the next save needs a fresh change first.
        hasSaved = false;
        hasChanges = false;
    }

    /**
     * 发布成功之后关闭页面
     */
    @Override
    public void onDataLoaded() {
        // Dismisses the publishing loading dialog and then closes the page.
        LoadingDialog.dismiss(activity);
        ToastUtil.show(activity, "作业发布成功");
        finish();
    }

    @Override
    public void showWarning(String message) {
        showToast(message);
        // Unlike showToast, this also closes the page.
        finish();
    }

    @Override
    public void showToast(String message) {
        // Dismissing first lets a presenter callback end a loading state with a single call, as
        // refreshData does.
        LoadingDialog.dismiss(activity);
        ToastUtil.show(activity, message);
    }

    @Override
    public void showError(String message) {
        //添加html字体格式判断
        if (message.contains("<font")) {
            paperMessage.setText(Html.fromHtml(message));
        } else {
            paperMessage.setText(message);
        }
    }

    @Override
    public void showHomeworkQuestions(HomeworkQuestionsBean entity) {
        LoadingDialog.dismiss(activity);
        // The tip shows only while the preference is unset or true and paperStatus is 0 or 1, the
        // statuses that show the send button.
        if (prefs.getBoolean("CHANGE_QUESTION_HOMEWORK_TIP", true)) {
            if (paperStatus == 0 || paperStatus == 1) {
                showHomeworkTip();
            }
        }

        ArrayList<Integer> sendPaperQuestions = presenter.getQuestionIds();
        // Each homework row callback goes straight to ScorePickerDialog, with no option picker.
        questionAdapter = new HomeworkEditAdapter(activity, entity.getQuestionList(), paperStatus, sendPaperQuestions, new BaseQuestionAdapter.QuestionResultCallback() {
            @Override
            public void onResult(int questionId, int type, int childSize, Object data) {
                showScoreDialog(questionId, type, childSize);
            }
        }, entity.getQuesTypeMap());
        recyclerView.setAdapter(questionAdapter);
        LogUtil.log(">] onGetHomeworkDataSuccess");
    }

    @Override
    public void showExamQuestions(final ExamQuestionsBean entity) {
        this.examQuestions = entity; // 试卷数据
        LoadingDialog.dismiss(activity);
        // Both flags read the exam tip key. On an exam page homeworkTipListener and
        // examTipListener each clear that key, so confirming either dialog suppresses both tips
        // later.
        boolean homeworkFlag = prefs.getBoolean("CHANGE_QUESTION_EXAM_TIP", true); // 换题提示
        boolean examFlag = prefs.getBoolean("CHANGE_QUESTION_EXAM_TIP", true); // 试卷填空问答换题提示

        if (homeworkFlag) {
            if (paperStatus == 0 || paperStatus == 1) {
                showHomeworkTip();
            }
        }

        // 阅卷方式  阅卷情况
        if (examFlag && scoreMode == 1 && paperStatus == 3) {
            showExamTip();
        }
        if (examFlag && scoreMode == 2 && paperStatus == 3) {
            showExamTip();
        }
        // 阅卷方式
        if (examFlag && scoreMode == 1 && paperStatus == 2) {
            showExamTip();
        }
        if (examFlag && scoreMode == 2 && paperStatus == 2) {
            showExamTip();
        }

        ArrayList<Integer> sendPaperQuestions = presenter.getQuestionIds();
        questionAdapter = new ExamQuestionAdapter(activity, entity.getQuestionList(), paperStatus, sendPaperQuestions, new BaseQuestionAdapter.QuestionResultCallback() {
            @Override
            public void onResult(final int questionId, final int type, final int childSize, Object data) {
                // Kept in a field because the score dialog and the later showScoreResult both read
                // it.
                currentQuestion = (ExamQuestionsBean.QuestionListBean) data;

                // When isNew is "1", the teacher first chooses between changing the question
                // (option 1) and editing its scores; other papers go straight to the score picker.
                if ("1".equals(entity.getPaperInfo().getIsNew())) {
                    OptionPickDialog optionPickDialog = new OptionPickDialog(EditHomeworkAndExamAct.this, new OptionPickDialog.OptionSelectListener() {
                        @Override
                        public void onOptionSelected(int index) {
                            if (index == 1) {
                                LoadingDialog.show(activity, "加载中。。。", true);
                                presenter.updateQuestionCount(type, childSize, questionId);
                            } else {
                                ScoreEditDialog scoreEditDialog = new ScoreEditDialog(EditHomeworkAndExamAct.this, currentQuestion, new ScoreEditDialog.ScoreSubmitListener() {
                                    @Override
                                    public void onScoreSubmit(LinkedHashMap<Integer, Float> scoreMap, String proofRead) {
                                        // The LinkedHashMap keeps the entries in the order the
                                        // dialog inserted them; the outcome comes back through
                                        // showScoreResult.
                                        presenter.showScores(scoreMap, proofRead, currentQuestion.getQuesType());
                                    }
                                });
                                scoreEditDialog.show();
                            }
                        }
                    });
                    optionPickDialog.show();
                } else {
                    showScoreDialog(questionId, type, childSize);
                }
            }
        }, entity.getQuesTypeMap());
        recyclerView.setAdapter(questionAdapter);

        LogUtil.log(">] 页面初始化数据= pageTyp=" + pageType + "---ShowAnswer=" + entity.getPaperInfo().getShowAnswer());
        // 试卷页面显示是否允许查看答案解析, "1" 为允许
        if (("0").equals(pageType)) {
            TextView textView = (TextView) findViewById(R.id.paper_show_answer_tv);
            textView.setVisibility(View.VISIBLE);

            if ("1".equals(entity.getPaperInfo().getShowAnswer())) {
                textView.setText("允许考试结束后学生查看答案解析");
            } else {
                textView.setText("不允许学生查看答案解析");
            }
        }
    }

    /**
     * 换题之后重新绑定数据与adapter
     */
    @Override
    public void showChangedQuestion(ChangeQuestionResultBean rowData, int position, QuestionEditView viewRoot, int viewPosition, String type) {
        // The exam card is rebuilt here only on an exam page; on a homework page the popup is
        // still dropped and is next opened from presenter.getQuestions().
        LoadingDialog.dismiss(activity);
        hasChanges = true;

        questionAdapter.bindResult(rowData, position, viewRoot, viewPosition, type);
        answerCardPopup = null; // 置空重新创建答题卡
        if (TextUtils.isEmpty(homeworkId)) {
            buildAnswerCardData();
        }
    }


    @Override
    public void showScoreResult(LinkedHashMap<Integer, Float> scoreMap, QuestionEditView viewRoot, int viewPosition, String score, String proofRead) {
        LoadingDialog.dismiss(activity);

        ToastUtil.showText(this, "分数修改成功");
        hasChanges = true;

        // Uses currentQuestion from the last row callback, so a result must follow a click that
        // set it.
        questionAdapter.bindScores(scoreMap, currentQuestion.getQuestionID(), viewRoot, viewPosition, score, proofRead);
        answerCardPopup = null; // 置空重新创建答题卡
        // Rebuilds the card so the group totals reflect the new scores.
        buildAnswerCardData();
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_homework_edit, null);
    }


    @Override
    protected void initViews() {
        NewNrepareLessonsActivity.activeActivities.add(this);
        LogUtil.log(">] EditHomeworkAndExamAct 布置作业结果页 教师出题状态=" + paperStatus);
        // 读取数据, 头部显示
        EditHomeworkIntentBuilder.readExtras(getIntent(), this);
        hideHeader();
        titleTv.setText(workName);
        // Statuses 0 and 1 show only the send button, while 2 and 3 show participation and
        // statistics; save stays hidden in every listed status, and any other value leaves the
        // layout defaults.
        switch (paperStatus) {
            case 0:
                bottomLayout.setVisibility(View.VISIBLE);

                saveTv.setVisibility(View.GONE);
                sendTv.setVisibility(View.VISIBLE);

                joinTv.setVisibility(View.GONE);
                statisticsTv.setVisibility(View.GONE);
                break;
            case 1:
                bottomLayout.setVisibility(View.VISIBLE);

                saveTv.setVisibility(View.GONE);
                sendTv.setVisibility(View.VISIBLE);

                joinTv.setVisibility(View.GONE);
                statisticsTv.setVisibility(View.GONE);
                break;
            case 2:
                bottomLayout.setVisibility(View.VISIBLE);

                saveTv.setVisibility(View.GONE);
                sendTv.setVisibility(View.GONE);

                joinTv.setVisibility(View.VISIBLE);
                statisticsTv.setVisibility(View.VISIBLE);

                // 阅卷方式为1或2时显示参与情况(判分)
                if (scoreMode == 1 || scoreMode == 2) {
                    joinTv.setText("参与情况（判分）");
                } else {
                    joinTv.setText("参与情况");
                }
                break;
            case 3:
                bottomLayout.setVisibility(View.VISIBLE);

                saveTv.setVisibility(View.GONE);
                sendTv.setVisibility(View.GONE);

                joinTv.setVisibility(View.VISIBLE);
                statisticsTv.setVisibility(View.VISIBLE);

                // 阅卷方式为1或2时显示参与情况(判分)
                if (scoreMode == 1 || scoreMode == 2) {
                    joinTv.setText("参与情况（判分）");
                } else {
                    joinTv.setText("参与情况");
                }
                break;
        }
        // An empty homeworkId marks an exam paper; pageType and the presenter follow that choice,
        // and the presenter must exist before initListeners calls loadData.
        if (TextUtils.isEmpty(homeworkId)) {
            pageType = "0";
            LogUtil.log(">] 试卷页面跳转过来");
            presenter = new ExamPaperPresenterImpl(paperId, courseId, subjectId, this);
        } else {
            pageType = "1";
            LogUtil.log(">] 作业页面跳转过来");
            presenter = new HomeworkEditPresenter(classId, lessonId, paperId, courseId, subjectId, homeworkId, this);
        }
        paperMessage.setSelected(true);
    }

    @Override
    protected void initOthers() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListeners() {
        LogUtil.log(">] handleMessage");
        // prefs is opened before loadData because the question callbacks read the tip flags from
        // it.
        prefs = getSharedPreferences("editHomework_SP", MODE_PRIVATE);

        LoadingDialog.show(activity, "加载中。。。", true);
        // showHomeworkQuestions and showExamQuestions each dismiss this loading dialog.
        presenter.loadData();
    }

    @OnClick(R.id.title_left_layout)
    void back() {
        finish();
    }

    /**
     * 切换答案与解析的显示
     */
    @OnClick(R.id.switch_paper_answer_btn)
    void changeAnswersAndAnalyzeShow() {
        // Ignored until the questions have loaded and an adapter exists.
        if (questionAdapter == null) {
            return;
        }
        questionAdapter.setEditable(!questionAdapter.isEditable());
    }


    @OnClick(R.id.join_tv)
    void joinStatus() {
        if (TextUtils.isEmpty(homeworkId)) {
            // For an exam paper the class id field is overwritten with an empty string before
            // launching.
            classId = ""; //试卷没有对应的班级id
            LessonActionPartakeStudentAct.launchForPaper(activity, paperId, classId);
        } else {
            LessonActionPartakeStudentAct.launchForWork(activity, homeworkId);
        }
    }

    @OnClick(R.id.save_tv)
    void save() {
        // Saves only when there are changes and hasSaved is not true; a null hasSaved counts as
        // false.
        if (!(hasSaved != null && hasSaved) && hasChanges) {
            // The loading dialog stays up until a callback such as refreshData or showToast
            // dismisses it.
            LoadingDialog.show(activity, "保存中....", true);
            presenter.dismissLoading();
        } else {
            ToastUtil.show(activity, "没有需要保存的修改");
        }
    }

    @OnClick(R.id.send_tv)
    void send() {
        LogUtil.log(">]   @OnClick(R.id.send_tv)");
        // examTeacher takes precedence; when it is null and homeworkId is empty, the click does
        // nothing.
        if (examTeacher != null) {
            LogUtil.log(">] 发布试卷");
            SendPaperActivity.launch(activity, examTeacher);
            finish(); //跳转到发布试卷页面后退出编辑页
        } else if (!TextUtils.isEmpty(homeworkId)) {
            LogUtil.log(">] 发布作业按钮1");
            // Each String extra is built with + "", so a null field arrives as the text "null";
            // showAnswer is passed as its Integer.
            Intent intent = new Intent(this, SendAssignmentActivity.class);
            intent.putExtra("workID", homeworkId + "");
            intent.putExtra("paperID", paperId + "");
            intent.putExtra("showAnswer", showAnswer);
            intent.putExtra("workName", workName + "");
            intent.putExtra("className", className + "");
            intent.putExtra("classID", classId + "");
            intent.putExtra("flag", true);
            startActivity(intent);
            finish(); //跳转到发布作业页面后退出编辑页
        }
    }

    @OnClick(R.id.show_answers_card)
    void showAnswersCard() { //显示答题卡
        showAnswerCard();
    }

    @OnClick(R.id.statistics_tv)
    void toStatistics() {
        if (!TextUtils.isEmpty(homeworkId)) {
            HomeworkStatisticActivity.launch(activity, courseId, homeworkId, workName);
        } else {
            ExamStatisticActivity.launch(activity, courseId, paperId, workName);
        }
    }

    // 分数异步回调
    ScorePickerDialog.PickerConfirmListener loadListener = new ScorePickerDialog.PickerConfirmListener() {
        @Override
        public void onConfirm(int location, int type, int childSize) {
            LoadingDialog.show(activity, "加载中。。。", true);
            // Makes the same request as option 1 in the exam option picker.
            presenter.updateQuestionCount(type, childSize, location);
        }
    };

    // 换题提示
    ChangeQuestionDialog.OnConfirmListener homeworkTipListener = new ChangeQuestionDialog.OnConfirmListener() {
        @Override
        public void onConfirm(boolean hasConfirmed) {
            // Only a confirmed dialog turns the tip off, and only the key for the current page
            // kind.
            if (!hasConfirmed) {
                return;
            }
            if (TextUtils.isEmpty(homeworkId)) { // 试卷
                prefs.edit().putBoolean("CHANGE_QUESTION_EXAM_TIP", false).apply();
            } else { // 作业
                prefs.edit().putBoolean("CHANGE_QUESTION_HOMEWORK_TIP", false).apply();
            }
        }
    };

    // 试卷换题提示
    ToggleConfirmDialog.ToggleListener examTipListener = new ToggleConfirmDialog.ToggleListener() {
        @Override
        public void onToggle(boolean hasChecked) {
            if (!hasChecked) {
                return;
            }
            // This is the same key that showExamQuestions reads for the change tip.
            prefs.edit().putBoolean("CHANGE_QUESTION_EXAM_TIP", false).apply();
        }
    };

    private void showHomeworkTip() {
        ChangeQuestionDialog dialog = new ChangeQuestionDialog(this, R.style.MyDialogStyle, homeworkTipListener);
        dialog.show();
    }

    private void showExamTip() {
        ToggleConfirmDialog dialog = new ToggleConfirmDialog(this, R.style.MyDialogStyle, examTipListener);
        dialog.show();
    }

    // 发布回调
    HomeworkSendDialog.ModifyTimeCallback sendListener = new HomeworkSendDialog.ModifyTimeCallback() {
        @Override
        public void onModify(int timeType, int isShowAnswer, String start, String end, String showAnswerTime, String submitDateTime) {
            LogUtil.log(">] onSureSend2");
            LoadingDialog.show(activity, "发布中....", true);
            // The publishing times go to presenter.showPaperInfo; onDataLoaded closes the page
            // afterwards.
            presenter.showPaperInfo(start, end, showAnswerTime, submitDateTime); // 调用发布
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same finish as the title button; returning false for every key leaves the
        // event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }
}
