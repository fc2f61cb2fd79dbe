/*
 * Builds the pages of an exam pager, one page per question id, by loading each question from
 * QuestionDb and filling a list view whose header shows the section, stem, parent stem and answer
 * areas and whose rows are the options. Answer state lives in the host activity (selected options,
 * short answers, scores, past results), so option clicks, the score slider and the answer box
 * write there, and each rebuild of a page reads it back. Paid users can answer and self-score.
 * Other users see their recorded answers and results. Html text goes through one image getter that
 * fetches remote images in the background and caches them on external storage. setPrimaryItem
 * reports the current page's section name to the handler passed in.
 */
package com.obdera.yuanjian.store.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.BitmapUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.adapter.OptionClickListener;
import com.obdera.yuanjian.exam.ui.QuestionListLayout;
import com.obdera.yuanjian.faq.widget.ExamView;
import com.obdera.yuanjian.homework.adapter.HomeworkTextAdapter;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.store.ui.StoreExamActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷答题页面适配器
 */
@SuppressLint("InflateParams")
public class ViewPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener,
		View.OnClickListener, OptionClickListener {

	/**
	 * Page order: position n in the pager shows the question whose id is at index n.
	 */
	private ArrayList<String> questionIds;
	/** 是否自动翻页 */
	public boolean autoAdvance = true;
	private StoreExamActivity activity;
	private String imageDir;
	/**
	 * 试卷ID
	 */
	private String paperId;
	/**
	 * 试卷名称
	 */
	private String examTitle;

	/**
	 * Keyed by question id. Gives the question's displayed index, child index, part index and part
	 * name.
	 */
	private HashMap<String, QuestionArray> chapterMap;

	/**
	 * Receives a message with the section name each time the pager sets its primary page.
	 */
	private Handler handler;

	private Html.ImageGetter imageGetter;
	/** 后台取来的网络图片，按地址；取图中或失败时为 null */
	private Map<String, Drawable> remoteImages = new HashMap<String, Drawable>();

	/**
	 * Set to false for a question when its page is built and switched to true on the first option
	 * click by a paid user.
	 */
	private Map<String, Boolean> answeredMap = new HashMap<String, Boolean>();

	/**
	 * Set both when a page is built and when the pager makes a page primary, so it holds whichever
	 * happened last.
	 */
	private View currentView;

	public ViewPagerAdapter(ArrayList<String> questionIds, StoreExamActivity activity,
			HashMap<String, QuestionArray> chapterMap, String paperId, String examTitle,
			Handler handler) {
		super();
		this.questionIds = questionIds;
		this.activity = activity;
		this.chapterMap = chapterMap;
		this.paperId = paperId;
		this.examTitle = examTitle;
		this.handler = handler;
		// Directory on external storage, taken from the "imagepath" property, where downloaded
		// images are cached.
		imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ BaseConfig.getInstance().getProperties().getProperty("imagepath");
		// Html.fromHtml calls this on the thread that binds the page, so a remote image is fetched
		// once in the background and the texts showing it are set again when it is in.
		imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(final String source) {
				Drawable drawable = null;
				// A source containing "http" is treated as a remote URL. Any other source is read
				// directly as a local file path.
				if (source.contains("http")) {
					// Remote images are cached as the MD5 of the URL plus ".gif" in imageDir. When
					// external storage is not writable, the image is streamed and nothing is
					// cached.
					final String path = imageDir + "/" + Md5Util.md5HexUtf8(source) + ".gif";
					File file = new File(path);
					if (file.isFile()) {
						drawable = Drawable.createFromPath(path);
					} else if (remoteImages.containsKey(source)) {
						drawable = remoteImages.get(source);
					} else {
						// Storing a null entry before starting the task marks the fetch as
						// pending. Later getDrawable calls for the same source take the
						// containsKey branch and return null, so no second download starts.
						remoteImages.put(source, null);
						new AsyncTask<Void, Void, Drawable>() {
							@Override
							protected Drawable doInBackground(Void... params) {
								// Runs off the main thread. It either downloads to the cache file
								// and decodes that file, or decodes straight from the URL stream
								// when storage cannot be written.
								if (SdCardUtil.isExternalStorageWritable()) {
									if (BitmapUtils.downloadToFile(source, path)) {
										return Drawable.createFromPath(path);
									}
								} else {
									try {
										InputStream is = new URL(source).openStream();
										return Drawable.createFromStream(is, "");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// The image stays missing when the download fails.
								return null;
							}

							@Override
							protected void onPostExecute(Drawable fetched) {
								// Back on the main thread: the result, or null on failure,
								// replaces the pending marker. A failed source therefore stays
								// null and is not retried. On success, showFetchedImage gets the
								// window's root view, the source and this getter so the texts can
								// be set again.
								remoteImages.put(source, fetched);
								if (fetched != null) {
									com.obdera.yuanjian.exam.adapter.ViewPagerAdapter.showFetchedImage(
											activity.getWindow().getDecorView(), source, imageGetter);
								}
							}
						}.execute();
					}
				} else {
					drawable = Drawable.createFromPath(source);
				}
				// Every image is shown at one and a half times its intrinsic size. For example, a
				// 40×20 image gets bounds 60×30, and integer math rounds a 15-pixel side down to
				// 22.
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
							drawable.getIntrinsicHeight() * 3 / 2);
				}
				return drawable;
			}
		};
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public View getCurrentView() {
		return currentView;
	}

	/**
	 * Fills one page's header and options from the question and the activity's saved state.
	 * Question type 5 skips all content binding, type 4 gets the answer box or recorded answer,
	 * and any other type gets its options marked.
	 */
	public void bindItem(ExamViewHolder viewHolder, String questionId, Question2 question) {
		// The slider works in tenths of a point: a 5-point question gives max 50. A saved score of
		// 2.5, stored as an Integer or a Float, gives progress 25.
		if (activity.paidUser) {
			viewHolder.fullScore.setText(question.getScore() + "分");
			viewHolder.scoreBar.setMax((int) (10 * question.getScore()));
			Object questionScore = activity.questionScores.get(question.getId());
			float score = 0;
			if (questionScore != null) {
				if (questionScore instanceof Integer) {
					score = (Integer) questionScore;
				} else if (questionScore instanceof Float) {
					score = (Float) questionScore;
				}
			}
			viewHolder.scoreBar.setProgress((int) (10 * score));
		}
		viewHolder.compareText.setVisibility(View.GONE);
		QuestionArray arr = chapterMap.get(questionId);
		// 题型为5时不绑定题目内容
		if (question.getQuesTypeId() != 5) {

			String parentId = question.getParentId();
			// The parent stem is shown only when this question has a parent id and that parent's
			// content is not null.
			Question2 parentQuestion = QuestionDb.loadQuestion(parentId);
			String parentContent = parentQuestion.getContent();
			if (parentId != null && parentContent != null) {
				// Content with a table or image, in either case, is rendered by an ExamView. Other
				// content is rendered as Html in the plain text view. Either one replaces whatever
				// the layout held before.
				if (parentContent.contains("<table") || parentContent.contains("<img")
						|| parentContent.contains("<TABLE") || parentContent.contains("<IMG")) {
					ExamView examView = new ExamView(activity);
					examView.loadParent(arr.getQuestionIndex() + "." + parentContent);
					viewHolder.parentLayout.removeAllViews();
					viewHolder.parentLayout.addView(examView);
				} else {
					viewHolder.parentContent.setText(Html.fromHtml(arr.getQuestionIndex() + "." + parentContent, imageGetter, null));
					viewHolder.parentLayout.removeAllViews();
					viewHolder.parentLayout.addView(viewHolder.parentContent);
				}
				viewHolder.parentLayout.setVisibility(View.VISIBLE);
				// Only the first child question of a group opens with the parent stem expanded.
				// Later children start collapsed, with the toggle offering to show it.
				if (arr.getChildIndex() == 1) { // 第一小题
					viewHolder.parentLayout.setVisibility(View.VISIBLE);
					viewHolder.parentToggle.setText("隐藏题干");
				} else {
					viewHolder.parentLayout.setVisibility(View.GONE);
					viewHolder.parentToggle.setText("显示题干");
				}
				viewHolder.parentToggle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.parentLayout.setVisibility(View.GONE);
				viewHolder.parentToggle.setVisibility(View.GONE);
			}

			// Type 4 takes a typed answer. Paid users get the answer box prefilled from
			// shortAnswers and the self-scoring area. Others get the judged area instead.
			if (question.getQuesTypeId() == 4) {
				if (activity.paidUser) {
					if (activity.shortAnswers.get(questionId) != null) {
						viewHolder.answerInput.setText(activity.shortAnswers.get(questionId));
					} else {
						viewHolder.answerInput.setText("");
					}
					viewHolder.answerInput.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// A change at position 0 that neither inserts nor removes anything,
							// such as setText("") when rebinding an empty answer, is not saved.
							if (start != 0 || count != 0 || before != 0) {
								activity.saveShortAnswer(s.toString());
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					viewHolder.scoringLayout.setVisibility(View.VISIBLE);
					viewHolder.judgeLayout.setVisibility(View.GONE);
				} else {
					viewHolder.bottomLayout.setVisibility(View.GONE);
					viewHolder.answerInput.setVisibility(View.GONE);
					// doneQuestionIds and questionResults are read as parallel lists: the index of
					// the id picks its result.
					int index = activity.doneQuestionIds.indexOf(questionId);
					if (index >= 0) {
						QuestionResult result = activity.questionResults.get(index);
						if (result.getUserAnswer() != null) {
							viewHolder.myAnswer.setText(result.getUserAnswer()); // 我的答案
							viewHolder.myScore.setText(result.getUserScore() + "分"); // 得分
						}
						viewHolder.compareText.setVisibility(View.GONE);
					}
					viewHolder.scoringLayout.setVisibility(View.GONE);
					viewHolder.judgeLayout.setVisibility(View.VISIBLE);
				}
				// The option list gets an adapter with an empty option list, so no option rows
				// appear for this type.
				HomeworkTextAdapter adapter = new HomeworkTextAdapter(activity,
						new ArrayList<Option2>(), question, this);
				viewHolder.optionsList.setAdapter(adapter);
			} else {
				@SuppressWarnings("unchecked")
				List<Option2> options = (ArrayList<Option2>) question.getOptions();
				// 以下为选项部分
				if (activity.paidUser) {
					// Restores a paid user's picks: status 3 marks an option whose position is in
					// selectedOptions for this question, and status 0 clears it.
					for (int i = 0; i < options.size(); i++) {
						Option2 option = options.get(i);
						if (activity.selectedOptions.get(questionId) != null) {
							if (activity.selectedOptions.get(questionId).contains(i)) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						} else {
							option.setStatus(0);
						}
					}
				} else {
					// Without a paid account, options are marked from the recorded answer. An
					// option counts as chosen when the answer string contains its value, e.g.
					// answer "AC" marks options with values "A" and "C".
					int index = activity.doneQuestionIds.indexOf(questionId);
					if (index >= 0) {
						QuestionResult result = activity.questionResults.get(index);
						for (int i = 0; i < options.size(); i++) {
							Option2 option = options.get(i);
							if (result.getUserAnswer().contains(option.getValue())) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						}
						// 正确或错误
						viewHolder.compareText.setVisibility(View.GONE);
						// partIndex 1 means correct. For 0, a parsed score above zero means partly
						// correct, and zero or an unparsable score means wrong. Any other value
						// shows the recorded answer and score instead.
						if (result.getPartIndex() == 1) {
							viewHolder.compareText.setText("回答正确");
							viewHolder.compareText.setTextColor(0xff36791a);
						} else if (result.getPartIndex() == 0) {
							float gotScore = 0;
							try {
								if (result.getUserScore() != null) {
									gotScore = Float.valueOf(result.getUserScore());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (gotScore > 0) {
								viewHolder.compareText.setText("回答部分正确");
								viewHolder.compareText.setTextColor(0xffe0431c);
							} else {
								viewHolder.compareText.setText("回答错误");
								viewHolder.compareText.setTextColor(0xffe0431c);
							}
						} else {
							if (result.getUserAnswer() != null) {
								viewHolder.myAnswer.setText(result.getUserAnswer()); // 我的答案
								viewHolder.myScore.setText(result.getUserScore() + "分"); // 得分
							}
							viewHolder.compareText.setVisibility(View.GONE);
						}
					}
				}
				// For option-based types, the short-answer and scoring areas stay hidden whatever
				// the account.
				viewHolder.judgeLayout.setVisibility(View.GONE);
				viewHolder.scoringLayout.setVisibility(View.GONE);
				viewHolder.bottomLayout.setVisibility(View.GONE);
				viewHolder.answerInput.setVisibility(View.GONE);
				HomeworkTextAdapter adapter = new HomeworkTextAdapter(activity, options, question,
						this);
				viewHolder.optionsList.setAdapter(adapter);

			}
			// A negative part index shows the part name alone. Otherwise the value of
			// toChineseNumber for the index is put in front, joined by "、".
			if (arr.getPartIndex() < 0) {
				viewHolder.sectionName.setText(arr.getPartName());
			} else {
				viewHolder.sectionName.setText(QuestionListLayout.toChineseNumber(arr.getPartIndex()) + "、"
						+ arr.getPartName());
			}
			if (question.getContent() != null) {
				try {
					String content;
					if (parentId != null && Integer.valueOf(parentId) > 0) {
						// The entities &lt; and &gt; make Html.fromHtml show "<2>." literally
						// instead of parsing it as a tag. If parentId is not numeric,
						// Integer.valueOf throws and the catch below falls back to the plain
						// question index.
						content = "&lt;" + arr.getChildIndex() + "&gt;." + question.getContent();
						viewHolder.questionContent
								.setText(Html.fromHtml(content, imageGetter, null));
					} else {
						content = arr.getQuestionIndex() + "." + question.getContent();
						viewHolder.questionContent
								.setText(Html.fromHtml(content, imageGetter, null));
					}
					// The check runs on the built string, so an index prefix is included in what
					// the ExamView loads.
					if (content.contains("<table") || content.contains("<img")
							|| content.contains("<TABLE") || content.contains("<IMG")) {
						ExamView examView = new ExamView(activity);
						examView.loadContent(content);
						viewHolder.contentContainer.removeAllViews();
						viewHolder.contentContainer.addView(examView);
					} else {
						viewHolder.contentContainer.removeAllViews();
						viewHolder.contentContainer.addView(viewHolder.questionContent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					viewHolder.questionContent
							.setText(Html.fromHtml(arr.getQuestionIndex() + "." + question.getContent(), imageGetter, null));
				}
			}
		}
		// The auto-advance switch appears only for paid users on types 1 and 3, the same types for
		// which onOptionClick advances.
		if (activity.paidUser
				&& (question.getQuesTypeId() == 1 || question.getQuesTypeId() == 3)) {
			viewHolder.autoLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.autoLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public int getCount() {
		return questionIds.size();
	}

	/*
	 * 以下为内部类：界面元素存放类
	 */
	class ExamViewHolder {
		public ListView optionsList;
		public TextView sectionName;
		public TextView questionContent;
		public TextView parentContent;
		public EditText answerInput;
		public TextView compareText;
		public TextView rightAnswerText;
		public TextView yourAnswerText;
		public TextView analysisText;
		public TextView answerBodyText;
		public View rightAnswerLayout;
		public View yourAnswerLayout;
		public Button parentToggle;
		public LinearLayout parentLayout;
		public CheckBox autoCheck;
		public LinearLayout contentContainer;
		public LinearLayout answerContainer;
		public LinearLayout analysisContainer;
		public LinearLayout answerBodyLayout;
		public LinearLayout scoringLayout;
		public LinearLayout bottomLayout;
		public TextView fullScore;
		public Button compareButton;
		public Button markingButton;
		public SeekBar scoreBar;
		public View autoLayout;
		public View judgeLayout;
		public TextView myScore;
		public TextView myAnswer;
	}

	/**
	 * Shows or hides the correct-answer areas and fills the answer and analysis. Empty values or
	 * the literal text "null" become "无". Rich content goes to an ExamView; plain text goes
	 * through Html into the existing text views.
	 */
	private void bindAnalysis(ExamViewHolder vh, String questionId, Question2 questionItem,
			boolean showAnswer) {
		if (showAnswer) {
			vh.rightAnswerLayout.setVisibility(View.VISIBLE);
			vh.yourAnswerLayout.setVisibility(View.VISIBLE);
		} else {
			vh.compareText.setVisibility(View.GONE);
			vh.rightAnswerLayout.setVisibility(View.GONE);
			vh.yourAnswerLayout.setVisibility(View.GONE);
		}
		if (questionItem != null) {
			String answer = questionItem.getAnswer();
			if (TextUtils.isEmpty(answer) || "null".equals(answer)) {
				answer = "无";
			}
			if (answer.contains("<table") || answer.contains("<img") || answer.contains("<TABLE")
					|| answer.contains("<IMG")) {
				ExamView answerExamview = new ExamView(activity);
				answerExamview.loadContent(answer);
				vh.answerContainer.removeAllViews();
				vh.answerContainer.addView(answerExamview);
			} else {
				vh.rightAnswerText.setText(Html.fromHtml(answer, imageGetter, null));
				vh.answerContainer.removeAllViews();
				vh.answerContainer.addView(vh.rightAnswerText);
				// answer is cleared only on the plain-text path. So an empty analysis falls back
				// to the answer text only when that answer was rich content.
				answer = null;
			}
			String analysis = questionItem.getAnalysis();
			if (TextUtils.isEmpty(analysis) || "null".equals(analysis)) {
				analysis = "无";
				if (answer != null)
					analysis = answer;
			}
			if (analysis.contains("<table") || analysis.contains("<img")
					|| analysis.contains("<TABLE") || analysis.contains("<IMG")) {
				ExamView parentExamview = new ExamView(activity);
				parentExamview.loadContent(analysis);
				vh.analysisContainer.removeAllViews();
				vh.analysisContainer.addView(parentExamview);
			} else {
				vh.analysisText.setText(Html.fromHtml(analysis, imageGetter, null));
				vh.analysisContainer.removeAllViews();
				vh.analysisContainer.addView(vh.analysisText);
			}
		}
	}

	/**
	 * 选项点击回调事件
	 */
	@Override
	public void onOptionClick(HomeworkTextAdapter adapter, Question2 question, int position) {
		// Handles an option tap at a position already shifted past the list header. Positions
		// outside the options are ignored, and only paid users' taps change state.
		List<Option2> options = question.getOptions();
		if (position < 0 || position >= options.size())
			return;
		if (activity.paidUser) {
			// Unboxes the value stored when the page was built and marks the question answered on
			// its first tap.
			if (answeredMap.get(question.getId()) == false) {
				try {
					answeredMap.put(question.getId(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Tapping an already-chosen option removes it. When no choice is left, the question's
			// entry is dropped, so a missing entry, not an empty list, means unanswered.
			if (activity.selectedOptions.get(question.getId()) != null) { // 已有选择
				if (activity.selectedOptions.get(question.getId()).contains(position)) {
					activity.selectedOptions.get(question.getId()).remove((Integer) position);
					options.get(position).setStatus(0);
					if (activity.selectedOptions.get(question.getId()).isEmpty()) {
						activity.selectedOptions.remove(question.getId());
					}
				} else {
					// 题型1和3只保留一个选中项，先清除之前的选择
					if ((question.getQuesTypeId() == 1 || question
							.getQuesTypeId() == 3)
							&& !activity.selectedOptions.get(question.getId()).isEmpty()) {
						options.get(activity.selectedOptions.get(question.getId()).get(0)).setStatus(
								0);
						activity.selectedOptions.get(question.getId()).clear();
					}
					activity.selectedOptions.get(question.getId()).add(position);
					options.get(position).setStatus(3);
				}
			} else {
				// The first choice for a question creates its position list in the activity's map.
				ArrayList<Integer> optionPositions = new ArrayList<Integer>();
				optionPositions.add(position);
				activity.selectedOptions.put(question.getId(), optionPositions);
				options.get(position).setStatus(3);
			}
			// 更新选项适配器
			adapter.notifyDataSetChanged();
			// 自动翻页
			if (autoAdvance && options.get(position).getStatus() != 0) {
				// Auto-advance fires only when the tap left the option selected and the type is 1
				// or 3. The activity's handler gets message 1 after 300 ms.
				if (question.getQuesTypeId() == 1
						|| question.getQuesTypeId() == 3) {
					activity.nextPageHandler.sendEmptyMessageDelayed(1, 300);
				}
			}
		}
	}

	/**
	 * Shows a non-cancelable note that answers are not graded and the user scores themself. Its
	 * only button closes it.
	 */
	public void showScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage("请根据您是否会做该题进行打分，应用不对您录入的答案进行判分。").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Inflates a fresh page for each position, wires its controls to this adapter, then binds the
	 * question loaded by id and adds the page to the pager.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.listview_with_header, null);
		ListView lvOptions = (ListView) view.findViewById(R.id.list_options);

		View headerView = LayoutInflater.from(activity).inflate(
				R.layout.header_view_exampractice, null);
		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.footerview_exampractice, null);
		lvOptions.addHeaderView(headerView);
		lvOptions.addFooterView(footerView);
		// Scroll state 1 is the start of a touch scroll. The list takes focus and the soft
		// keyboard is hidden, so the answer box loses the keyboard once the user drags.
		lvOptions.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == 1) {
					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
					view.requestFocus();

					// 隐藏软键盘
					try {
						InputMethodManager inputManager = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (activity.getCurrentFocus() != null) {
							inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		// The holder is built only when the view carries no tag, and it is then stored as the
		// view's tag.
		ExamViewHolder viewHolder = (ExamViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = new ExamViewHolder();
			viewHolder.optionsList = (ListView) view.findViewById(R.id.list_options);
			viewHolder.sectionName = (TextView) view.findViewById(R.id.tv_section_name);
			// 题目题干，选项内容
			viewHolder.questionContent = (TextView) view.findViewById(R.id.tv_question_content);
			// 父级题干
			viewHolder.parentContent = (TextView) view.findViewById(R.id.parent_content);
			// 简答题答案
			viewHolder.answerInput = (EditText) view.findViewById(R.id.tv_question_answer);
			viewHolder.compareText = (TextView) view.findViewById(R.id.tv_compare);
			viewHolder.compareButton = (Button) view.findViewById(R.id.bt_compare);
			viewHolder.markingButton = (Button) view.findViewById(R.id.bt_marking);

			viewHolder.rightAnswerText = (TextView) view.findViewById(R.id.tv_right_answer_content);
			viewHolder.yourAnswerText = (TextView) view.findViewById(R.id.tv_your_answer_content);
			viewHolder.analysisText = (TextView) view.findViewById(R.id.tv_youranswer_analysis);
			viewHolder.answerBodyText = (TextView) view.findViewById(R.id.tv_youranswer_body);
			viewHolder.rightAnswerLayout = view.findViewById(R.id.right_answer_ll);
			viewHolder.yourAnswerLayout = view.findViewById(R.id.youranswer_ll);
			viewHolder.parentToggle = (Button) view.findViewById(R.id.parent_show);
			viewHolder.parentToggle.setVisibility(View.GONE);
			viewHolder.parentToggle.setOnClickListener(this);
			viewHolder.parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
			// Option row clicks come back to onItemClick, which finds the question through the
			// list's tag.
			viewHolder.optionsList.setOnItemClickListener(this);
			viewHolder.autoCheck = (CheckBox) view.findViewById(R.id.checkButton);
			viewHolder.autoLayout = view.findViewById(R.id.auto);
			viewHolder.autoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					autoAdvance = isChecked;
				}
			});
			viewHolder.markingButton.setOnClickListener(this);
			viewHolder.compareButton.setOnClickListener(this);
			viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_ll);
			viewHolder.bottomLayout.setVisibility(View.GONE);
			viewHolder.answerInput.setVisibility(View.GONE);
			viewHolder.scoringLayout = (LinearLayout) view.findViewById(R.id.fat_bottom);
			viewHolder.contentContainer = (LinearLayout) view.findViewById(R.id.tablecontainer);
			viewHolder.answerContainer = (LinearLayout) view.findViewById(R.id.answercontainer);
			viewHolder.analysisContainer = (LinearLayout) view.findViewById(R.id.analysiscontainer);

			viewHolder.parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);

			viewHolder.scoreBar = (SeekBar) view.findViewById(R.id.seekbar);
			viewHolder.judgeLayout = view.findViewById(R.id.judge_layout);
			viewHolder.myScore = (TextView) view.findViewById(R.id.my_score);
			viewHolder.myAnswer = (TextView) view.findViewById(R.id.my_answer);
			viewHolder.fullScore = (TextView) view.findViewById(R.id.full_score);
			viewHolder.yourAnswerText = (TextView) view.findViewById(R.id.tv_your_answer_content);
			viewHolder.answerBodyLayout = (LinearLayout) view.findViewById(R.id.youranswer_body_ll);
			viewHolder.answerBodyLayout.setVisibility(View.GONE);
			viewHolder.scoreBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The slider's tag holds the question id. The score is saved in 0.5-point
					// steps by integer division: progress 27 gives 27/5 = 5 and then 2.5 points.
					String qid = (String) seekBar.getTag();
					// 滑块每5格折合0.5分
					activity.questionScores.put(qid, seekBar.getProgress() / 5 * 0.5f);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}
			});
			// The buttons carry the holder so onClick can reach the page's views from the clicked
			// view alone.
			viewHolder.compareButton.setTag(viewHolder);
			viewHolder.parentToggle.setTag(viewHolder);
			view.setTag(viewHolder);
		}
		// The list's tag is the question for onItemClick, and the slider's tag is the id for
		// saving the score.
		String questionId = questionIds.get(position);
		Question2 qu = QuestionDb.loadQuestion(questionId);
		answeredMap.put(qu.getId(), false);
		viewHolder.optionsList.setTag(qu);
		viewHolder.scoreBar.setTag(questionId);
		bindItem(viewHolder, questionId, qu);
		// For paid users, only the page at the activity's selected position opens with the
		// correct-answer areas shown. For other users they are always shown.
		if (activity.paidUser && activity.selectedPosition != position) {
			bindAnalysis(viewHolder, questionId, qu, false); // 非当前页时隐藏答案区域
		} else {
			bindAnalysis(viewHolder, questionId, qu, true);
		}
		// The checkbox is synced to the adapter-wide flag, so each page shows the current setting.
		if (autoAdvance) {
			viewHolder.autoCheck.setChecked(true);
		} else {
			viewHolder.autoCheck.setChecked(false);
		}
		container.addView(view);
		currentView = view;
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * bt_compare toggles the bottom area and answer box and scrolls to the first row after the
	 * header when opening. bt_marking shows the score note. parent_show toggles the parent stem.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_compare: // 查看答案
			ExamViewHolder examViewHolder = (ExamViewHolder) v.getTag();
			if (examViewHolder.bottomLayout.isShown()) {
				examViewHolder.bottomLayout.setVisibility(View.GONE);
				examViewHolder.answerInput.setVisibility(View.GONE);
			} else {
				examViewHolder.bottomLayout.setVisibility(View.VISIBLE);
				examViewHolder.answerInput.setVisibility(View.VISIBLE);
				examViewHolder.optionsList.setSelection(1);
			}
			break;
		case R.id.bt_marking:
			showScoreDialog();
			break;
		case R.id.parent_show: // 显示题干按钮
			ExamViewHolder h = (ExamViewHolder) v.getTag();
			if (h.parentLayout.isShown()) {
				h.parentLayout.setVisibility(View.GONE);
				h.parentToggle.setText("显示题干");
			} else {
				h.parentLayout.setVisibility(View.VISIBLE);
				h.parentToggle.setText("隐藏题干");
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's tag holds the question, which is set during instantiateItem.
		Question2 question = (Question2) parent.getTag();
		if (question == null)
			return;
		// 减去列表头部视图所占的位置
		position--;
		// Position 0 is the header and becomes -1. The footer, after n options, becomes n.
		// onOptionClick rejects both.
		try {
			HeaderViewListAdapter wrapper = (HeaderViewListAdapter) parent.getAdapter();
			HomeworkTextAdapter adapter = (HomeworkTextAdapter) wrapper.getWrappedAdapter();
			onOptionClick(adapter, question, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the page the pager shows as current and stores its position as that view's tag.
	 */
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		currentView = (View) object;
		currentView.setTag(Integer.valueOf(position));
		// The message carries the current section name text to the handler, for the host screen to
		// use.
		Message msg = Message.obtain();
		msg.what = 110014;
		msg.obj = ((TextView) currentView.findViewById(R.id.tv_section_name)).getText();
		handler.sendMessage(msg);
	}
}
