/*
 * Scores the type-4 questions of a record loaded for the sUserID extra and submits the scores.
 * findViews starts the load through RecordPresenterImpl; showRecordList keeps only questions whose
 * type ID is 4 and builds one pager page per kept question, so pageViews and scoredQuestions share
 * indices. The shared view fields and the current question's content, analysis, answer and point
 * name are pointed at page 0 first and then at each page the pager selects, and the "view all"
 * click forwards those values to TeaPanFenDownActivity. Submitting validates every page's input,
 * joins the scores into one string, confirms in a dialog and hands the string to the presenter,
 * whose reply either closes the screen or shows an error.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.QuestionInfoListObj;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线判分
 */
public class TeaPanFenActivity extends BaseActivity implements RecordView {

    /**
     * Set by showRecordList and sent back unchanged with the submission.
     */
    int examType;
    private TextView titleTextView, leftButton, rightButton, userAnswerText, pageIndexText, scoreRangeText;
    private SViewPager viewPager;
    private RelativeLayout tipLayout, viewAnswerLayout;
    private String userId, paperName;
    /**
     * Fields of the question now in view, read by the "view all" click; scoreSubmission is rebuilt
     * on every submit tap.
     */
    String rightAnswer, questionContent, analysisText, pointName, scoreSubmission;
    private EditText scoreInput;
    private MultiImageView askImagesView;
    private String dialogMessage;
    /**
     * Full list from the presenter, replaced by showRecordList.
     */
    List<QuestionInfoListObj> questions = new ArrayList<>();
    /**
     * Only appended to in showRecordList; index i here matches page i in pageViews.
     */
    List<QuestionInfoListObj> scoredQuestions = new ArrayList<>();// 需判分的题目
    RecordPresenter presenter;
    /**
     * Holds the last page inflated in showRecordList and is not updated on page change.
     */
    View currentPageView;
    /**
     * Pages live here for the activity's whole life, so each page's EditText keeps its typed score
     * even after the pager detaches it.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Zero-based index of the selected page, kept in step by onPageSelected.
     */
    int currentPage = 0;
    private RichContentHelper answerHelper;
    private List<String> askImageList = new ArrayList<>();

    /**
     * Every lookup here uses findViewById, so the content view from setLayout must already be in
     * place.
     */
    @Override
    protected void findViews() {
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton = (TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);
        // 右标题设置
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(0);
        rightButton.setText("提交");
        viewPager = (SViewPager) findViewById(R.id.viewpager);
        viewAnswerLayout = (RelativeLayout) findViewById(R.id.rl_view_question);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);
        // Expects the name and sUserID extras from the starting intent.
        Bundle bundle = getIntent().getExtras();
        paperName = bundle.getString("name");
        userId = bundle.getString("sUserID");
        titleTextView.setText(paperName);
        answerHelper = new RichContentHelper(activity);

