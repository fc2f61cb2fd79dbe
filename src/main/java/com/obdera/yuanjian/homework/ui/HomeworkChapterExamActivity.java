/*
 * Runs a homework answering screen in one of three modes chosen by the intent's cmd: 0 loads
 * chapter homework from the server or from a saved progress file, 1 shows questions passed in the
 * intent with no submit button, and 2 loads questions pushed to a class. The questions fill a
 * ViewPager adapter, and selectedAnswers, keyed by question id, collects the chosen option indices
 * that drive the progress text, the answer card, scoring and the pause cache. Network callbacks
 * report back to mainHandler by message code. Submitting scores the answers on a worker thread,
 * posts them to the server, and on success opens HomeworkQuestionListActivity with the results
 * while the record is stored locally.
 */
package com.obdera.yuanjian.homework.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.ui.CalcActivity;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.request.FavoriteHelper;
import com.obdera.yuanjian.homework.adapter.HomeworkExamViewPagerAdapter;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.l.d.RecordDao;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.homework.dao.HomeworkDao;
import com.obdera.yuanjian.homework.net.HomeworkQuestionDetailRequest;
import com.obdera.yuanjian.homework.net.HomeworkQuestionRequest;
import com.obdera.yuanjian.common.question.QuestionSheet;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.common.util.TimeFormatter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题界面
 */
public class HomeworkChapterExamActivity extends BaseActivity {
    /**
     * Questions in page order; they come from the intent, the progress cache or a server reply
     * (message 8), and each page's position indexes this list.
     */
    ArrayList<Question2> questions;
    /**
     * Paper-level details from the server or cache; submitHomework builds its request parameters
     * and signature from its fields, so it must be set before a chapter submit.
     */
    private QuestionDetail taskQuestion;
    HomeworkExamViewPagerAdapter adapter;
    /**
     * Index of the shown page; it is restored from cache and clamped to 0 in showQuestions when it
     * is past the end.
     */
    private int currentPosition = 0;
    private String cwId;
    private String partId;
    private String cwareId;
    private String cwName;
    private String partName;
    private String sceneTeachId;
    private String classId;
    private String siteCourseId;
    /**
     * Mode read from the intent in initViews: 0 chapter homework, 1 review of passed-in questions,
     * 2 pushed questions; most branches in this class switch on it.
     */
    public int cmd;
    private ViewPager viewPager;
    private TextView rightButton;
    private TextView timerView;
    private TextView progressView;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private TextView favoriteView;
    private TextView answerCardView;
    private boolean timerRunning;
    public boolean hasContent;
    /**
     * Maps question id to the indices of the chosen options; a key counts as answered for the
     * answer card and for submit, while an empty list is skipped when scoring. It is written to
     * and read back from the progress cache.
     */
    public HashMap<String, ArrayList<Integer>> selectedAnswers = new HashMap<String, ArrayList<Integer>>();
    /**
     * Reset to -1 on every page change.
     */
    public int selectedOptionIndex = -1;
    private ImageView backImage;
    /**
     * True when the intent asks to resume from the saved progress file (mode 0 only).
     */
    private boolean isCache;
    // 网络请求
    private ExamRequestBuilder dataManager;
    private FavoriteHelper favoriteHelper;
    private int currentQuestionType;
    private String currentQuestionId;
    /**
     * Question id to its part number, part name and number within the part, built by
     * initQuestionStatus and read for the page title.
     */
    private HashMap<String, QuestionArray> questionStatusMap;
    private View leftBarView;
    private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private Handler timerHandler;
    private LoadingLayout loadingLayout;
    /**
     * Seconds spent answering, counted by timerRunnable and sent as spendTime.
     */
    int useTime = 0;
    /**
     * Wrong answers gathered by submitAnswers and sent by openQuestionList through
     * submitErrorQuestions2.
     */
    private List<ErrorQuestion> errorQuestions = new ArrayList<ErrorQuestion>();
    private HomeworkChapterExamActivity self;
    private boolean initialized = true;
    /**
     * Reposts itself every second even while paused; only the increment is gated by timerRunning,
     * and onDestroy removes it.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            if (timerRunning) {
                useTime += 1;
                timerView.setText(TimeFormatter.formatClock(useTime));
            }
            timerHandler.postDelayed(this, 1000);

        }
    };
    public ProgressDialog progressDialog;
    /**
     * Results and answered ids handed in by the intent, used only when the answer card is opened
     * in mode 1.
     */
    public ArrayList<QuestionResult> questionResults2;
    /**
     * These lists and scores are rebuilt by submitAnswers on each submit and forwarded by
     * openQuestionList.
     */
    private ArrayList<QuestionResult> questionResults;
    public ArrayList<String> doneQuestionIds2;
    private ArrayList<String> doneQuestionIds;
    private ArrayList<String> errorQuestionIds;
    private ArrayList<String> rightQuestionIds;
    private ArrayList<RecordResult> recordResults;
    /**
     * Sum of the scores earned on answered questions.
     */
    private float totalScore;
    /**
     * Sum of the scores of all questions, answered or not.
     */
    private int allScore;

