/*
 * Displays a single question and relays the user's answers to a host through QuestionCallback.
 * newInstance puts the id, position, mode and source into the arguments and sets the callback, and
 * onCreate reads the arguments back. onActivityCreated loads the Question2, its QuestionArray
 * numbering and any saved UserAnswer from the callback; renderQuestion then appends the stem,
 * question text, option or input panel, and solution panel to contentLayout, in that order. Option
 * choices are saved on each selection, while typed or type-seven answers are saved when
 * setUserVisibleHint reports the page hidden. Nothing renders unless the callback is set before
 * onActivityCreated.
 */
package com.obdera.yuanjian.exam.newexam.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.core.source.util.SourceUtil;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.exam.newexam.view.question.AnswerResultView;
import com.obdera.yuanjian.exam.newexam.view.question.DiansuanQuesSolutionPanel;
import com.obdera.yuanjian.exam.newexam.view.question.FenluQuesExamPanel;
import com.obdera.yuanjian.exam.newexam.view.question.OptionPanel;
import com.obdera.yuanjian.exam.newexam.view.question.QuestionContentPanel;
import com.obdera.yuanjian.exam.newexam.view.question.SubjectiveInputView;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.cache.QuestionCache;

import java.util.ArrayList;

/**
 * 单个题目界面
 */
@SuppressLint("ValidFragment")
public class QuestionFragment extends ExamBaseFragment {

	private Question2 question;
	private int position;
	/**
	 * Holds the question type id as text, set in loadQuestion; addOptionPanel parses it back to an
	 * int for the option panel.
	 */
	private String questionNumber;
	private String questionId;
	/**
	 * 257 makes the page read-only with analysis shown (see onCreate); 256 enables saving
	 * non-option answers on hide.
	 */
	private int doQuestionMode;
	private boolean isReadOnly;

	private int fromSource;
	private LinearLayout contentLayout;
	private TextView toggleStemButton;
	private RelativeLayout rootLayout;
	private QuestionContentPanel stemPanel;
	private QuestionContentPanel questionPanel;
	private OptionPanel optionPanel;
	private AnswerResultView analysisPanel;
	private FenluQuesExamPanel fenluPanel;
	private SubjectiveInputView zhuGuanPanel;
	private QuestionCallback callback;

	/**
	 * Saved answer from the callback; it refills a blank answer on the question and is bound into
	 * the analysis panel.
	 */
	private com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer userAnswer;
	private QuestionArray questionInfo;
	private boolean analysisVisible = false;

	/**
	 * Set when the question has no options; it marks answers built here and gates the save-on-hide
	 * path.
	 */
	private boolean noOptions = false;

	/**
	 * question index number
	 */
	public int getPosition() {
		return this.position;
	}

	/**
	 * Each selection stores the answer on the question, builds a scored UserAnswer and hands it to
	 * the callback with the listener's saveToDb flag; a non-teacher in exam or homework mode also
	 * triggers GBDoQuestionActivity's saveProgress.
	 */
	private OptionPanel.OptionPanelListener optionListener = new OptionPanel.OptionPanelListener() {
		@Override
		public void onOptionSelected(String options, boolean saveToDb) {
			question.setUserAnswer(options);
			callback.saveAnswer(buildUserAnswer(question), saveToDb);
			boolean isExam = AppPreferences.getInstance3().getBoolean("isExam", false);
			boolean isHomeWork = AppPreferences.getInstance3().getBoolean("isHomeWork", false);
			if (!PageExtra.isTeacher()) {
				if (isExam || isHomeWork) {
					GBDoQuestionActivity.getInstance().saveProgress();
				}
			}
		}
	};

	/**
	 * The subjective panel takes precedence over the type-seven panel; option questions have
	 * neither and get null.
	 */
	public com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer getUserAnswer() {

		if (this.zhuGuanPanel != null) {
			LogUtils.logError("44--" + this.zhuGuanPanel.getZhuGuanUserAnswer().toString());
			return this.zhuGuanPanel.getZhuGuanUserAnswer();
		}

		if (this.fenluPanel != null) {
			return this.fenluPanel.getFenluAnswer();
		}
		return null;
	}