        presenter = new RecordPresenterImpl(this, activity);
        // Starts the load; the presenter replies through showRecordList or showError, and both
        // dismiss the loading dialog.
        presenter.loadRecordList(userId);
    }

    @Override
    protected void init() {
        // initDone is a static app-wide flag; the tip keeps showing on each entry until a tap on
        // it clears the flag.
        if (ModelApplication.initDone) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tea_pan_fen);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        viewAnswerLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        // Allows swiping between question pages.
        viewPager.setCanScroll(true);
    }

    /**
     * Sends the joined string together with the examType received at load; the reply comes back
     * through showRecordMessage or showError.
     */
    public void submitScores(final String scoreSubmission) {
        presenter.loadRecordMessage(scoreSubmission, examType);
    }

    @Override
    public void showRecordMessage(String msg) {
        // Success path: the presenter's message is toasted and the screen closes.
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, msg);
        finish();
    }

    @Override
    public void showError(String msg) {
        LoadingDialog.dismissWithContext(activity);
        // The screen stays open here, so the user can correct the scores and submit again.
        ToastUtil.showToast(activity, msg);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewID = v.getId();
        if (R.id.leftButton == viewID) {// 返回
            finish();
        } else if (R.id.rl_view_question == viewID) {// 查看全部
            // Forwards the fields last set for the selected page, so the detail screen shows the
            // question currently in view.
            Intent intent = new Intent(TeaPanFenActivity.this, TeaPanFenDownActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("content", this.questionContent);
            bundle.putString("analysis", this.analysisText);
            bundle.putString("pointName", this.pointName);
            bundle.putString("rightAnswer", this.rightAnswer);
            // One-based label, e.g. the second of five pages gives "2/5".
            bundle.putString("num", (this.currentPage + 1) + "/" + this.pageViews.size());
            intent.putExtras(bundle);
            startActivity(intent);
            // This opening animation pairs with the closing one TeaPanFenDownActivity uses when
            // going back.
            TeaPanFenActivity.this.overridePendingTransition(R.anim.second_open_enter, R.anim.second_open_exit);
        } else if (R.id.rl_tip == viewID) {// 提示
            tipLayout.setVisibility(View.GONE);
            ModelApplication.initDone = false;
        } else if (R.id.rightButton == viewID) {// 提交
            // Cleared on each tap, so a cancelled dialog leaves no stale entries for the next
            // attempt.
            scoreSubmission = "";
            // This is set once before the loop. If any input is blank, the warning set below
            // overwrites it and stays.
            dialogMessage = "提交之后分数不可以修改，您确认提交分数？";
            // Pages are walked in order, so the first invalid input aborts with its one-based
            // question number and no dialog opens.
            for (int i = 0; i < scoredQuestions.size(); i++) {
                // Reads each page view directly, so pages never selected still contribute their
                // input, which is blank unless typed into.
                scoreInput = (EditText) pageViews.get(i).findViewById(R.id.et_score_input);
                String scoreStr = scoreInput.getText().toString().trim();
                double score;
                if (StringUtil.isNotEmptyOrNull(scoreStr)) {
                    // Input that is not numeric, or outside the 0–QueScore range shown on the
                    // page, stops the submit with a message.
                    try {
                        // Double.parseDouble also accepts forms such as "1e1" (read as 10); "NaN"
                        // parses but then fails the range test.
                        score = Double.parseDouble(scoreStr);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(activity, "第" + (i + 1) + "题分数格式不正确");
                        return;
                    }
                    // Bounds are inclusive: with QueScore 10, "10" passes while "10.5" or "-1" is
                    // rejected; the maximum is parsed from its string form.
                    if (!(score >= 0 && score <= Double.parseDouble(
                        String.valueOf(scoredQuestions.get(i).getQueScore())))) {
                        ToastUtil.showToast(activity, "第" + (i + 1) + "题分数应在0—"
                            + scoredQuestions.get(i).getQueScore() + "分之间");
                        return;
                    }
                } else {
                    dialogMessage = "存在题目未判分，您确认提交吗？";
                    // A blank page is submitted as 0.
                    score = 0.0;
                }
                // Appends questionID_score plus a comma; IDs 101 and 102 with inputs "5" and blank
                // give "101_5.0,102_0.0," including the trailing comma.
                scoreSubmission =
                    scoreSubmission + scoredQuestions.get(i).getQuestionID() + "_" + score + ",";
            }
            // The confirm dialog is reused with its button relabelled; only the confirm listener
            // sends the scores, while cancel just closes it.
            final ExitConfirmDialog exitDialog = new ExitConfirmDialog(activity);
            exitDialog.show();
            ExitConfirmDialog.ExitConfirmView contentView = exitDialog.getContentView();
            contentView.messageView.setText(dialogMessage);
            contentView.exitButton.setText("提交");
            exitDialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before submitting the scoreSubmission built above.
                    exitDialog.dismiss();
                    submitScores(scoreSubmission);
                }
            });
            exitDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            // The back key may also dismiss the dialog, which submits nothing.
            exitDialog.setCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter tear down its work when the screen is destroyed.
        presenter.onLoaded();
    }

    /**
     * Called by the presenter with the loaded record; at least one type-4 question with a
     * non-empty point list is required, since page 0 is filled from scoredQuestions.get(0).
     */
    @Override
    public void showRecordList(List<QuestionInfoListObj> questions, int examType) {
        LoadingDialog.dismissWithContext(activity);
        this.questions = questions;
        this.examType = examType;
        // 遍历所有题目，筛出题型为4的题目
        for (int i = 0; i < this.questions.size(); i++) {
            if (this.questions.get(i).getQuesTypeID() == 4) {
                scoredQuestions.add(this.questions.get(i));
            }
        }
        pointName = scoredQuestions.get(0).getPointList().get(0).getPointName();
        // 动态生成pageviews
        for (int i = 0; i < scoredQuestions.size(); i++) {
            // Inflated without a parent; instantiateItem later adds each page to the pager's
            // container.
            currentPageView = getLayoutInflater().inflate(R.layout.exam_marked_page_layout, null);
            pageViews.add(currentPageView);
        }
        // 第一题
        if (RichContentHelper.containsImgTag(scoredQuestions.get(0).getUserAnswer())) {
            answerHelper.processUserAnswerImages(scoredQuestions.get(0));
        }
        // Kept in a field so the click listener below previews page 0's images.
        askImageList = scoredQuestions.get(0).getAskImages();
        askImagesView = (MultiImageView) pageViews.get(0).findViewById(R.id.ask_images_view);
        if (askImageList != null && askImageList.size() > 0) {
            askImagesView.setVisibility(View.VISIBLE);
            askImagesView.setList(askImageList);
            askImagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    answerHelper.openImagePreview(askImageList, position);
                }
            });
        } else {
            askImagesView.setVisibility(View.GONE);
        }
        pageIndexText = (TextView) pageViews.get(0).findViewById(R.id.tv_page_num);
        userAnswerText = (TextView) pageViews.get(0).findViewById(R.id.tv_user_answer);
        scoreRangeText = (TextView) pageViews.get(0).findViewById(R.id.tv_score_range);
        scoreInput = (EditText) pageViews.get(0).findViewById(R.id.et_score_input);
        String pageText = 1 + "/" + pageViews.size();
        SpannableStringBuilder style = new SpannableStringBuilder(pageText);
        // Colours only the first character, e.g. the "1" in "1/6".
        style.setSpan(new ForegroundColorSpan(Color.rgb(110, 202, 64)), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageIndexText.setText(style);
        userAnswerText.setMovementMethod(ScrollingMovementMethod.getInstance());
        userAnswerText.setText(scoredQuestions.get(0).getUserAnswer());
        scoreRangeText.setText(
            "0—" + scoredQuestions.get(0).getQueScore() + "分之间（含边界）");
        questionContent = scoredQuestions.get(0).getContent();
        analysisText = scoredQuestions.get(0).getAnalysis();
        rightAnswer = scoredQuestions.get(0).getRightAnswer();
        // Serves the pre-inflated pages; destroyItem only detaches a view, so pageViews keeps it
        // and its typed score for reuse.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

        };
        viewPager.setAdapter(adapter);
        // Attached last, after page 0 has been filled.
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Keeps the shared view fields and the current-question fields in step with the page the pager
     * shows.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int index) {
            // Updated first so the page label and the "view all" number use the new index.
            currentPage = index;
            // Repoints the shared view fields at this page's widgets; the score typed on the
            // previous page stays in that page's own EditText.
            userAnswerText = (TextView) pageViews.get(index).findViewById(R.id.tv_user_answer);
            userAnswerText.setMovementMethod(ScrollingMovementMethod.getInstance());
            scoreRangeText = (TextView) pageViews.get(index).findViewById(R.id.tv_score_range);
            scoreInput = (EditText) pageViews.get(index).findViewById(R.id.et_score_input);
            pageIndexText = (TextView) pageViews.get(index).findViewById(R.id.tv_page_num);
            scoreRangeText.setText("0—" + scoredQuestions.get(index).getQueScore() + "分之间（含边界）");
            questionContent = scoredQuestions.get(index).getContent();
            analysisText = scoredQuestions.get(index).getAnalysis();
            rightAnswer = scoredQuestions.get(index).getRightAnswer();
            // Same non-empty point list requirement as page 0.
            pointName = scoredQuestions.get(index).getPointList().get(0).getPointName();
            // E.g. index 2 of 5 pages shows "3/5" with the "3" coloured.
            String pageText = (currentPage + 1) + "/" + pageViews.size();
            SpannableStringBuilder style = new SpannableStringBuilder(pageText);
            style.setSpan(new ForegroundColorSpan(Color.rgb(110, 202, 64)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pageIndexText.setText(style);
            // Image processing runs every time the page is selected, not once per question.
            if (RichContentHelper.containsImgTag(scoredQuestions.get(index).getUserAnswer())) {
                answerHelper.processUserAnswerImages(scoredQuestions.get(index));
            }
            // A final local, so each page's listener previews that page's own images.
            final List<String> askImages = scoredQuestions.get(index).getAskImages();
            askImagesView = (MultiImageView) pageViews.get(index).findViewById(R.id.ask_images_view);
            if (askImages != null && askImages.size() > 0) {
                askImagesView.setVisibility(View.VISIBLE);
                askImagesView.setList(askImages);
                askImagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        answerHelper.openImagePreview(askImages, position);
                    }
                });
            } else {
                askImagesView.setVisibility(View.GONE);
            }
            userAnswerText.setText(scoredQuestions.get(index).getUserAnswer());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }
}