    /**
     * Receives results from the request classes and the submit paths on the main thread. Code 8
     * carries a map with the questions and paper details; 9 means loading failed; 1022 sets the
     * title; 1625, 1509 and 1630 mean there is nothing to answer and close the screen; 1032
     * reports a network failure; 1031 means the submit was accepted.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    HashMap<String, Object> datas = (HashMap<String, Object>) msg.obj;
                    questions = (ArrayList<Question2>) datas.get("questions");
                    taskQuestion = (QuestionDetail) datas.get("taskQuestion");
                    // The paper name is kept as the site course id, later forwarded to the result
                    // list as siteCourseID.
                    if (taskQuestion != null)
                        siteCourseId = taskQuestion.getPaperName();
                    // The submit button appears only once there are questions to show.
                    if (questions != null && questions.size() > 0) {
                        showQuestions();
                        rightButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 9:
                    ToastUtil.showToast(getApplicationContext(), "获取题目失败，请重试");
                    finish();
                    break;
                case 1022:
                    String courseName = (String) msg.obj;
                    titleView.setText(courseName);
                    break;
                case 1625:
                    ToastUtil.showToast(self, "目前老师未推送新题,请耐心等待");
                    finish();
                    break;
                case 1509:
                    ToastUtil.showToast(self, "该章节没有作业");
                    finish();
                    break;
                case 1032:
                    ToastUtil.showToast(self, "网络异常");
                    // progressDialog is created by confirmSubmit; 1032 here follows a submit that
                    // was started from that dialog.
                    progressDialog.cancel();
                    break;
                case 1031:
                    // A submit was accepted, so the results screen replaces this one.
                    openQuestionList(HomeworkChapterExamActivity.this);
                    break;
                case 1630:
                    Logger2.warn("HomeworkChapterExamActivity","推送题为空");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void requestQuestions() {
        // Mode 2: the request URL is built from the class id and the scene-teach id;
        // HomeworkQuestionRequest reports through mainHandler, and a failure sends 9, which closes
        // the screen.
        String url = dataManager.requestPushQuestions(classId, sceneTeachId);
        HomeworkQuestionRequest request = new HomeworkQuestionRequest(mainHandler, self, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mainHandler.sendEmptyMessage(9);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @SuppressLint("HandlerLeak")
    public Handler pageAdvanceHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (adapter == null || adapter.getCurrentView() == null)
                return;
            Integer position = (Integer) adapter.getCurrentView().getTag();
            if (position < questions.size())
                viewPager.setCurrentItem(position + 1);
        }
    };

    private void initQuestionStatus() {
        // Walks the questions in order and numbers parts by changes in getViewTypeName: a new part
        // starts each time the name differs from the previous question's. For types A, A, B the
        // entries are part 1 question 1, part 1 question 2, part 2 question 1; if A appeared again
        // after B, it would start part 3.
        int part_index = 0;
        int question_index = 0;
        String temp_part = null;
        questionStatusMap = new HashMap<String, QuestionArray>();
        for (int i = 0; i < questions.size(); i++) {
            question_index++;
            String part = questions.get(i).getViewTypeName();
            String id = questions.get(i).getId();
            // The first question (temp_part still null) always opens part 1.
            if (temp_part == null || !temp_part.equals(part)) {
                part_index += 1;
                temp_part = part;
                question_index = 1;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(id);
            questionArray.setPartName(temp_part);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(part_index);
            questionArray.setQuestionIndex(question_index);
            questionStatusMap.put(id, questionArray);
        }
    }

    private void openQuestionList(Activity context) {
        // Sends the wrong answers first, then hands every result list, the scores, the time used
        // and the answered ids to the list screen in its mode 1.
        dataManager.submitErrorQuestions2(errorQuestions, cwId);
        Logger2.info("HomeworkChapterExamActivity","联网提交数据之前一切正常");
        Intent intent = new Intent(self, HomeworkQuestionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 1);
        bundle.putString("cwID", cwId);
        bundle.putString("cwareID", cwareId);
        bundle.putString("partID", partId);
        bundle.putString("partName", partName);
        bundle.putInt("useTime", useTime);
        bundle.putInt("doneNums", doneQuestionIds.size());
        bundle.putSerializable("questions", questions);
        bundle.putSerializable("questionResults", questionResults);
        bundle.putStringArrayList("errorQuestionIds", errorQuestionIds);
        bundle.putStringArrayList("rightQuestionIds", rightQuestionIds);
        bundle.putFloat("totalScore", totalScore);
        bundle.putInt("allScore", allScore);
        bundle.putStringArrayList("doneQuestionIds", doneQuestionIds);
        bundle.putString("siteCourseID", siteCourseId);
        intent.putExtras(bundle);
        startActivity(intent);
        Logger2.info("HomeworkChapterExamActivity","页面跳转数据传输时出现异常");
        // Called on the main thread through message 1031, after confirmSubmit has shown
        // progressDialog; this screen then closes.
        progressDialog.cancel();
        finish();
        // Also closes the caller when it is a list screen, so only the new list remains.
        if (context instanceof HomeworkQuestionListActivity)
            context.finish();

    }

    /**
     * Reads the QuestionResult fields in the layout submitAnswers writes them: answer holds the
     * question id, analysis the user's answer, userAnswer the correct answer, questionId the
     * earned score and questionIndex the question type. A failure part way through keeps the
     * answers already added and still returns a JSON string.
     */
    public static String toAnswerJson(ArrayList<QuestionResult> quesResults) {
        JSONObject resultsJson = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (QuestionResult q : quesResults) {
                JSONObject json = new JSONObject();
                json.put("questionID", q.getAnswer());
                json.put("userAnswer", q.getAnalysis());
                json.put("rightAnswer", q.getUserAnswer());
                json.put("score", q.getQuestionId());
                json.put("splitScore", q.getSplitScore());
                json.put("quesType", q.getQuestionIndex());
                array.put(json);
            }
            resultsJson.put("answers", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultsJson.toString();
    }

    /**
     * Submit path for pushed questions (mode 2); it returns without a request when there is no
     * network.
     */
    final void submitRecords(String answersJson, ArrayList<RecordResult> records1) {
        if (!NetworkUtil.isNetworkAvailable(self)) {
            return;
        }
        String url = dataManager.requestSaveAnswers(classId, sceneTeachId, answersJson);
        Logger2.debug("url", url);
        // SubmitResponseListener keeps the records and JSON so a retry after a session check
        // resends the same data.
        StringRequest submitRequest = new StringRequest(Request.Method.POST, url, new SubmitResponseListener(this,
                records1, answersJson), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Message 1032 shows the network toast and cancels the progress dialog.
                    mainHandler.sendEmptyMessage(1032);
                    Logger2.debug("url", error.getStackTrace().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        BaseApplication.getInstance().addToRequestQueue(submitRequest);
    }

    /**
     * Mode 0 back action: pausing writes the answers, position, time and questions to the cache
     * file before closing, so the next entry can resume.
     */
    private void showPauseDialog() {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(self);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("是否暂停做题，所做题目会自动保存，允许继续做题");
        view.exitButton.setText("暂停做题");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveProgressToCache();
                finish();
            }
        });
        // The dialog cannot be dismissed by back, so the user must choose pause or stay.
        exitDialog.setCancelable(false);
    }

