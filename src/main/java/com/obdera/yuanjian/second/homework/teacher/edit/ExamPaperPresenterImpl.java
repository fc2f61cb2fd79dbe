/*
 * Loads an exam paper's questions through ExamRepository and regroups them into per-type sections
 * for an editing screen. It also sends score edits, question swaps and saves back to the server.
 * onFailed starts the load; on success buildQuestionList nests child questions under their
 * parents, sorts top-level questions by display serial number and fills sections, typeBoundaries
 * and summaryText, and then timeLimit and questionCount are stored. showScores and
 * updateQuestionCount build their titles from questionCount and summaryText, and
 * updateQuestionCount sends timeLimit, so both depend on an earlier successful load. Every request
 * runs on the io scheduler, reports back on the main thread, and is added to one
 * CompositeDisposable.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.text.TextUtils;

import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.exam.repository.ExamRepository;
import com.obdera.yuanjian.model.util.QuestionTypeNames;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class ExamPaperPresenterImpl implements HomeworkEditView {
	private ExamRepository repository;
	/**
	 * Gathers every subscription made here so they can be disposed as a group.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	private QuestionEditView view;
	private String paperId;
	private String subjectId;
	private String versionId;
	/**
	 * Cumulative top-level question counts per section, starting at 0; two types with 3 and 2
	 * questions give [0, 3, 5].
	 */
	private ArrayList<Integer> typeBoundaries;
	/**
	 * One part per question type that has at least one question, kept in the order of the type
	 * map.
	 */
	private ArrayList<QuestionPart> sections;
	/**
	 * Per-type text such as the type name followed by the count and "道 ", without the total
	 * prefix; it is reused in titles after score edits and swaps.
	 */
	private String summaryText;
	/**
	 * Minutes sent with each swap request; taken from the paper info on load and replaced by the
	 * total returned from a successful swap.
	 */
	private int timeLimit;
	/**
	 * Number of show-list entries from the last load, used as the count in titles.
	 */
	private int questionCount;

	ExamPaperPresenterImpl(String paperId, String subjectId, String versionId, QuestionEditView view) {
		this.view = view;
		this.paperId = paperId;
		this.subjectId = subjectId;
		this.versionId = versionId;
		repository = new ExamRepository();
	}

	/**
	 * Null until the first successful load, because only buildQuestionList assigns it.
	 */
	@Override
	public ArrayList<QuestionPart> getQuestions() {
		return sections;
	}

	@Override
	public ArrayList<Integer> getQuestionIds() {
		return typeBoundaries;
	}

	@Override
	public void showPaperInfo(String caseId, String paperInfo, String examTitle, String remainTime) {

	}

	/**
	 * Rewrites the bean's question list in place, rebuilds sections, typeBoundaries and
	 * summaryText, and passes the header to the view through showError.
	 */
	public void buildQuestionList(ExamQuestionsBean examQuestionsBean) {
		ArrayList<ExamQuestionsBean.QuestionListBean> mOldQuestionList = new ArrayList<ExamQuestionsBean
				.QuestionListBean>();
		ArrayList<ExamQuestionsBean.QuestionListBean> mNewQuestionList = new ArrayList<ExamQuestionsBean
				.QuestionListBean>();
		for (ExamQuestionsBean.QuestionListBean questionListBean : examQuestionsBean.getQuestionList()) {
			// Child questions are skipped here and attached to their parent further down.
			if (questionListBean.getParentID() > 0) {
				continue;
			}
			ExamQuestionsBean.QuesShowListBean buf = null;
			for (ExamQuestionsBean.QuesShowListBean quesShowListBean : examQuestionsBean.getQuesShowList()) {
				if (quesShowListBean.getQuesitonID() == questionListBean.getQuestionID()) {
					buf = quesShowListBean;
					break;
				}
			}
			// A top-level question with no matching show entry is dropped from the list.
			if (buf != null) {
				// A non-empty child ID string only marks the question as a parent; its children
				// are found by matching parentID, not by parsing that string.
				if (!TextUtils.isEmpty(buf.getChildQuesIDs())) {
					ArrayList<ExamQuestionsBean.QuestionListBean> childQuestions = new ArrayList<>();
					for (ExamQuestionsBean.QuestionListBean parentQuestionListBean : examQuestionsBean.getQuestionList()) {
						if (parentQuestionListBean.getParentID() == questionListBean.getQuestionID()) {
							childQuestions.add(parentQuestionListBean);
						}
					}
					questionListBean.setParentQuestion(true);
					questionListBean.setChildrenQuestion(childQuestions);
				}
				questionListBean.setShowSerialNum(buf.getSerialNum());
				mOldQuestionList.add(questionListBean);
			}
		}

		mNewQuestionList.addAll(mOldQuestionList);

		// 冒泡排序
		for (int i = mOldQuestionList.size() - 1; i >= 0; i--) {
			//需要进行排序的元素总数， 应该为整个列表的长度
			for (int j = 0; j < i; j++) {
				// Moving element j+1 in front of j swaps the pair; equal serial numbers are never
				// swapped, so their input order is kept.
				if (mNewQuestionList.get(j).getShowSerialNum() > mNewQuestionList.get(j + 1).getShowSerialNum()) {
					//交换temp和new中的位置
					ExamQuestionsBean.QuestionListBean temp = mNewQuestionList.get(j + 1);
					mNewQuestionList.remove(j + 1);
					mNewQuestionList.add(j, temp);
				}
			}
		}
		mOldQuestionList.clear();
		mOldQuestionList.addAll(mNewQuestionList);


		// From here on the bean holds only the sorted top-level questions, which the section loop
		// and view.showExamQuestions both see.
		examQuestionsBean.setQuestionList(mOldQuestionList);

		sections = new ArrayList<>();
		typeBoundaries = new ArrayList<>();
		typeBoundaries.add(0);
		StringBuilder builder = new StringBuilder();

		int num = 0;
		for (ExamQuestionsBean.QuesTypeMapBean.QuesTypeListBean quesTypeListBean : examQuestionsBean.getQuesTypeMap().getQuesTypeList()) {
			QuestionPart questionPart = new QuestionPart();

			int quesTypeID = 0;
			// A type counts only when some show entry uses its ID; otherwise quesTypeID stays 0
			// and the part gets no name or score.
			for (ExamQuestionsBean.QuesShowListBean quesShowListBean : examQuestionsBean.getQuesShowList()) {
				if (quesTypeListBean.getQuesTypeID() == quesShowListBean.getQuesTypeID()) {
					quesTypeID = quesShowListBean.getQuesTypeID();
					break;
				}
			}
			if (quesTypeID > 0) {
				// Sums the top-level questions of this type, so a parent's own score counts, while
				// its children are not in this list.
				float score = 0f;
				for (ExamQuestionsBean.QuestionListBean questionListBean : examQuestionsBean.getQuestionList()) {
					if (quesTypeID == questionListBean.getQuesType()) {
						score += questionListBean.getScore();
						questionPart.setName(quesTypeListBean.getViewTypeName());
					}
				}
				questionPart.setScore(CommonUtil.roundFloat(score));
			}

			ArrayList<ExamQuestionsBean.QuestionListBean> examQuestions = new ArrayList<>();
			for (ExamQuestionsBean.QuestionListBean questionListBean : examQuestionsBean.getQuestionList()) {
				if (questionListBean.getQuesType() == quesTypeListBean.getQuesTypeID()) {
					examQuestions.add(questionListBean);
				}
			}

			// One entry per answerable slot with 1-based indices: a plain third question gives (3,
			// 0), and a second question with two children gives (2, 1) and (2, 2).
			ArrayList<QuestionArray> questionArrays = new ArrayList<>();

			for (int i = 0; i < examQuestions.size(); i++) {
				if (examQuestions.get(i).isParentQuestion()) {
					for (int j = 0; j < examQuestions.get(i).getChildrenQuestion().size(); j++) {
						QuestionArray questionArray = new QuestionArray();
						questionArray.setQuestionIndex(i + 1);
						questionArray.setChildIndex(j + 1);
						questionArrays.add(questionArray);
					}
				} else {
					QuestionArray questionArray = new QuestionArray();
					questionArray.setQuestionIndex(i + 1);
					questionArray.setChildIndex(0);
					questionArrays.add(questionArray);
				}
			}

			// A type with no questions adds no section, no summary text and no boundary.
			if (questionArrays.size() > 0) {
				// IDs below 4 take the fixed name from QuestionTypeNames; other IDs use the view
				// name sent by the server.
				if (quesTypeListBean.getQuesTypeID() < 4) {
					builder.append(QuestionTypeNames.getTypeName(quesTypeListBean.getQuesTypeID()));
				} else {
					builder.append(quesTypeListBean.getViewTypeName());
				}
				builder.append(examQuestions.size()).append("道 ");

				// Boundaries count top-level questions, whereas the part's question count below
				// counts slots, including each child.
				num += examQuestions.size();
				typeBoundaries.add(num);

				questionPart.setQuestionCount(questionArrays.size());
				questionPart.setQuestionArrays(questionArrays);

				sections.add(questionPart);
			}
		}


		// Saved before the prefix is added, so titles can add their own count in front of it.
		summaryText = builder.toString();
		// Each prefix is inserted at index 0, last piece first, giving "共N题，S分：" followed by the
		// summary, with N and S wrapped in font tags.
		builder.insert(0, "分：");
		builder.insert(0, String.format("<font color= '#32d2dc'>%s</font>", examQuestionsBean.getPaperInfo()
				.getTotalScore()));
		builder.insert(0, "题，");
		builder.insert(0, String.format("<font color= '#32d2dc'>%s</font>", "" + examQuestionsBean.getQuesShowList()
				.size()));
		builder.insert(0, "共");
		view.showError(builder.toString());
	}


	@Override
	public void onFailed() {
		LogUtil.log(">] 试卷subscribe");
		io.reactivex.disposables.Disposable anim = repository.getExamQuestions(PageExtra.getUid(), paperId, subjectId, versionId, "1")
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers
						.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<ExamQuestionsBean>() {
					@Override
					public void accept(ExamQuestionsBean examQuestionsBean) throws Exception {
						com.alibaba.fastjson.JSON.toJSONString(examQuestionsBean);
						LogUtil.log(">] examQuestions=" + com.alibaba.fastjson.JSON.toJSONString(examQuestionsBean));
						// Code 1 marks success; any other code shows the server message as a
						// warning.
						if (examQuestionsBean.getCode() == 1) {
							// Runs first so that sections and summaryText are ready before the
							// view receives the bean.
							buildQuestionList(examQuestionsBean);
							timeLimit = examQuestionsBean.getPaperInfo().getTimeLimit();
							// Counts show entries, the same N that appears in the header.
							questionCount = examQuestionsBean.getQuesShowList().size();
							view.showExamQuestions(examQuestionsBean);
						} else {
							view.showWarning("请求题目信息失败：" + examQuestionsBean.getMsg());
						}
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.showWarning("请求题目信息失败：" + throwable.getMessage());
					}
				});
		disposables.add(anim);
	}

	@Override
	public void showScores(LinkedHashMap<Integer, Float> scores, String advice, int questionNum) {
		// Encodes the map as comma-joined "key_score" pairs, each score passed through
		// CommonUtil.roundFloat; the LinkedHashMap keeps insertion order, so two entries give
		// "k1_s1,k2_s2".
		String questionScore = "";
		for (Map.Entry<Integer, Float> integerFloatEntry : scores.entrySet()) {
			Map.Entry entry = integerFloatEntry;
			questionScore = questionScore + entry.getKey() + "_" + CommonUtil.roundFloat((Float) entry.getValue()) + ",";
		}
		// This removes the trailing comma. An empty map leaves an empty string, which is kept as
		// it is.
		if (!TextUtils.isEmpty(questionScore)) {
			questionScore = questionScore.substring(0, questionScore.length() - 1);
		}
		io.reactivex.disposables.Disposable anim = repository.modifyScore(PageExtra.getUid(), paperId, questionScore, "" + questionNum,
				advice).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers
						.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<ChangeQuestionResultBean>() {
					@Override
					public void accept(ChangeQuestionResultBean result) throws Exception {
						// On success the title is rebuilt from the stored questionCount and
						// summaryText before the view shows the new scores.
						if (result.getCode() == 1) {
							String title = "共" + questionCount + "题: " + summaryText;
							view.showError(title);
							view.showScoreResult(scores, view, questionCount, summaryText, advice);
						} else {
							view.showToast("分数修改失败：" + result.getMsg());
						}
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.showToast("分数修改失败：" + throwable.getMessage());
					}
				});
		disposables.add(anim);
	}

	@Override
	public void dismissLoading() {
		// Saves the paper for the current user; on code 1 the view is asked to refresh, and
		// otherwise the message is shown as a toast.
		io.reactivex.disposables.Disposable disposable = repository.saveExam(PageExtra.getUid(), paperId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers
						.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<BaseBean>() {
					@Override
					public void accept(BaseBean baseBean) throws Exception {
						if (baseBean.getCode() == 1) {
							view.refreshData();
						} else {
							view.showToast("请求题目信息失败：" + baseBean.getMsg());
						}
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.showToast("请求题目信息失败：" + throwable.getMessage());
					}
				});
		disposables.add(disposable);
	}

	@Override
	public void updateQuestionCount(int questionIndex, int childIndex, int questionId) {
		// Indices, the current timeLimit and the question ID are all sent as strings.
		io.reactivex.disposables.Disposable anim = repository.changeQuestion(PageExtra.getUid(), paperId, "" + questionIndex, "" +
				childIndex, "" + timeLimit, "" + questionId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<ChangeQuestionResultBean>() {
					@Override
					public void accept(ChangeQuestionResultBean result) throws Exception {
						if (result.getCode() == 1) {
							// An isLastQues value of 1 only produces a toast, and no state
							// changes.
							if (result.getIsLastQues() == 1) {
								view.showToast("此知识点已经没有题目可以更换了");
							} else {
								// A null or empty replacement list is treated as a failed swap.
								if (result.getQuesList() == null || result.getQuesList().size() == 0) {
									view.showToast("换题失败,请稍后重试");
									return;
								}
								result.toString();
								// The returned total replaces timeLimit, so the next swap sends
								// the updated value.
								timeLimit = result.getTotalMinute();
								String title = "共" + questionCount + "题: " + summaryText;
								view.showError(title);
								view.showChangedQuestion(result, questionIndex, view, questionCount, summaryText);
							}
						} else {
							view.showToast("换题失败：" + result.getMsg());
						}
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.showToast("换题失败：" + throwable.getMessage());
					}
				});
		disposables.add(anim);
	}

}