	/**
	 * From a source, content means non-empty parent content; otherwise it means a parent id that
	 * is non-empty and not "0", so parentId "0" gives false and "12" gives true.
	 */
	public boolean hasContent(int fromSource, Question2 question2) {
		if (SourceUtil.isFromSource(fromSource)) {
			return StringUtil.isNotEmptyOrNull(question2.getParentContent());
		} else {
			return !(!StringUtil.isNotEmptyOrNull(question2.getParentId()) || "0"
					.equals(question2.getParentId()));
		}
	}

	public boolean hasNoOptions() {
		return this.noOptions;
	}

	/**
	 * A null question draws nothing; the order of steps matters because each one appends to
	 * contentLayout.
	 */
	public void renderQuestion(Question2 question2) {
		if (question2 == null)
			return;

		LogUtil.log(">] 初始化界面各个区域的UI和数据 ");
		clearViews();
		addStemSection(question2, this.questionInfo);
		addQuestionText(question2, this.questionInfo);
		addOptionPanel(question2);
		addSolutionPanel(question2);
		addBlankSection(question2);
	}

	public void setCallback(QuestionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Does nothing before rendering or for type-eight questions, which get no analysisPanel;
	 * analysisVisible is kept in step for the next render.
	 */
	public void toggleAnalysis() {
		if (this.analysisPanel == null) {
			return;
		}
		if (this.analysisPanel.getVisibility() == View.VISIBLE) {
			this.analysisPanel.setVisibility(View.GONE);
			this.analysisVisible = false;
		} else {
			this.analysisPanel.setVisibility(View.VISIBLE);
			this.analysisVisible = true;
		}
	}

	/**
	 * No-op when no stem panel exists, which is the case for a question without parent content.
	 */
	public void setStemVisible(boolean visible) {
		if (this.stemPanel == null)
			return;
		this.stemPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.toggleStemButton.setText(visible ? "隐藏题干" : "显示题干");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.id.question_title);
		// loadQuestion must run first, because renderQuestion and addQuestionText read question
		// and questionInfo, which it sets.
		this.loadQuestion();
		this.renderQuestion(this.question);
		this.initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.zhuGuanPanel.onImagePicked(requestCode, resultCode, data,
				this.getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// These arguments are the ones written by newInstance.
		this.questionId = this.getArguments().getString("questionId");
		this.doQuestionMode = this.getArguments().getInt("doQuestionMode");
		this.position = this.getArguments().getInt("position");
		this.fromSource = this.getArguments().getInt("fromSource");
		if (this.doQuestionMode == 257) {
			this.isReadOnly = true;
			this.analysisVisible = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle state) {
		View v = inflater.inflate(R.layout.na_fragment_base_question, container, false);
		this.contentLayout = (LinearLayout) v
				.findViewById(R.id.question_content_layout);
		// The cast assumes the layout's root is a RelativeLayout.
		this.rootLayout = (RelativeLayout) v;
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Without a callback, nothing is tracked or saved.
		if (this.callback == null) {
			return;
		}
		if (isVisibleToUser) {
			this.visibleToUser = true;
			this.callback.onQuestionShown(this.questionId);
		} else {
			// Only a page that was shown and then hidden reports onQuestionHidden, so repeated
			// hide hints fire it once.
			if (!this.visibleToUser) {
				return;
			}
			this.callback.onQuestionHidden(this.questionId);
			this.visibleToUser = false;
			// In mode 256, an option-less question's typed answer is read from whichever input
			// panel exists and saved without the database flag, but only if it is non-empty, so
			// hiding with an empty input leaves the stored answer as it was.
			if (this.doQuestionMode == 256) {
				if (this.noOptions) {
					com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer ua = null;

					if (this.zhuGuanPanel != null) {
						ua = this.zhuGuanPanel.getZhuGuanUserAnswer();
					} else if (this.fenluPanel != null) {
						ua = this.fenluPanel.getFenluAnswer();
					}

					if (ua == null) {
						return;
					}

					if (StringUtil.isNotEmptyOrNull(ua.getUserAnswer())) {
						this.question.setUserAnswer(ua.getUserAnswer());
						this.callback.saveAnswer(ua, false);
					}
				}
			}
		}
	}

	private void addBlankSection(Question2 question2) {
		if (hasContent(fromSource, question2)) {
		}
	}

	/**
	 * Adds the parent stem, hidden, plus a button that toggles it; parent text missing from the
	 * question is looked up in QuestionCache, then in QuestionDb.
	 */
	private void addStemSection(Question2 question2, QuestionArray questionArray) {
		if (!hasContent(fromSource, question2)) {
			return;
		}
		this.stemPanel = new QuestionContentPanel(this.getActivity());
		if (StringUtil.isBlank(question2.getParentContent())) {
			Question2 parent = QuestionCache.findQuestion(question2.getParentId());
			if (parent == null) {// 如果从缓存中取不到 就从数据库获取
				parent = QuestionDb.loadQuestion(question2.getParentId());
			}
			if (parent == null) {
				// If neither lookup finds the parent, the stem panel is not added and no toggle
				// button is made.
				return; // failed gracefully
			}

			// Stored on the question so later renders skip the lookup.
			question2.setParentContent(parent.getContent());

			if (questionArray != null) {
				LogUtils.logErrorWithTag("448", questionArray.toString() + question2.toString());
				// Shown as "<question index>. <parent content>", so index 3 gives "3. ...";
				// without questionArray the panel stays empty but is still added.
				this.stemPanel.setHtmlContent(questionArray.getQuestionIndex() + ". "
						+ question2.getParentContent());

			}

		} else {
			if (questionArray != null) {
				this.stemPanel.setHtmlContent(questionArray.getQuestionIndex() + ". "
						+ question2.getParentContent());

			}
		}

		// The stem starts hidden, so the button text below starts as "显示题干".
		this.stemPanel.setVisibility(View.GONE);
		this.contentLayout.addView(this.stemPanel);

		this.toggleStemButton = new TextView(this.context);
		this.toggleStemButton.setPadding(40, 20, 40, 20);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 20, 20, 20);
		this.toggleStemButton.setLayoutParams(params);
		this.toggleStemButton.setBackgroundResource(R.drawable.stem_btn_bg);
		this.toggleStemButton.setTextColor(this.getResources().getColor(
				R.color.color_296ed2));
		this.toggleStemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		this.toggleStemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QuestionFragment.this.stemPanel.getVisibility() == View.VISIBLE) {
					QuestionFragment.this.stemPanel.setVisibility(View.GONE);
					QuestionFragment.this.toggleStemButton.setText("显示题干");
				} else {
					QuestionFragment.this.stemPanel.setVisibility(View.VISIBLE);
					QuestionFragment.this.toggleStemButton.setText("隐藏题干");
				}
			}
		});
		this.toggleStemButton.setText(this.stemPanel.getVisibility() == View.VISIBLE ?
				"隐藏题干" : "显示题干");
		this.contentLayout.addView(this.toggleStemButton);
	}

	/**
	 * A child of a set (hasContent and not from a source) is numbered by child index, and any
	 * other question by question index; in exam mode a non-teacher also sees the score, so index 2
	 * and score 5 give "2.(5分)" before the content.
	 */
	private void addQuestionText(Question2 question2, QuestionArray questionArray) {
		// Any exception while building, for example from a null questionArray, is printed and
		// leaves the question panel out.
		try {
			this.questionPanel = new QuestionContentPanel(this.getActivity());

			if (hasContent(fromSource, question2) && !SourceUtil.isFromSource(fromSource)) {

				LogUtil.log(">] 套题小题");
				if (AppPreferences.getInstance3().getBoolean("isExam", false)) {
					if (!PageExtra.isTeacher()) {
						if (questionArray != null) {

							this.questionPanel.setHtmlContent(questionArray.getChildIndex()
									+ "." + "(" + question2.getScore() + "分)"
									+ question2.getContent());
						}
					} else {
						this.questionPanel.setHtmlContent(questionArray.getChildIndex() + "."
								+ question2.getContent());
					}
				} else {
					this.questionPanel.setHtmlContent(questionArray.getChildIndex() + "."
							+ question2.getContent());
				}
			} else {
				LogUtil.log(">] 正常题");
				if (AppPreferences.getInstance3().getBoolean("isExam", false)) {
					if (!PageExtra.isTeacher()) {
						this.questionPanel.setHtmlContent(questionArray.getQuestionIndex()
								+ "." + "(" + question2.getScore() + "分)"
								+ question2.getContent());
					} else {
						this.questionPanel.setHtmlContent(questionArray.getQuestionIndex()
								+ "." + question2.getContent());
					}
				} else {
					this.questionPanel.setHtmlContent(questionArray.getQuestionIndex()
							+ "." + question2.getContent());

				}
			}
			this.contentLayout.addView(this.questionPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With options, an OptionPanel is added. Without options, type seven gets a FenluQuesExamPanel
	 * unless read-only; any other non-type-eight question, read-only type seven included, gets a
	 * SubjectiveInputView; type eight gets no input here.
	 */
	private void addOptionPanel(Question2 question2) {
		LogUtil.log(">] 加载显示选项区域");
		int optionCount = 0;
		if (question2.getOptions() == null) {
			optionCount = 0;
		} else {
			optionCount = question2.getOptions().size();
		}

		if (optionCount > 0) {

			// The int passed as width is the type id held in questionNumber.
			int width = Integer.parseInt(QuestionFragment.this.questionNumber);
			this.optionPanel = OptionPanel.createPanel(this.context, width);
			this.optionPanel.bindOptionsInteractive(
					(ArrayList) question2.getOptions(),
					this.questionNumber, question2.getUserAnswer(),
					question2.getAnswer(), this.isReadOnly, this.callback.isExamMode());
			this.optionPanel.setOptionPanelListener(this.optionListener);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// An editable child question (parent id not "0", null included) gets the option_bottom
			// margin; top-level or read-only questions get divide_bottom.
			if (!"0".equals(question2.getParentId()) && !this.isReadOnly) {
				params.bottomMargin = this.getResources().getDimensionPixelSize(
						R.dimen.option_bottom);
				this.contentLayout.addView(this.optionPanel, params);
			} else {
				params.bottomMargin = this.getResources().getDimensionPixelSize(
						R.dimen.divide_bottom);
				this.contentLayout.addView(this.optionPanel, params);
			}

		} else if (optionCount == 0) {
			this.noOptions = true;

			if (QuestionTypes.isTypeSeven(question2.getQuesTypeId()) && !this
					.isReadOnly) {
				this.fenluPanel = new FenluQuesExamPanel(this.context);
				// Both input panels receive the callback's saved answer for this id.
				this.fenluPanel.bindQuestion(question2, this.callback.getSavedAnswer(this
						.questionId));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 10;
				this.contentLayout.addView(this.fenluPanel, params);
			} else if (!QuestionTypes.isTypeEight(question2.getQuesTypeId())) {

				this.zhuGuanPanel = new SubjectiveInputView(this.context, this);
				this.zhuGuanPanel.setupView(this.doQuestionMode, this.callback);
				this.zhuGuanPanel.bindQuestion(question2, this.callback
						.getSavedAnswer(this.questionId));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 10;

				this.contentLayout.addView(this.zhuGuanPanel, params);
			}
		}

	}

	/**
	 * Type eight gets a DiansuanQuesSolutionPanel, filled only when analysis is visible and
	 * cleared otherwise. Every other type gets an AnswerResultView bound to the saved answer and
	 * hidden unless analysisVisible is set.
	 */
	private void addSolutionPanel(Question2 question2) {
		if (QuestionTypes.isTypeEight(question2.getQuesTypeId())) {
			DiansuanQuesSolutionPanel diansuanPanel = new DiansuanQuesSolutionPanel(
					this.context);
			if (this.analysisVisible) {
				diansuanPanel.setData(question2);
			} else {
				diansuanPanel.clearAnswer();
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = this.getResources().getDimensionPixelSize(
					R.dimen.option_bottom);
			this.contentLayout.addView(diansuanPanel, params);

		} else {
			this.analysisPanel = new AnswerResultView(this.context);
			this.analysisPanel.bindResult(question2,
					this.userAnswer);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = this.getResources().getDimensionPixelSize(
					R.dimen.option_bottom);

			// Only questions with parent content get the bottom-margin params.
			if (hasContent(fromSource, question2)) {
				this.contentLayout.addView(this.analysisPanel, params);
			} else {
				this.contentLayout.addView(this.analysisPanel);

			}
			if (this.analysisVisible) {
				this.analysisPanel.setVisibility(View.VISIBLE);
			} else {
				this.analysisPanel.setVisibility(View.GONE);
			}
		}

	}

	private void clearViews() {
	}

	/**
	 * Returns quietly, leaving question null, when there is no callback or the callback has no
	 * such question.
	 */
	private void loadQuestion() {
		if (this.callback == null) {
			return;
		}
		this.question = this.callback.getQuestion(this.questionId);

		LogUtil.log(">] 初始化数据");

		if (this.question == null) {
			return;
		}
		LogUtils.logError("questionArray--" + this.question.toString());
		this.questionInfo = this.callback.getQuestionInfo(this.question.getId());
		this.questionNumber = String.valueOf(this.question.getQuesTypeId());
		this.userAnswer = this.callback.getSavedAnswer(this.questionId);

		// The saved answer fills in only when the question has none, so an answer already on the
		// question is kept.
		if (this.userAnswer != null && StringUtil.isBlank(this.question.getUserAnswer
				())) {// 当前未作答时恢复已保存的答案

			this.question.setUserAnswer(this.userAnswer.getUserAnswer());
		}

	}

	/**
	 * The score is computed by QuestionDb.calculateScore only when there is a non-empty user
	 * answer; otherwise no score is set here.
	 */
	private com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer buildUserAnswer
			(Question2 question2) {
		com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer userAnswer =
				new com.obdera.yuanjian.exam
						.newexam.data.entity.UserAnswer(
						question2.getId(), question2.getAnswer(), question2
						.getUserAnswer(), this.noOptions);
		if (StringUtil.isNotEmptyOrNull(question2.getUserAnswer())) {
			userAnswer.setUserScore(QuestionDb.calculateScore(question2.getQuesTypeId(),
					question2.getAnswer(), question2.getUserAnswer(),
					question2.getScore(), question2.getSplitScore()));
		}

		return userAnswer;
	}

	/**
	 * create a new instance of this class to display the specified question order.
	 */
	public static QuestionFragment newInstance(String questionId, int quesOrder,
			int doQuestionMode, int fromSource, QuestionCallback callback) {
		// The callback is set on this instance rather than in the arguments, so only this object
		// carries it.
		QuestionFragment f = new QuestionFragment();
		Bundle args = new Bundle();
		args.putString("questionId", questionId);
		args.putInt("position", quesOrder);
		args.putInt("doQuestionMode", doQuestionMode);
		args.putInt("fromSource", fromSource);
		f.setArguments(args);
		f.setCallback(callback);
		return f;
	}

	/**
	 * Implemented by the host: it supplies question data, saved answers and numbering, receives
	 * saves and visibility events, and reports whether exam mode applies to the option panel.
	 */
	public static interface QuestionCallback {
		public void saveAnswer(com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer
				answer, boolean saveToDb);
		public void onReset();

		public void onQuestionShown(String quesId);

		public void onQuestionHidden(String quesId);

		public Question2 getQuestion(String quesId);

		public com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer getSavedAnswer
				(String quesId);

		public QuestionArray getQuestionInfo(String quesId);

		public boolean isExamMode();
	}

	/** true : the user can view the question */
	private boolean visibleToUser = false;
}