    /**
     * Mode 2 back action: leaving discards the answers, since pushed questions are never cached.
     */
    private void showExitDialog() {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(self);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("目前所做的题是推送题，如果退出将不保存,是否退出");
        view.exitButton.setText("退出");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitDialog.setCancelable(false);
    }

    private void showQuestions() {
        // Precondition: questions is loaded. A cached position past the end is reset; for example
        // position 12 with 10 questions starts again at 0.
        if (questions != null && questions.size() > 0) {
            initQuestionStatus();
            if (currentPosition >= questions.size()) {
                currentPosition = 0;
            }
            // With no answers the text reads "1/N"; after restoring, for example, 3 answers out of
            // 10 it reads "3/10".
            if (selectedAnswers.size() == 0) {
                progressView.setText("1" + "/" + questions.size());
            } else {
                progressView.setText(selectedAnswers.size() + "/" + questions.size());
            }
            // The timer handler is created here, so the clock starts only once questions are
            // shown; onDestroy removes the pending tick.
            timerHandler = new Handler();
            timerHandler.postDelayed(timerRunnable, 1000);
            currentQuestionId = questions.get(currentPosition).getId();
            currentQuestionType = questions.get(currentPosition).getQuesTypeId();
            showContent();
            // The adapter receives mainHandler, so its pages can send messages to this activity.
            adapter = new HomeworkExamViewPagerAdapter(questions, this, questionStatusMap, mainHandler);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);

        } else {
            // No questions: mode 0 tells a fetch failure apart from a missing network; the other
            // modes report that there are no questions, and the screen closes.
            if (cmd == 0) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showLongToast(self, "获取题目失败，请重试");
                } else {
                    ToastUtil.showToastById(this, R.string.toast_net_unavailable);
                }
            } else {
                ToastUtil.showLongToast(self, "没有试题");
            }
            finish();
        }
    }

    public boolean copyFile(File oldfile, File newfile) {
        // Copies in chunks of 7 KB until read returns no bytes; any exception is printed and gives
        // false.
        InputStream inStream;
        FileOutputStream fs;
        try {
            int byteread = 0;
            inStream = new FileInputStream(oldfile);
            fs = new FileOutputStream(newfile);
            byte[] buffer = new byte[1024 * 7];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            fs.close();
            inStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 请求服务端获取题目
     */
    public void loadQuestionsFromServer() {
        // Mode 0 fetch keyed by part, courseware and cw id; HomeworkQuestionDetailRequest delivers
        // its result through mainHandler message 8, and a network error sends 9.
        String url = dataManager.requestTaskExam(partId, cwareId, cwId);
        HomeworkQuestionDetailRequest request = new HomeworkQuestionDetailRequest(mainHandler, self, url,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mainHandler.sendEmptyMessage(9);
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Binds the views used by the other setup steps and sets the bar: the timer view shows the
     * part name until the clock starts.
     */
    @Override
    protected void initData() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setVisibility(View.VISIBLE);
        backImage = (ImageView) findViewById(R.id.bar_back);
        titleView = (TextView) findViewById(R.id.tv_course_name);
        progressView = (TextView) findViewById(R.id.tv_progress);
        leftBarView = findViewById(R.id.bar_left);
        // Enlarges the tap area of the back area by 80 on each side.
        ScreenUtil.expandTouchArea(leftBarView, 80, 80, 80, 80);
        leftBarView.setVisibility(View.VISIBLE);
        timerView = (TextView) findViewById(R.id.bar_title);
        timerView.setText(partName);
        rightButton = (TextView) findViewById(R.id.bar_right);
        rightButton.setText("交卷");
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        // Hidden until questions are shown, so nothing can be submitted before loading.
        rightButton.setVisibility(View.INVISIBLE);
        favoriteView = (TextView) findViewById(R.id.tv_fav);
        answerCardView = (TextView) findViewById(R.id.iv_map);
        answerCardView.setText("答题卡");
        answerCardView.setVisibility(View.VISIBLE);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
    }

    /**
     * Starts loading according to cmd; it depends on cmd and the ids read in initViews and on the
     * views bound in initData.
     */
    @Override
    protected void initListeners() {
        switch (cmd) {
            case 0:
                // Without a network, mode 0 can continue only from the local cache.
                if (!NetworkUtil.isNetworkAvailable(self) && !isCache) {
                    ToastUtil.showToastById(this, R.string.toast_net_unavailable);
                    finish();
                    break;
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    hasContent = true;
                    // Restoring may fill questions, taskQuestion, answers, position and time; if
                    // questions or paper details are still missing they are fetched, while the
                    // restored answers and position stay and are reused by showQuestions.
                    if (isCache) {
                        restoreFromCache();
                    }
                    if (questions == null || questions.size() <= 0 || taskQuestion == null) {
                        loadQuestionsFromServer();
                    } else {
                        showQuestions();
                        rightButton.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            case 1:
                // Mode 1 shows the questions without the answer area, progress or submit button.
                contentLayout.setVisibility(View.GONE);
                hasContent = false;
                currentPosition = 0;
                initQuestionStatus();
                timerView.setText(partName);
                progressView.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.GONE);
                // Questions must come from the intent in this mode; an empty list closes the
                // screen.
                if (questions.isEmpty()) {
                    ToastUtil.showLongToast(self, "获取试卷信息失败，请进入【设置】-【清除缓存】");
                    finish();
                    break;
                }
                Bundle data = getIntent().getExtras();
                String qid = data.getString("questionId");
                // Opens at the question whose id the intent names; if none matches, page 0 is
                // kept.
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getId().equals(qid)) {
                        currentQuestionId = questions.get(i).getId();
                        currentQuestionType = questions.get(i).getQuesTypeId();
                        currentPosition = i;
                        break;
                    }
                }
                showContent();
                adapter = new HomeworkExamViewPagerAdapter(questions, self, questionStatusMap, mainHandler);
                viewPager.setAdapter(adapter);
                if (!StringUtil.isBlank(qid)) {
                    viewPager.setCurrentItem(currentPosition);
                }

                break;
            case 2:
                // Mode 2 takes the class from PageExtra and the teaching scene and cw ids from the
                // intent, then needs a network to fetch the pushed questions.
                classId = PageExtra.getClassId();
                sceneTeachId = getIntent().getStringExtra("sceneTeachID");
                cwId = getIntent().getStringExtra("CwID");
                contentLayout.setVisibility(View.VISIBLE);
                hasContent = true;
                if (NetworkUtil.isNetworkAvailable(this)) {
                    requestQuestions();
                } else {
                    ToastUtil.showToast(this, "请连接网络");
                    finish();
                }
                break;
        }
    }

    /**
     * Hides the loading overlay; the answer card button ignores clicks while the overlay is shown.
     */
    public void showContent() {
        loadingLayout.hide();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        self = this;
        dataManager = new ExamRequestBuilder(this);
        favoriteHelper = new FavoriteHelper(self);
        Bundle data = self.getIntent().getExtras();
        cmd = data.getInt("cmd", 0);
        cwId = data.getString("cwID");
        cwareId = data.getString("cwareID");
        partName = data.getString("partName");
        cwName = data.getString("cwName");
        partId = data.getString("partID");
        questions = (ArrayList<Question2>) data.getSerializable("questions");
        doneQuestionIds2 = data.getStringArrayList("doneQuestionIds");
        questionResults2 = (ArrayList<QuestionResult>) data.getSerializable("questionResults");
        isCache = data.getBoolean("isCache", false);
    }

    /**
     * 统计答题结果并交卷
     */
    public void submitAnswers(Activity context) {
        // Runs on a new thread: it rebuilds every result list, totals the score of all questions,
        // scores each answered question, splits results into right and wrong, works out the
        // accuracy, then posts through submitHomework or, in mode 2, through submitRecords.
        new Thread() {
            public void run() {
                try {
                    questionResults = new ArrayList<QuestionResult>();
                    doneQuestionIds = new ArrayList<String>();
                    errorQuestionIds = new ArrayList<String>();
                    rightQuestionIds = new ArrayList<String>();
                    recordResults = new ArrayList<RecordResult>();
                    totalScore = 0;
                    allScore = 0;
                    Logger2.info("HomeworkChapterExamActivity","questions的长度是" + questions.size());
                    try {
                        if (questions != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i) != null) {
                                    // allScore adds up every question's score, including
                                    // unanswered ones.
                                    allScore += questions.get(i).getScore();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (Map.Entry<String, ArrayList<Integer>> entry: selectedAnswers.entrySet()) {
                        ArrayList<Integer> answerIndexList = entry.getValue();
                        // Questions whose selection was emptied are left out, so they count as
                        // unanswered.
                        if (answerIndexList == null || answerIndexList.isEmpty()) {
                            continue;
                        }
                        String qid = entry.getKey();
                        StringBuffer answerSB = new StringBuffer();
                        // Sorting makes the answer string follow option order regardless of tap
                        // order: taps on options 2 then 0 give the values of option 0 followed by
                        // option 2.
                        Collections.sort(answerIndexList);
                        Question2 question = null;
                        if (questions != null) {
                            // Linear scan by id; if two questions shared an id, the later one
                            // would be used.
                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i).getId().equals(qid)) {
                                    question = questions.get(i);
                                }
                            }
                        }
                        if (question != null) {
                            Logger2.info("HomeworkChapterExamActivity","question不为空");
                            for (int answerIndex: answerIndexList) {
                                // The user's answer is the concatenation of the chosen options'
                                // values.
                                String value = question.getOptions().get(answerIndex).getValue();
                                answerSB.append(value);

                            }
                            String answer = answerSB.toString();
                            RecordResult recordResult = new RecordResult();
                            // HomeworkDao.checkAnswer scores the answer; its questionId carries
                            // the earned score as text and its partIndex marks a right answer when
                            // above 0. The setters below reuse fields: answer holds the question
                            // id, analysis the user's answer, userAnswer the correct answer,
                            // questionIndex the type.
                            QuestionResult result = HomeworkDao.checkAnswer(qid, answer, question);
                            result.setAnswer(qid);
                            result.setAnalysis(answer);
                            result.setUserAnswer(question.getAnswer());
                            result.setQuestionIndex(question.getQuesTypeId());
                            result.setScore(question.getScore());
                            recordResult.setQuestionID(qid);
                            recordResult.setUserAnswer(answer);
                            recordResult.setUserID(PageExtra.getUid());
                            recordResult.setUserScore(result.getQuestionId());
                            recordResults.add(recordResult);
                            try {
                                // A score that is not a number adds nothing to totalScore.
                                totalScore += Float.parseFloat(result.getQuestionId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            questionResults.add(result);
                            doneQuestionIds.add(qid);
                        } else{
                            Logger2.info("HomeworkChapterExamActivity", "question为空");
                        }
                    }
                    for (int i = 0; i < questionResults.size(); i++) {
                        QuestionResult questionResult = questionResults.get(i);
                        // partIndex above 0 means right; anything else is saved as a wrong
                        // question for the error list.
                        if (questionResults.get(i).getPartIndex() > 0) {
                            rightQuestionIds.add(questionResult.getAnswer());
                        } else {
                            ErrorQuestion question = new ErrorQuestion();
                            question.setQuestionID(questionResult.getAnswer());
                            question.setUserAnswer(questionResult.getAnalysis());
                            // The location code is "2" for chapter homework and "3" for pushed
                            // questions.
                            if (cmd != 2){
                                question.setLocationDesc("2");
                            } else {
                                question.setLocationDesc("3");
                            }
                            errorQuestions.add(question);
                            errorQuestionIds.add(questionResult.getAnswer());
                        }
                    }
                    // Percentage of right answers among those scored, rounded to two decimals: 2
                    // right of 3 gives 66.666..., times 100 rounds to 6667, and dividing by 100
                    // gives 66.67. With nothing scored it stays 0.
                    double accuracy = 0;
                    int doneNums = errorQuestionIds.size() + rightQuestionIds.size();
                    if (doneNums > 0) {
                        accuracy = rightQuestionIds.size() * 100d / (doneNums);
                    }
                    accuracy = Math.round(accuracy * 100);

                    accuracy = (int) accuracy / 100d;
                    // Modes 0 and 1 post the graded JSON with the accuracy; mode 2 posts the
                    // plainer answer list with the time spent.
                    if (cmd != 2) {
                        submitHomework(toAnswerJson(questionResults), accuracy + "", recordResults);
                    } else {
                        submitRecords(toCacheAnswerJson(questionResults), recordResults);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Answer payload for pushed questions; spendTime is useTime in seconds.
     */
    public String toCacheAnswerJson(ArrayList<QuestionResult> quesResult) {
        // Each answer carries the question id, the user's answer and the correct answer under
        // "answer", and the payload is stamped with the current time through DateUtils.
        JSONObject resultsJson = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (QuestionResult q: quesResult) {
                JSONObject json = new JSONObject();
                json.put("questionID", q.getAnswer());
                json.put("userAnswer", q.getAnalysis());
                json.put("answer", q.getUserAnswer());
                array.put(json);
            }
            resultsJson.put("answers", array);
            resultsJson.put("createTime", DateUtils.formatDateTime(new Date()));
            resultsJson.put("spendTime", useTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultsJson.toString();
    }

    /**
     * 从本地缓存加载做题进度
     */
    @SuppressWarnings("unchecked")
    public void restoreFromCache() {
        // Mode 0 only. Reads the file written by saveProgressToCache in the same order: answers,
        // position, time, questions, paper details. The whole cw id directory is then deleted, so
        // a saved progress is restored only once. Any exception is printed, and fields read before
        // it keep their new values.
        switch (cmd) {
            case 0:
                File file = null;
                try {
                    File cacheFile = new File(getFilesDir().getAbsolutePath() + "/" + cwId + "/" + cwareId + "-" + partId);
                    if (cacheFile.exists()) {
                        file = cacheFile;
                    }
                    if (file != null && file.exists()) {
                        ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
                        selectedAnswers = (HashMap<String, ArrayList<Integer>>) inputStream.readObject();
                        currentPosition = (Integer) inputStream.readObject();
                        useTime = (Integer) inputStream.readObject();
                        questions = (ArrayList<Question2>) inputStream.readObject();
                        taskQuestion = (QuestionDetail) inputStream.readObject();
                        inputStream.close();
                    }

                    if (cacheFile.exists())
                        FileUtils.deleteRecursively(cacheFile.getParent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Keeps the screen on while answering and lifts StrictMode thread checks for the calling
     * thread on API levels above 9. The activity joins TimeFormatter.activityStack, which the
     * answer card searches in mode 1; onDestroy removes it.
     */
    @SuppressLint("NewApi")
    @TargetApi(9)
    @Override
    protected void initConfig() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.a_homework_chapter_exam);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        TimeFormatter.activityStack.add(this);

    }

    @Override
    protected void initOthers() {
        // All bar buttons share onClick; the page listener keeps the current question, title and
        // progress in step with the pager.
        rightButton.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        leftBarView.setOnClickListener(this);
        View calc = findViewById(R.id.tv_calc);
        calc.setOnClickListener(this);
        answerCardView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // Uses questions and questionStatusMap, so it must run only after questions are
                // loaded and initQuestionStatus has built the map.
                currentPosition = page;
                currentQuestionId = questions.get(page).getId();
                currentQuestionType = questions.get(page).getQuesTypeId();
                selectedOptionIndex = -1;
                QuestionArray questionArray = questionStatusMap.get(currentQuestionId);
                // Title is the part number written as a Chinese numeral followed by the part name.
                titleView.setText(QuestionSheet.toChineseNumber(questionArray.getPartIndex()) + "、"
                        + questionArray.getPartName());
                try {
                    // Hides the soft keyboard left open by a text answer on the previous page.
                    if (getCurrentFocus() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the 1-based page, for example page index 4 of 10 gives "5/10"; this
                // replaces the answered count set by showQuestions.
                progressView.setText(currentPosition + 1 + "/" + questions.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }

    /**
     * Submit path for modes 0 and 1; it returns without a request when there is no network, and
     * sends the answers with a signed parameter set built in getParams.
     */
    public void submitHomework(final String answersJson, final String accuracy, final ArrayList<RecordResult> records) {
        if (!NetworkUtil.isNetworkAvailable(self)) {
            return;
        }
        // Taken once so the signature, the time parameter and the local record's creation time all
        // agree.
        final String time = DateUtils.formatDateTime(new Date());
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + "/mobile/qzexam/homework/saveHomeWorkQues.shtm";
        Logger2.debug("url", url);
        StringRequest submitRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    Logger2.debug("url", response);
                    // Code 1 means accepted: the results screen opens through message 1031 while
                    // the record is stored on a separate thread.
                    if (result.optInt("code") == 1) {
                        mainHandler.sendEmptyMessage(1031);
                        // The server's work curve id and name become the local record's id and the
                        // tail of its title.
                        final String recordId = result.optString("workCurveID");
                        final String title = result.optString("workCurveName");
                        final RecordBean record = new RecordBean();
                        record.setRecordId(recordId);
                        record.setRecordType("3");
                        record.setCreateTime(time);
                        record.setAccuracy(accuracy);
                        record.setTitle(cwName + title);
                        new Thread() {
                            public void run() {
                                RecordDao.saveRecord(PageExtra.getUid(), record);
                                // Ids of answered questions, so that each unanswered question can
                                // get an empty result below.
                                List<String> doneQuestionIds = new ArrayList<String>();
                                for (RecordResult r: records) {
                                    ExamRecordDao.saveRecordResult(r, recordId, "", "", "");
                                    doneQuestionIds.add(r.getQuestionID());
                                }
                                if (questions != null && questions.size() > 0) {
                                    for (Question2 question: questions) {
                                        for (Option2 option: question.getOptions()) {
                                            QuestionOption opt = new QuestionOption();
                                            opt.setQuesOption(option.getOption());
                                            opt.setQuestionId(option.getId() + "");
                                            opt.setQuesValue(option.getValue());
                                            opt.setSequence(option.getSequence() + "");
                                            ExamRecordDao.saveQuestionOption(opt);
                                        }
                                        if (!doneQuestionIds.contains(question.getId())) {
                                            RecordResult result = new RecordResult();
                                            result.setUserID(PageExtra.getUid());
                                            result.setQuestionID(question.getId());
                                            ExamRecordDao.saveRecordResult(result, recordId, "", "", "");
                                        }
                                        ExamRecordDao.saveQuestion(question);
                                    }
                                }
                            }
                        }.start();
                    } else {
                        // Code "101" is compared as text and starts a session check; any other
                        // code shows the network error.
                        if ("101".equals(result.optString("code"))) {
                            SessionManager manager = new SessionManager();
                            manager.setCallback(new SessionManager.CheckTaskCallback() {

                                @Override
                                public void onRetry() {
                                    // The retry sends the same answers that were just computed.
                                    submitHomework(answersJson, accuracy + "", records);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            manager.checkTask();

                        } else {
                            mainHandler.sendEmptyMessage(1032);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Logger2.debug("url", error.getStackTrace().toString());
                    mainHandler.sendEmptyMessage(1032);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Called by Volley when it builds the POST body, so taskQuestion must be set by then.
            // pkey is the MD5 hex of the user id, chapter id, platform "1", app version, time, a
            // configured key and the stored secret key, concatenated in that order.
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                String secretkey = AppPreferences.getInstance3().getSecretKey();
                String ltime = AppPreferences.getInstance3().getLongTime();
                String uid = PageExtra.getUid();
                String origString = uid + taskQuestion.getAnswerText() + "1" + AppInfo.getVersionName(self) + time
                        + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + secretkey;
                String pkey = Md5Util.md5HexUtf8(origString);
                Map<String, String> params = new HashMap<String, String>();
                params.put("pkey", pkey);
                params.put("time", time);
                params.put("platformSource", "1");
                params.put("version", AppInfo.getVersionName(self));
                params.put("userID", PageExtra.getUid());
                // Paper fields map to parameters as follows: stem text to courseID, paper name to
                // siteCourseID, answer text to chapterID, option text to chapterName, course name
                // to cacheKey.
                params.put("courseID", taskQuestion.getStemText());
                params.put("cwID", cwId);
                params.put("siteCourseID",taskQuestion.getPaperName());
                params.put("chapterID",taskQuestion.getAnswerText());
                params.put("chapterName", taskQuestion.getOptionText());
                params.put("cacheKey",taskQuestion.getCourseName());
                params.put("spendTime", useTime + "");
                params.put("ltime", ltime);
                params.put("quesInfos", answersJson);
                // A fresh random number is added on every call.
                params.put("random", String.valueOf(new Random().nextLong()));
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(submitRequest);
    }

    /**
     * On confirm the progress dialog is shown before the worker thread starts; messages 1031 and
     * 1032 cancel it later.
     */
    public void confirmSubmit(final Activity context) {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(self);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("请确认是否交卷");
        view.exitButton.setText("交卷");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progressDialog = ProgressDialogUtil.show(context, "正在生成考试结果...");
                progressDialog.show();
                submitAnswers(context);
                exitDialog.dismiss();
            }
        });
        exitDialog.setCancelable(false);
    }

    /**
     * Shown when submitting without a network; leaving from here does not save progress.
     */
    public void showNoNetworkDialog(final Activity context) {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(self);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("请连接网络,否则无法提交作业，退出不会保存做题记录");
        view.exitButton.setText("退出");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                exitDialog.dismiss();
            }
        });
        exitDialog.setCancelable(false);
    }

    /**
     * Mode 0 only. The cw id directory is deleted and recreated first, so only the latest part's
     * progress stays for that cw id. The write order here must match the read order in
     * restoreFromCache.
     */
    public void saveProgressToCache() {
        switch (cmd) {
            case 0:
                File writeFile = null;
                try {
                    writeFile = new File(getFilesDir().getAbsolutePath() + "/" + cwId + "/" + cwareId + "-" + partId);
                    FileUtils.deleteRecursively(writeFile.getParent());
                    FileUtils.createDir(writeFile.getParent());
                    writeFile.createNewFile();


                    FileOutputStream fileOutputStream = new FileOutputStream(writeFile);
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject(selectedAnswers);
                    objectOutputStream.writeObject(currentPosition);
                    objectOutputStream.writeObject(useTime);
                    objectOutputStream.writeObject(questions);
                    objectOutputStream.writeObject(taskQuestion);
                    objectOutputStream.close();
                    fileOutputStream.close();

                    // When external storage is writable, a copy goes under the configured download
                    // path in exam_temp, split by user and subject, named by courseware, part id
                    // and part name.
                    boolean memoryAvaliable = SdCardUtil.isExternalStorageWritable();
                    if (memoryAvaliable) {
                        String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/";
                        String cardPath = SDCardRoot + BaseConfig.getInstance().getProperties().getProperty("downloadpath") + "/exam_temp";
                        File writeFile2 = new File(cardPath + "/_" + PageExtra.getUid() + "/_" + PageExtra.getSubjectid()
                                + "/" + cwareId + "_" + partId + "_" + partName);
                        // An older copy is removed before the new one is written.
                        if(writeFile2.exists())
                            writeFile2.delete();
                        FileUtils.createDir(writeFile2.getParent());
                        writeFile2.createNewFile();
                        copyFile(writeFile, writeFile2);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The answer card (request 1) returns a question id; the pager jumps to that question. The id
     * stays "-1" when reading the extras throws, and then no page changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String questionId = "-1";
            try {
                questionId = data.getExtras().getString("questionId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < questions.size(); i++) {
                if (questionId.equals(questions.get(i).getId())) {
                    currentQuestionId = questions.get(i).getId();
                    currentQuestionType = questions.get(i).getQuesTypeId();
                    currentPosition = i;
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onBackPressed() {
        // Review mode (cmd 1) has nothing to save and closes at once; pushed questions (cmd 2) ask
        // to exit; chapter homework asks to pause.
        if (cmd == 0)
            showPauseDialog();
        else if (cmd == 2)
            showExitDialog();
        else
            finish();
    }

    /**
     * bar_left repeats the back key behaviour.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left:
                if (cmd == 0)
                    showPauseDialog();
                else if (cmd == 2)
                    showExitDialog();
                else
                    finish();
                break;
            case R.id.tv_calc:
                Intent intent = new Intent(HomeworkChapterExamActivity.this,CalcActivity.class);
                // The calculator is told it was opened from homework through the "sourse" extra.
                intent.putExtra("sourse","homework");
                HomeworkChapterExamActivity.this.startActivity(intent);
                break;
            case R.id.bar_right:
                // Submit needs at least one answered question; without a network, a dialog warns
                // instead of confirming.
                if (selectedAnswers.size() > 0) {
                    if (NetworkUtil.isNetworkAvailable(self))
                        confirmSubmit(HomeworkChapterExamActivity.this);
                    else
                        showNoNetworkDialog(HomeworkChapterExamActivity.this);
                } else {
                    ToastUtil.showToastById(self, R.string.toast_simulation_zerodone);
                }
                break;
            // Opens the answer card for a result; it is ignored while questions are still loading.
            case R.id.iv_map:// 题号
                if (loadingLayout.isShown()) {
                    return;
                }
                Intent questionIntent = new Intent(self, HomeworkQuestionListActivity.class);
                Bundle bundle = new Bundle();
                // Outside mode 1 the answered ids are the keys of selectedAnswers, and the answer
                // map is passed along; the application also records this activity as current.
                if (cmd != 1) {
                    doneQuestionIds2 = new ArrayList<String>();
                    Set<String> keySet = selectedAnswers.keySet();
                    if (keySet != null) {
                        doneQuestionIds2.addAll(keySet);
                    }
                    bundle.putSerializable("optionSelectAnswerMap", selectedAnswers);
                    ((ModelApplication) getApplicationContext()).setCurrentActivity(this);
                } else {
                    // In mode 1, if a list screen is already open, closing this one returns to it
                    // instead of opening another.
                    for (Activity activity: TimeFormatter.activityStack) {
                        if (activity.getClass().equals(HomeworkQuestionListActivity.class)) {
                            finish();
                            return;
                        }
                    }
                    bundle = getIntent().getExtras();
                    bundle.putSerializable("questionResults", questionResults2);
                }
                bundle.putSerializable("questions", questions);
                bundle.putStringArrayList("doneQuestionIds", doneQuestionIds2);
                bundle.putInt("cmd", cmd);
                bundle.putInt("useTime", useTime);
                bundle.putString("partName", partName);
                questionIntent.putExtras(bundle);
                startActivityForResult(questionIntent, 1);
                break;
            // Online and logged in, the server toggles the favourite (type "3"); online and logged
            // out, the login screen opens; offline, the local store decides whether to mark or
            // unmark.
            case R.id.tv_fav:

                if (NetworkUtil.isNetworkAvailable(self)) {
                    if (PageExtra.isLogin()) {
                        favoriteHelper.toggleCollect(currentQuestionId, cwId, "3", favoriteView);
                    } else {
                        startActivity(new Intent(HomeworkChapterExamActivity.this, LoginActivity.class));
                    }
                } else {
                    if (!QuestionDb.isStoredQuestion(currentQuestionId, PageExtra.getUid())) {
                        favoriteHelper.markCollected("1", cwId, currentQuestionId, favoriteView);
                    } else {
                        favoriteHelper.markUncollected(currentQuestionId, favoriteView);
                    }
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        TimeFormatter.activityStack.remove(this);
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timerRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        timerRunning = true;
    }

}
