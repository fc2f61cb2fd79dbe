/*
 * Builds one exam page per question for a ViewPager, filling the question text, parent stem,
 * options, answer and analysis, and routing option taps into the answer state held by
 * ExamActivity. instantiateItem gets the question, from questionList by position or from
 * QuestionDb by id, then calls bindItem and bindAnswerViews. Option rows reach onOptionClick
 * through onItemClick, which for types 1 and 3 can ask the activity to turn the page. All Html
 * text goes through one shared ImageGetter, which caches remote images on external storage and
 * uses showFetchedImage to refresh text already on screen when a download finishes. setPrimaryItem
 * tracks the current page and reports its section title to the handler.
 */
package com.obdera.yuanjian.exam.adapter;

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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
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
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.db.ErrorQuestionDb;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.ui.ExamActivity;
import com.obdera.yuanjian.exam.ui.QuestionListLayout;
import com.obdera.yuanjian.faq.widget.ExamView;
import com.obdera.yuanjian.homework.adapter.HomeworkTextAdapter;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.homework.entity.Question2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the pager adapter and as the click listener for every page's option list, buttons and
 * option callback, so all pages share one set of handlers and find their own views through view
 * tags.
 */
@SuppressLint("InflateParams")
public class ViewPagerAdapter extends PagerAdapter implements
		AdapterView.OnItemClickListener, View.OnClickListener, OptionClickListener {
	/**
	 * Question ids used when questions are loaded from QuestionDb; getCount prefers them over
	 * questionList when the list is non-empty.
	 */
	private ArrayList<String> questionIds;
	/**
	 * Questions used directly, by position, when cmd is 1025 or homework mode applies.
	 */
	private ArrayList<Question2> questionList;
	/**
	 * Whether choosing an option on a type 1 or 3 question turns the page; every page's check box
	 * reads and writes this one flag.
	 */
	public boolean autoNext = true;
	/**
	 * Receives message 932, carrying the current page's question number text, from setPrimaryItem.
	 */
	private Handler handler;
	private ExamActivity examActivity;
	/**
	 * Per question id, the part, question and child indexes used for the page header and
	 * numbering.
	 */
	private HashMap<String, QuestionArray> questionMap;
	/**
	 * Page last set as primary, or the page last instantiated until the pager sets one.
	 */
	private View currentView;
	/**
	 * Per question id, false when its page is bound and true once an option is tapped while
	 * answerable.
	 */
	private Map<String, Boolean> answeredMap = new HashMap<String, Boolean>();
	private String examId;
	private String sectionId;
	/**
	 * Folder under external storage, named by the imagepath config property, where remote images
	 * are cached.
	 */
	private String imageDirectory;
	private Html.ImageGetter imageGetter;
	/** Remote images fetched in the background, by source: null while one is on its way or failed. */
	private Map<String, Drawable> remoteImages = new HashMap<String, Drawable>();

	/**
	 * Keeps the lists and lookups shared with ExamActivity as given, without copying them, and
	 * builds the image getter; questionIds or questionList may be empty depending on where
	 * questions come from.
	 */
	public ViewPagerAdapter(ArrayList<String> questionIds, ExamActivity examActivity,
			HashMap<String, QuestionArray> questionMap, String examId,
			String sectionId, Handler handler,ArrayList<Question2> q) {
		super();
		this.questionIds = questionIds;
		this.examActivity = examActivity;
		this.questionMap = questionMap;
		this.examId = examId;
		this.sectionId = sectionId;
		this.handler = handler;
		this.questionList = q;
		StringBuffer buffer = new StringBuffer();
		buffer.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator);
		buffer.append(BaseConfig.getInstance().getProperties().getProperty("imagepath"));
		imageDirectory = buffer.toString(); 

		// Resolves img sources for Html.fromHtml. Remote images are cached as
		// <imageDirectory>/<md5 of the url>.gif, so the same URL reuses one file. A null return
		// leaves the image out of the text. Html.fromHtml calls this on the thread that binds the
		// page, so a remote image is fetched once in the background and the texts showing it are
		// set again when it is in.
		imageGetter = new Html.ImageGetter() {

			public Drawable getDrawable(final String source) {

				Drawable drawable = null;

				// Any source that contains http is treated as remote; every other source is read
				// as a local file path.
				if (source.contains("http")) {

					StringBuilder strBuider = new StringBuilder();
					String md5Source = null;
					md5Source = Md5Util.md5HexUtf8(source);
					strBuider.append(imageDirectory).append("/")
							.append(md5Source).append(".gif");
					final String strImageFolder = strBuider.toString();
					File imageFile = new File(strImageFolder);
					if (imageFile.isFile()) {

						drawable = Drawable.createFromPath(strImageFolder);
					} else if (remoteImages.containsKey(source)) {
						drawable = remoteImages.get(source);
					} else {
						// Marking the source before the task starts stops later binds from
						// launching a second download of the same URL.
						remoteImages.put(source, null);
						new AsyncTask<Void, Void, Drawable>() {
							@Override
							protected Drawable doInBackground(Void... params) {
								// When external storage cannot be written, the image is streamed
								// straight from the URL and nothing is cached.
								if (SdCardUtil.isExternalStorageWritable()) {
									// When the download succeeds, the image loads from the new
									// cache file, so later lookups find it on disk.
									if (BitmapUtils.downloadToFile
											(source, strImageFolder)) {
										return Drawable
												.createFromPath(strImageFolder);
									}
								} else {
									try {
										InputStream inputStream = new URL(source)
												.openStream();
										return Drawable.createFromStream(
												inputStream, "");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								return null;
							}

							@Override
							protected void onPostExecute(Drawable fetched) {
								// A failed fetch stores null, so that source is not tried again
								// while this adapter lives.
								remoteImages.put(source, fetched);
								// Only a drawable that arrived triggers a refresh;
								// showFetchedImage calls getDrawable again, which then finds the
								// cached file or this map entry.
								if (fetched != null) {
									showFetchedImage(examActivity.getWindow().getDecorView(),
											source, imageGetter);
								}
							}
						}.execute();
					}

				} else {
					// Local sources are read as file paths; a file that cannot be read gives null
					// and the image is left out.
					drawable = Drawable.createFromPath(source);
				}
				if (drawable != null) {
					// Images are drawn at one and a half times their intrinsic size; for example,
					// 40x20 becomes 60x30.
					drawable.setBounds(0, 0,
							3 * drawable.getIntrinsicWidth() / 2,
							3 * drawable.getIntrinsicHeight() / 2);
				}
				return drawable;
			}

		};
	}

	/**
	 * Sets again each shown text under root that holds the image source, once it is in, so that
	 * text bound while it was on its way shows it.
	 */
	public static void showFetchedImage(View root, String source, Html.ImageGetter imageGetter) {
		ArrayList<View> views = new ArrayList<View>();
		// Html.fromHtml puts U+FFFC where each image goes, so this search collects every text view
		// that holds an image span.
		root.findViewsWithText(views, "\uFFFC", View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			SpannableStringBuilder text = new SpannableStringBuilder(((TextView) view).getText());
			// Each span for this source is swapped for a new one built from the fetched drawable,
			// keeping the old span's range and flags, and the text is set again.
			for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
				if (source.equals(span.getSource())) {
					text.setSpan(new ImageSpan(imageGetter.getDrawable(source), source),
							text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
					text.removeSpan(span);
					((TextView) view).setText(text);
				}
			}
		}
	}

	/**
	 * Holds the views of one page; it is stored as the layout's tag and as the tag of the analysis
	 * and stem buttons, so onClick can reach that page.
	 */
	class ViewHolder {
		public ListView optionList;
		public TextView questionNumber;
		public TextView questionContent;
		public TextView parentContent;
		public Button toggleStemButton;

		public TextView resultStatus;
		public TextView stemText;
		public TextView answerText;

		public TextView accuracyText;
		public View firstDivider;
		public View secondDivider;
		public Button analysisButton;
		public Button helpButton;
		public LinearLayout parentContainer;
		public LinearLayout questionContainer;
		public LinearLayout stemContainer;
		public LinearLayout answerContainer;

		public TextView scoreView;
		public LinearLayout inputContainer;
		public LinearLayout analysisContainer;

		public TextView userAnswerText;
		public LinearLayout userAnswerContainer;
		public EditText answerInput;
		public SeekBar scoreSeekBar;
		public CheckBox checkBox;
		public View answerBlock;
		public View answerDivider;
		public TextView scoreLabel;
		public TextView answerLabel;

	}
	
	/**
	 * Fills a page's answer and analysis areas. Passing false for show hides the result status and
	 * dividers; instantiateItem does this for answerable pages that are not at the selected
	 * position. Html with tables or images goes into an ExamView, and other Html into the holder's
	 * text views.
	 */
	private void bindAnswerViews(ViewHolder viewHolder, String questionID,
			Question2 question, boolean show) {
		if (show) {
			viewHolder.firstDivider.setVisibility(View.VISIBLE);
			viewHolder.secondDivider.setVisibility(View.VISIBLE);

			// With cmd 3 the user's own answer is shown too, taken from question.getUserAnswer,
			// which instantiateItem filled from ErrorQuestionDb.
			if (examActivity.cmd == 3) {
				viewHolder.userAnswerContainer.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.resultStatus.setVisibility(View.GONE);
			viewHolder.firstDivider.setVisibility(View.GONE);
			viewHolder.secondDivider.setVisibility(View.GONE);

		}
		if (question != null) {
			String answer = question.getAnswer();
			if (examActivity.cmd == 3) {
				viewHolder.userAnswerText.setText(question.getUserAnswer());
			}
			// An empty answer, or the literal text null, is shown as 无.
			if (TextUtils.isEmpty(answer)) {
				answer = "无";
			} else if ("null".equals(answer)) {
				answer = "无";
			}
			final String ansSource = answer;
			// Markup with tables or images puts an ExamView in place of the text view; either way
			// the container is cleared first, so a rebind does not stack views.
			if (ansSource.contains("<table") || ansSource.contains("<img")
					|| ansSource.contains("<TABLE")
					|| ansSource.contains("<IMG")) {

				ExamView webView = new ExamView(examActivity);
				webView.loadContent(ansSource);
				viewHolder.stemContainer.removeAllViews();
				viewHolder.stemContainer.addView(webView);
			} else {
				viewHolder.stemText.setText(Html.fromHtml(ansSource,
						imageGetter, null));
				viewHolder.stemContainer.removeAllViews();
				viewHolder.stemContainer.addView(viewHolder.stemText);
				// Clearing answer means a missing analysis falls back to 无. Only an answer shown in
				// an ExamView is reused as the analysis.
				answer = null;
			}
			String anaSource = question.getAnalysis();
			if (TextUtils.isEmpty(anaSource) || "null".equals(anaSource)) {
				if(answer!=null)
				{
					anaSource = answer;
				}
				else
				{
					anaSource = "无";
				}
			}
			// The analysis follows the same rule and is shown in answerContainer.
			if (anaSource.contains("<table") || anaSource.contains("<img")
					|| anaSource.contains("<TABLE")
					|| anaSource.contains("<IMG")) {

				ExamView webView = new ExamView(examActivity);
				webView.loadContent(anaSource);
				viewHolder.answerContainer.removeAllViews();
				viewHolder.answerContainer.addView(webView);
			} else {
				viewHolder.answerText.setText(Html.fromHtml(anaSource,
						imageGetter, null));
				viewHolder.answerContainer.removeAllViews();
				viewHolder.answerContainer.addView(viewHolder.answerText);
			}
		}
	}

	/**
	 * Fills the question part of a page: the score slider, parent stem, question number and
	 * content, and the option list. Option states come from the activity's answers when answerable
	 * and from saved results otherwise. Type 5 questions skip everything except the score slider
	 * and the auto-next block.
	 */
	private void bindItem(ViewHolder viewHolder, String questionID,
			Question2 question) {
		if (examActivity.answerable) {
			viewHolder.scoreView.setText(question.getScore() + "分");
			// Slider steps are tenths of a point: a 5-point question gets a max of 50, and a
			// stored score of 3.5 sets progress 35.
			viewHolder.scoreSeekBar.setMax((int) (10 * question.getScore()));
			Object oj = null;
			float myscore = 0;
			// shortScores may hold Integer or Float values; any other type, or a missing entry,
			// counts as 0.
			if ((oj = examActivity.shortScores.get(question.getId())) != null) {
				if (oj instanceof Integer) {
					myscore = (float) ((Integer) oj).intValue();
				} else if (oj instanceof Float) {
					myscore = ((Float) oj).floatValue();
				} else {
					myscore = 0;
				}

			} else {
				myscore = 0;
			}
			viewHolder.scoreSeekBar.setProgress((int) (10 * myscore));
		}
		viewHolder.resultStatus.setVisibility(View.GONE);
		QuestionArray array = questionMap.get(questionID);
		// Type 5 gets no stem, options, header or content here.
		if (question.getQuesTypeId() != 5) {
			String parentId = question.getParentId();
			String strParent = null;
			// With cmd 1025 the parent text comes from the activity's question-type lookup;
			// otherwise it is the parent question's content from QuestionDb.
			if (examActivity.cmd == 1025) {
				strParent = examActivity.getQuestionTypeById(parentId);
			} else {
				strParent = QuestionDb.loadQuestion(parentId).getContent();
			}
			// A null parent id or a blank parent text hides both the stem area and its toggle
			// button.
			if (parentId == null) {
				viewHolder.parentContainer.setVisibility(View.GONE);
				viewHolder.toggleStemButton.setVisibility(View.GONE);
			} else if (StringUtil.isBlank(strParent))
			{
				viewHolder.parentContainer.setVisibility(View.GONE);
				viewHolder.toggleStemButton.setVisibility(View.GONE);
			} else {
				if (strParent.contains("<table")
						|| strParent.contains("<img")
						|| strParent.contains("<TABLE")
						|| strParent.contains("<IMG")) {

					ExamView webView = new ExamView(examActivity);
					// The parent stem is prefixed with its question index; for example, index 3
					// gives 3. before the stem.
					webView.loadParent(array.getQuestionIndex() + "."
							+ strParent);
					viewHolder.parentContainer.removeAllViews();
					viewHolder.parentContainer.addView(webView);
				} else {
					viewHolder.parentContent.setText(Html
							.fromHtml(array.getQuestionIndex() + "."
									+ strParent, imageGetter, null));
					viewHolder.parentContainer.removeAllViews();
					viewHolder.parentContainer
							.addView(viewHolder.parentContent);
				}
				viewHolder.parentContainer.setVisibility(View.VISIBLE);

				// 用于显示隐藏题干
				if (array.getChildIndex() == 1) {

					// Only the first child of a parent starts with the stem expanded; later
					// children start collapsed, with the button offering to show it.
					viewHolder.parentContainer.setVisibility(View.VISIBLE);
					viewHolder.toggleStemButton.setText("隐藏题干");
				} else {
					viewHolder.parentContainer.setVisibility(View.GONE);
					viewHolder.toggleStemButton.setText("显示题干");
				}
				viewHolder.toggleStemButton.setVisibility(View.VISIBLE);
			}
			// Type 4 is a written answer with no options: it shows an input box when answerable,
			// and the saved answer and score otherwise.
			if (question.getQuesTypeId() == 4) {
				if (examActivity.answerable) {
					// The box is filled before the watcher is added, so restoring the saved answer
					// does not save it again.
					if (examActivity.shortAnswers.get(questionID) != null) {
						viewHolder.answerInput.setText(examActivity.shortAnswers
								.get(questionID));
					} else {
						viewHolder.answerInput.setText("");
					}
					viewHolder.answerInput
							.addTextChangedListener(new TextWatcher() {

								// 编辑框内容改变的时候会执行该方法
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									// An edit that inserts nothing at offset 0, such as deleting
									// text from the start, is not saved; every other change sends
									// the whole text to saveShortAnswer.
									if (!(start == 0 && count == 0)) {
										examActivity
												.saveShortAnswer(s.toString());

									}
								}

								public void afterTextChanged(Editable s) {
								}

								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {
								}
							});
					viewHolder.inputContainer.setVisibility(View.VISIBLE);

					viewHolder.answerDivider.setVisibility(View.GONE);
				} else {
					viewHolder.analysisContainer.setVisibility(View.GONE);
					viewHolder.answerInput.setVisibility(View.GONE);
					int pos = -1;
					// doneQuestionIds and questionResults are read as parallel lists: the id's
					// index in the first picks its result in the second.
					if ((pos = examActivity.doneQuestionIds.indexOf(questionID)) >= 0) {
						QuestionResult result = examActivity.questionResults
								.get(pos);
						if (null != result.getUserAnswer()) {

							if (examActivity.cmd == 3) {
								result = examActivity.questionResults.get(pos);
								viewHolder.userAnswerContainer
										.setVisibility(View.VISIBLE);
								viewHolder.userAnswerText.setText(result.getUserAnswer());
							}
							viewHolder.answerLabel.setText(result.getUserAnswer());
							viewHolder.scoreLabel
									.setText(result.getScore() + "分");
						}
						viewHolder.resultStatus.setVisibility(View.GONE);
					}
					viewHolder.inputContainer.setVisibility(View.GONE);

					viewHolder.answerDivider.setVisibility(View.VISIBLE);
				}
				// An empty option list still gives the list an adapter, so the header and footer
				// stay shown for a question without options.
				HomeworkTextAdapter adapter = new HomeworkTextAdapter(
						examActivity, new ArrayList<Option2>(),
						question, this);

				viewHolder.optionList.setAdapter(adapter);

			} else {
				ArrayList<Option2> options = (ArrayList<Option2>) question
						.getOptions();
				// When answerable, an option gets status 3 if its index is in the activity's
				// optionAnswers for this question, and 0 otherwise.
				if (examActivity.answerable) {
					for (int i = 0; i < options.size(); i++) {
						Option2 option = options.get(i);
						if (examActivity.optionAnswers.get(questionID) != null) {
							if (examActivity.optionAnswers.get(questionID)
									.contains(i)) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						} else {
							option.setStatus(0);
						}
					}
				} else {
					int pos = -1;
					if ((pos = examActivity.doneQuestionIds.indexOf(questionID)) >= 0) {
						QuestionResult result = examActivity.questionResults
								.get(pos);

						// For a reviewed question, an option is marked when its value appears
						// anywhere in the user's answer string; for example, answer AC marks the
						// options valued A and C.
						for (int i = 0; i < options.size(); i++) {
							Option2 option = options.get(i);

							if (result.getUserAnswer() != null
									&& result.getUserAnswer().contains(option.getValue())) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}

						}
						// The user answer row is shown only for a non-null answer other than the
						// text null.
						if (result.getUserAnswer() != null&& !("null".equals(result.getUserAnswer()))) {
							viewHolder.userAnswerContainer
									.setVisibility(View.VISIBLE);
							viewHolder.userAnswerText.setText(result.getUserAnswer());
						} else {
							viewHolder.userAnswerContainer
									.setVisibility(View.GONE);
						}
						viewHolder.resultStatus.setVisibility(View.VISIBLE);
						// Correct state 1 shows correct. State 0 shows partly correct when the
						// score is above 0 and wrong otherwise. Any other state hides the status
						// and shows the answer and score labels instead.
						if (result.getCorrectState() == 1) {
							viewHolder.resultStatus.setText("回答正确");
							viewHolder.resultStatus
									.setTextColor(-13207270);
						} else if (result.getCorrectState() == 0) {
							float myScore = 0.0f;
							try {
								// A score of 0 stays at 0.0 and is not converted.
								if(result.getScore()!=0){
								myScore = Float.valueOf(result
										.getScore());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (myScore > 0) {
								viewHolder.resultStatus.setText("回答部分正确");
								viewHolder.resultStatus
										.setTextColor(-2079972);

							} else {

								viewHolder.resultStatus.setText("回答错误");
								viewHolder.resultStatus
										.setTextColor(-2079972);
							}
						} else {
							if (result.getUserAnswer() != null) {
								viewHolder.answerLabel.setText(result.getUserAnswer());
								viewHolder.scoreLabel.setText(result
										.getScore()
										+ "分");
							}
							viewHolder.resultStatus.setVisibility(View.GONE);

						}
					}
				}

				// Choice questions never use the written-answer input, divider or analysis
				// container.
				viewHolder.answerDivider.setVisibility(View.GONE);
				viewHolder.inputContainer.setVisibility(View.GONE);
				viewHolder.analysisContainer.setVisibility(View.GONE);
				viewHolder.answerInput.setVisibility(View.GONE);
				HomeworkTextAdapter adapter = new HomeworkTextAdapter(
						examActivity, options, question, this);
				viewHolder.optionList.setAdapter(adapter);
			}
			// A negative part index shows the part name alone; otherwise the index is passed
			// through QuestionListLayout.toChineseNumber and joined to the name with 、.
			if (array.getPartIndex() < 0) {
				viewHolder.questionNumber.setText(array.getPartName());
			} else {
				viewHolder.questionNumber.setText(QuestionListLayout
						.toChineseNumber(array.getPartIndex())
						+ "、" + array.getPartName());
			}
			if (question.getContent() != null) {
				String sourceString;
				try {
					// A numeric parent id above 0 marks a child question, numbered by child index
					// with escaped brackets so that Html shows them: child 2 gives <2>.; other
					// questions use the question index, so index 3 gives 3. A non-numeric parent
					// id throws and lands in the catch below.
					if (parentId != null && Integer.valueOf(parentId) > 0) {
						sourceString = "&lt;" + array.getChildIndex() + "&gt;."
								+ question.getContent();
						viewHolder.questionContent.setText(Html.fromHtml(
								sourceString, imageGetter, null));
					} else {
						sourceString = array.getQuestionIndex() + "."
								+ question.getContent();
						viewHolder.questionContent.setText(Html.fromHtml(
								sourceString, imageGetter, null));

					}

					// Content holding tables or images is shown in an ExamView in place of the
					// text view.
					if (sourceString.contains("<table")
							|| sourceString.contains("<img")
							|| sourceString.contains("<TABLE")
							|| sourceString.contains("<IMG")) {

						ExamView webView = new ExamView(examActivity);
						webView.loadContent(sourceString);
						viewHolder.questionContainer.removeAllViews();
						viewHolder.questionContainer.addView(webView);
					} else {
						viewHolder.questionContainer.removeAllViews();
						viewHolder.questionContainer
								.addView(viewHolder.questionContent);
					}
				} catch (Exception e) {
					e.printStackTrace();

					// On any failure, including a non-numeric parent id, the content is set with
					// the plain question index and the container is left as it was.
					viewHolder.questionContent.setText(Html.fromHtml(array
							.getQuestionIndex() + "." + question.getContent(),
							imageGetter, null));

				}
			}
		}

		// The auto-next check box block appears only for answerable type 1 and 3 questions, which
		// are the ones onOptionClick can advance from.
		if (examActivity.answerable
				&& (question.getQuesTypeId() == 1 || question.getQuesTypeId() == 3)) {
			viewHolder.answerBlock.setVisibility(View.VISIBLE);
		} else {
			viewHolder.answerBlock.setVisibility(View.GONE);
		}

	}

	/**
	 * Counts ids when there are any, else the question list, else 0; instantiateItem picks its
	 * source by cmd, not by which list is filled.
	 */
	@Override
	public int getCount() {
		if (questionIds != null && questionIds.size() > 0) {
			return questionIds.size();
		} else if(questionList != null && questionList.size() > 0) {
			return questionList.size();
		} else 
			return 0;
	}

	/**
	 * Shows a note that the app does not grade typed answers; its single button just closes the
	 * dialog.
	 */
	public void showScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(examActivity);
		builder.setMessage(
				"请根据您是否会做该题进行打分，应用不对您录入的答案进行判分。").setCancelable(
				false).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Inflates a new page for the position, wires its listeners, loads and binds the question,
	 * then adds the page to the pager and returns the layout itself as the page key.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = LayoutInflater.from(examActivity).inflate(
				R.layout.fragment_paper_list_item, null);
		ListView listview = (ListView) layout
				.findViewById(R.id.question_options);
				View header = LayoutInflater.from(examActivity).inflate(
				R.layout.paper_list_footer, null);
				View footer = LayoutInflater.from(examActivity).inflate(
				R.layout.paper_question_statement_stem_footer, null);
		
		// The header is list position 0, which is why onItemClick subtracts one and onClick
		// scrolls to position 1.
		listview.addHeaderView(header);
		listview.addFooterView(footer);

		listview.setOnScrollListener(new AbsListView.OnScrollListener()

		{

			public void onScrollStateChanged(AbsListView view, int scrollState)

			{
				// When the user starts dragging the list, the list takes focus and the soft
				// keyboard is hidden.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {

					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
					view.requestFocus();
					try {
						if (examActivity.getCurrentFocus() != null) {
							InputMethodManager manager = (InputMethodManager) examActivity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							manager.hideSoftInputFromWindow(examActivity
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} catch (Exception ex) {

						ex.printStackTrace();

					}

				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)

			{

			}

		});
		// The holder is built once for the layout and kept in its tag.
		ViewHolder viewHolder = (ViewHolder) layout.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.optionList = (ListView) layout
					.findViewById(R.id.question_options);
			viewHolder.questionNumber = (TextView) layout
					.findViewById(R.id.question_number);
			viewHolder.questionContent = (TextView) layout
					.findViewById(R.id.question_content);
			viewHolder.parentContent = (TextView) layout
					.findViewById(R.id.question_parent_content);
			viewHolder.answerInput = (EditText) layout
					.findViewById(R.id.question_answer_input);
			viewHolder.resultStatus = (TextView) layout
					.findViewById(R.id.question_answer_status);
			viewHolder.stemText = (TextView) layout
					.findViewById(R.id.question_answer_stem_text);
			viewHolder.answerText = (TextView) layout
					.findViewById(R.id.question_answer_analysis);

			viewHolder.accuracyText = (TextView) layout
					.findViewById(R.id.question_accuracy);

			viewHolder.firstDivider = layout
					.findViewById(R.id.question_divider_a);
			viewHolder.secondDivider = layout
					.findViewById(R.id.question_divider_b);

			viewHolder.checkBox = (CheckBox) layout
					.findViewById(R.id.question_check_next);
			viewHolder.answerBlock = layout
					.findViewById(R.id.question_auto_check_block);
			viewHolder.parentContainer = (LinearLayout) layout
					.findViewById(R.id.question_parent_content_container);
			viewHolder.questionContainer = (LinearLayout) layout
					.findViewById(R.id.question_content_container);

			viewHolder.stemContainer = (LinearLayout) layout
					.findViewById(R.id.question_answer_stem_container);
			viewHolder.answerContainer = (LinearLayout) layout
					.findViewById(R.id.question_answer_content_container);
			viewHolder.toggleStemButton = (Button) layout
					.findViewById(R.id.toggle_stem_button);
			viewHolder.toggleStemButton.setVisibility(View.GONE);

			// All pages share this adapter as their click listener; onClick tells the buttons
			// apart by id.
			viewHolder.toggleStemButton.setOnClickListener(this);

			viewHolder.optionList.setOnItemClickListener(this);
			viewHolder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Unchecking on any page turns auto-next off for every page.
							autoNext = isChecked;
						}
					});
			viewHolder.analysisButton = (Button) layout
					.findViewById(R.id.btn_answer);

			viewHolder.helpButton = (Button) layout
					.findViewById(R.id.btn_show_hint);

			viewHolder.analysisButton.setOnClickListener(this);
			viewHolder.helpButton.setOnClickListener(this);
			viewHolder.analysisContainer = (LinearLayout) layout
					.findViewById(R.id.analysis_container);
			viewHolder.analysisContainer.setVisibility(View.GONE);
			viewHolder.answerInput.setVisibility(View.GONE);
			viewHolder.inputContainer = (LinearLayout) layout
					.findViewById(R.id.answer_input_container);
			viewHolder.scoreSeekBar = (SeekBar) layout
					.findViewById(R.id.question_score_seek_bar);
			viewHolder.answerDivider = layout
					.findViewById(R.id.question_divider_c);
			viewHolder.scoreLabel = (TextView) layout
					.findViewById(R.id.question_user_score);
			viewHolder.answerLabel = (TextView) layout
					.findViewById(R.id.question_answer_label);
			viewHolder.scoreView = (TextView) layout
					.findViewById(R.id.question_score_content);

			viewHolder.userAnswerText = (TextView) layout
					.findViewById(R.id.question_user_answer_text);
			viewHolder.userAnswerContainer = (LinearLayout) layout
					.findViewById(R.id.question_user_answer_container);
			viewHolder.scoreSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Progress is floored to half points and stored under the question id
							// held in the slider's tag: progress 37 gives 37/5 = 7, and 7 times
							// 0.5 = 3.5.
							examActivity.shortScores.put(
									(String) seekBar.getTag(),
									((Integer) (seekBar.getProgress() / 5))
											.intValue() * 0.5f);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
						}
					});
			// The buttons carry the holder so that onClick can reach this page's views.
			viewHolder.analysisButton.setTag(viewHolder);
			viewHolder.toggleStemButton.setTag(viewHolder);
			layout.setTag(viewHolder);
		}

		String questionID = null;
		Question2 question = null;
		// cmd 1025 and homework mode take the question from questionList by position; otherwise it
		// is loaded from QuestionDb by id.
		if (examActivity.cmd == 1025
				|| ExamActivity.isHomeworkMode(examActivity.cmd,ExamActivity.fromType)) {
			question = questionList.get(position);	
			
		} else {
			questionID = questionIds.get(position);
			question = QuestionDb.loadQuestion(questionID);
			// cmd 3 adds the answer recorded in ErrorQuestionDb, which bindAnswerViews then shows.
			if (examActivity.cmd == 3) {
					question.setUserAnswer(ErrorQuestionDb
							.getErrorQuestion(questionID).getUserAnswer());
			}
		}

		// Each bind resets the question to unanswered in answeredMap.
		this.answeredMap.put(question.getId(), false);
		// onItemClick reads the question back from the option list's tag.
		viewHolder.optionList.setTag(question);
		viewHolder.scoreSeekBar.setTag(question.getId());
		// Both counts are parsed as floats. A count of "0" gives a rate of 0. The
		// rate is shown only for types 3 and below.
		float quesCount = Float.parseFloat(question.getQuesCount());
		float accuracyRate = quesCount > 0 ? Float.parseFloat(question
				.getQuesRight()) / quesCount : 0f;

		if (question.getQuesTypeId() > 3) {
			viewHolder.accuracyText.setVisibility(View.GONE);

		} else {
			viewHolder.accuracyText.setVisibility(View.VISIBLE);
			// The rate is shown as a percent with at most two decimals: 6 of 8 gives 75, and 2 of
			// 3 gives 66.67.
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMaximumFractionDigits(2);
			String accuracy = format.format(accuracyRate * 100);
			viewHolder.accuracyText.setText("本题已被回答" + question.getQuesCount()
					+ "次，正确率" + accuracy + "%");
		}
		bindItem(viewHolder, question.getId(), question);
		// While answerable, answers and analysis are expanded only on the page at the activity's
		// selectedPosition.
		if (examActivity.answerable
				&& examActivity.selectedPosition != position) {
			bindAnswerViews(viewHolder, question.getId(), question, false);
		} else {
			bindAnswerViews(viewHolder, question.getId(), question, true);
		}

		// Each new page's check box follows the shared autoNext flag.
		if (this.autoNext) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		container.addView(layout);
		// Set here too, so that getCurrentView returns a page before setPrimaryItem runs.
		currentView = layout;
		return layout;
	}

	/**
	 * Handles the three page buttons; the analysis and stem buttons find their page through the
	 * holder in their tag.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_answer:

			ViewHolder viewHolder = (ViewHolder) v.getTag();
			if (viewHolder.analysisContainer.isShown()) {
				viewHolder.analysisContainer.setVisibility(View.GONE);
				viewHolder.answerInput.setVisibility(View.GONE);
			} else {
				viewHolder.analysisContainer.setVisibility(View.VISIBLE);
				viewHolder.answerInput.setVisibility(View.VISIBLE);
				// Opening the analysis scrolls the list to position 1, the first row after the
				// header.
				viewHolder.optionList.setSelection(1);
			}
			break;
		case R.id.btn_show_hint:
			showScoreDialog();
			break;
		case R.id.toggle_stem_button:
			viewHolder = (ViewHolder) v.getTag();
			if (viewHolder.parentContainer.isShown()) {
				viewHolder.parentContainer.setVisibility(View.GONE);
				viewHolder.toggleStemButton.setText("显示题干");
			} else {
				viewHolder.parentContainer.setVisibility(View.VISIBLE);
				viewHolder.toggleStemButton.setText("隐藏题干");
			}
			break;
		}
	}

	/**
	 * Turns a list row tap into an option index and passes it to onOptionClick, together with the
	 * option adapter unwrapped from the header wrapper.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long i) {
		Question2 question = (Question2) parent.getTag();
		if (question == null) {
			return;
		}
		// the list has a header view, so option indexes start one lower
		position = position - 1;
		// A header tap gives -1 and a footer tap gives an index one past the last option;
		// onOptionClick ignores both.
		try {
			HomeworkTextAdapter adapter = (HomeworkTextAdapter) (((HeaderViewListAdapter) parent
					.getAdapter()).getWrappedAdapter());
			onOptionClick(adapter, question, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When answerable, toggles the tapped option in the activity's optionAnswers for the question
	 * and sets its status to 3 or 0. Types 1 and 3 keep a single choice, so picking a new option
	 * clears the earlier one, while other types collect several indexes. A list that becomes empty
	 * is removed from the map.
	 */
	@Override
	public void onOptionClick(HomeworkTextAdapter adapter,
			Question2 question, int position) {
		if (position >= 0 && position < question.getOptions().size()) {
			if (examActivity.answerable) {
				if (!this.answeredMap.get(question.getId())) {
					try {
						this.answeredMap.put(question.getId(), true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (examActivity.optionAnswers.get(question.getId()) != null) {
					if (examActivity.optionAnswers.get(question.getId())
							.contains(position)) {
						// remove with an Integer removes that value, not the element at that
						// index.
						examActivity.optionAnswers.get(question.getId())
								.remove(Integer.valueOf(position));
						question.getOptions().get(position).setStatus(
								0);
						if (examActivity.optionAnswers.get(question.getId())
								.isEmpty()) {
							examActivity.optionAnswers.remove(question.getId());
						}
					} else {
						if (question.getQuesTypeId() == 1
								|| question.getQuesTypeId() == 3) {
							if (!examActivity.optionAnswers.get(
									question.getId()).isEmpty()) {
								// The earlier choice, stored at index 0, is unmarked and the list
								// is cleared before the new index is added.
								question.getOptions()
										.get(examActivity.optionAnswers.get(
												question.getId()).get(0))
										.setStatus(0);
								examActivity.optionAnswers
										.get(question.getId()).clear();
							}
						}
						examActivity.optionAnswers.get(question.getId()).add(
								Integer.valueOf(position));
						question.getOptions().get(position).setStatus(
								3);
					}
				} else {
					ArrayList<Integer> answerIndex = new ArrayList<Integer>();
					answerIndex.add(Integer.valueOf(position));
					examActivity.optionAnswers.put(question.getId(),
							answerIndex);
					question.getOptions().get(position).setStatus(
							3);
				}

				adapter.notifyDataSetChanged();
				// Newly selecting an option on a type 1 or 3 question sends message 1 to
				// nextPageHandler after 300 ms; deselecting never turns the page.
				if (autoNext
						&& question.getOptions().get(position).getStatus() != 0) {
					if (question.getQuesTypeId() == 1
							|| question.getQuesTypeId() == 3) {
						examActivity.nextPageHandler.sendEmptyMessageDelayed(
								1, 300);
					}
				}
			}

		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the view itself, so it is just removed from the pager.
		View view = (View) object;
		container.removeView(view);

	}

	public View getCurrentView() {
		return currentView;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// Records the shown page, tags it with its position, and sends message 932 carrying the
		// page's question number text to the handler.
		this.currentView = (View) object;
		currentView.setTag(position);
		Message message = Message.obtain();
		message.what = 932;
		TextView text=(TextView) currentView.findViewById(R.id.question_number);
		
		message.obj=text.getText();
		handler.sendMessage(message);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the layout itself, so a page matches its key by identity.
		return view == object;
	}

}
