/*
 * Runs a question-answering screen whose behaviour is chosen by the integer mode read from the
 * intent's cmd extra: it loads a question set, shows it in a filterable pager, collects answers,
 * and then submits them or shows them for review. initViews reads the intent, initLoad starts
 * loadRunnable on a worker thread, and the loader classes report back through handler message
 * codes. Those codes lead to onDataReady or the 202 branch, and both rebuild the pager through
 * refreshAnswerCard. The answers map, questionIds and homeworkItems are shared by the pager, the
 * answer-card fragments and the submit code. viewState 256 or 257 decides whether pages take input
 * or show analysis, and ExamSubmitReceiver closes the submit flow.
 */
package com.obdera.yuanjian.question;

import com.obdera.yuanjian.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseFragmentActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.LessonTestExamScene;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.yuanjian.exam.newexam.data.entity.ExamResultBean;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.data.entity.RecordHistory;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionAnswerCardFragment;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionFragment;
import com.obdera.yuanjian.exam.newexam.fragment.SolutionAnswerCardFragment;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerItemView;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionActionBar;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionInfoBar;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.exam.newexam.widget.FilterableViewPager;
import com.obdera.yuanjian.exam.ui.CalcActivity;
import com.obdera.yuanjian.exam.widget.ExamBottomDialog;
import com.obdera.yuanjian.exam.widget.RemoveSuccessDialog;
import com.obdera.yuanjian.examkit.base.util.FromSourceUtil;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.request.PointTestLoader;
import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.exam.request.QuestionCollectManager;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.collect.request.ResponseCallback;
import com.obdera.yuanjian.exam.api.ExamStoreLoader;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.question.cache.ExamSubmitHelper;
import com.obdera.yuanjian.question.cache.HomeWorkDoRequest;
import com.obdera.yuanjian.question.cache.HomeworkQuestionLoader;
import com.obdera.yuanjian.question.cache.PaperQuestionLoader;
import com.obdera.yuanjian.question.cache.QuestionCache;
import com.obdera.yuanjian.question.cache.QuestionFetcher;
import com.obdera.yuanjian.question.cache.QuestionSceneLoader;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sign.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 题库主页面
 */
public class GBDoQuestionActivity extends BaseFragmentActivity {
    /**
     * Static, so other classes can read the prepareID extra of the most recently created screen;
     * initViews overwrites it each time.
     */
    public static String prepareId;
    /**
     * Set to the newest screen in initViews and returned by getInstance.
     */
    public static GBDoQuestionActivity instance;

    /**
     * Returned to the question pages by questionCallback.isExamMode. It is cleared when a mode 2
     * submission without taskId starts, or when the 202 branch keeps a teacher-assigned record in
     * the answering view.
     */
    private boolean canEdit = true;// 是否允许修改问题的答案
    /**
     * Set after a mode 2 submit, or in setupPager for a teacher record with actionStatus 1.
     * answerCardCallback.canSubmit and the mode 2 back handling read it.
     */
    private boolean submitted = false;
    private int mode;// 操作方式
    /**
     * Keyed by question id and holding only non-empty answers: saveAnswer and saveCurrentAnswer
     * remove an entry when its answer is empty, so size() is the number of answered questions.
     * loadCacheMap and resetReferences replace the map object itself.
     */
    private HashMap<String, UserAnswer> answers = new HashMap<String, UserAnswer>();// 用户答案集合
    public int viewState = 256;// 页面状态：256 作答中，257 查看解析
    /**
     * Filled by questionCallback.onQuestionShown with the title-bar clock reading at the moment
     * each question id is shown.
     */
    private HashMap<String, Integer> timeMap = new HashMap<String, Integer>();
    /**
     * Set by handler message 203; once the reload finishes, setupPager switches to the analysis
     * state and adds the solution card.
     */
    private boolean reloading = false;// 提交后重新加载
    /**
     * Defaults to the isShowAnswer extra in modes 1 and 2 and follows taskQuestion.isSubmitted
     * after messages 6, 200 and 201. It gates jumping from the solution card to a question and
     * also controls that card's bottom bar.
     */
    private boolean showAnswer = true;// 是否允许查看答案
    private RecordBean recordBean;// 记录数据
    private String recordType;// 记录类型
    private String examPaperId;
    private String siteCwName;
    private String taskId;
    private String courseId;
    private String siteCourseId;
    private String classId;
    private String sceneTeachId;
    private int actionStatus;
    private String beginTime;
    private String locationDesc;
    private String cwId;
    public String pointId;
    public String chapterId;

    private String cwareId;// 课件编号（用于获取试卷题库）
    private String eduSubjectName;

    public HashMap<String, ErrorQuestion> errorQuestions;

    private ExamSubmitReceiver submitReceiver;// 监听交卷广播
    private ArrayList<String> questionIds;// 问题id集合
    private Homework homework;// 作业
    private String homeworkId;
    private Paper paper = null;
    /**
     * 上次缓存的记录
     */
    private RecordHistory examCache;
    private RemoveSuccessDialog messageDialog;// 移除错题（收藏）提示
    private String title;// 页面标题

    private PointTestInfo pointTest;
    /**
     * When true and handler message 200 arrives with examCache loaded, the homework questions are
     * taken from the cache rather than from the message.
     */
    private boolean isCache;

    private HashMap<String, QuestionArray> homeworkItems;// 问题信息

    private QuestionDetail taskQuestion;
    /**
     * Holds the loaded QuestionDetail under the key "taskQuestion"; saveHomeworkCache stores this
     * map so that a cached start can rebuild taskQuestion from it.
     */
    private HashMap<String, Object> cacheMap;
    private LessonTestExamScene sceneExam;
    /**
     * Recorded only in the analysis state 257, so in the answering state switchFilter applies the
     * filter again on every call.
     */
    private String currentFilter;
    private QuestionPagerAdapter pagerAdapter;
    private ExitConfirmDialog confirmDialog;
    /**
     * Built lazily by getQuestionArray and set back to null by removeQuestion, so the grouping is
     * rebuilt after the question list changes.
     */
    private QuestionPart[] questions;
    /**
     * Built lazily by getAnswerItem, with one entry per position in questionIds.
     */
    private AnswerItemView.StatusAnswerItem[] answerItemViews;
    /**
     * Built lazily by getAnswerCardItem, with one entry per position in questionIds.
     */
    private AnswerItemView.ExamAnswerItem[] answerCardItems;
    private ExamApiParams requestBuilder;

    /**
     * 控件
     */
    private RelativeLayout rootLayout;// 根容器
    private QuestionTitleBar titleBar;// 页面顶部信息
    private QuestionInfoBar infoBar;// 问题信息栏(试题类型、问题序号)
    private FilterableViewPager viewPager;
    private QuestionActionBar actionBar;
    private ErrorView emptyView;
    private LoadingLayout loadingLayout;
    private LoadingLayout errorLayout;

    /**
     * 根据操作方式，读入相应的问题
     */
    Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // Executes on the worker thread created by startLoadThread, and each branch starts a
            // loader that reports back through handler. Modes 0, 5 and 9 read examCache first so
            // that onDataReady can later restore the saved answers and page. Modes 5 and 9 first
            // look up a JSON copy in PaperCache, under a key built from the user id and the work
            // or paper id. If one is found they parse it and return, and no network request is
            // made.
            switch (mode) {
                case 0:
                    if (examCache == null) {
                        examCache = loadExamCache();
                    }
                    // Mode 0 always fetches from the server, so without a network the screen
                    // closes after showing the toast.
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        QuestionFetcher.fetchVideoPaperQuestions(getApplicationContext(), handler, paper);
                    } else {
                        showNoNetwork();
                        finish();
                    }
                    break;
                case 1:
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        loadQuestionsFromServer();
                    } else {
                        showNoNetwork();
                        finish();
                    }
                    break;
                case 2:
                    loadHomework();
                    break;
                case 3:
                    QuestionFetcher.fetchMistakeQuestions(activity, courseId, "0", pointId, chapterId, handler);
                    break;
                case 4:
                    QuestionFetcher.fetchOfflineQuestions(activity, courseId, "0", pointId, chapterId, handler);
                    break;
                case 5:
                    if (examCache == null) {
                        examCache = loadExamCache();
                    }
                    // Key example: uid "u1" and work id 42 give "GBHomeWorku142".
                    String taskJson = PaperCache.getInstance().getPref("GBHomeWork" + PageExtra.getUid() + homework.getWorkId());
                    if (!TextUtils.isEmpty(taskJson)) {
                        HomeWorkDoRequest.parseHomeWorkResponse(taskJson, "" + homework.getWorkId(), handler);
                        return;
                    }
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        requestHomeworkQuestions();
                    } else {
                        showNoNetwork();
                        finish();
                    }
                    break;
                case 6:
                    new PointTestLoader(activity, handler).loadQuestions(pointTest);
                    break;
                case 9:
                    if (examCache == null) {
                        examCache = loadExamCache();
                    }
                    // Same lookup pattern as mode 5, but the key is built from "GBExam" and the
                    // paper id.
                    String json = PaperCache.getInstance().getPref("GBExam" + PageExtra.getUid() + paper.getPaperID());
                    if (!TextUtils.isEmpty(json)) {
                        PaperQuestionLoader.parsePaperQuestions(handler, paper, json);
                        return;
                    }
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        PaperQuestionLoader.fetchPaperQuestions(getApplicationContext(), handler, paper, cwareId);
                    } else {
                        showNoNetwork();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    // 请求完问题的处理
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field of the activity, so it runs on the main thread.
            // Loaders may therefore post from worker threads, and all view work below happens on
            // the UI thread.
            switch (msg.what) {
                // Only rebuilds the pager from the current questionIds.
                case 12:
                    refreshAnswerCard();
                    break;
                // Sent, for example, by the EventBus subscriber after it stores the scene exam; it
                // refreshes the cache and rebuilds the pager.
                case 14:
                    onDataReady();
                    break;
                // Reloads the cache with error collection switched on, then rebuilds the pager so
                // the error map is available to the pages.
                case 933:
                    resetCachedQuestions();
                    refreshAnswerCard();
                    break;
                case 202:
                    // Takes the answers from QuestionCache.examQuestions before choosing the view
                    // state, so the pages render with those answers.
                    resetReferences();
                    if (TextUtils.isEmpty(taskId) && isTeacherWorkMode() && 1 == actionStatus) {// 老师布置作业不能查看答案
                        // Stays in the answering state with editing off, so the pages show without
                        // analysis. Every other case goes to 257, and setMode stops the timer
                        // there.
                        viewState = 256;
                        canEdit = false;
                        setMode(256);
                        applyViewMode(mode, 256);
                    } else {
                        viewState = 257;
                        setMode(257);
                        applyViewMode(mode, 257);
                    }
                    refreshAnswerCard();
                    break;
                case 203:
                    // Forces mode 2 and reruns loadRunnable, which then calls loadHomework;
                    // setupPager's reloading branch opens analysis once the data arrives.
                    reloading = true;
                    mode = 2;
                    startLoadThread();
                    break;
                case 6:
                case 200:
                case 201:
                    // Message 200 with isCache and a loaded examCache restores taskQuestion from
                    // the saved homework map. Every other case takes the QuestionDetail from
                    // msg.obj and stores it under "taskQuestion".
                    if (msg.what == 200 && isCache && examCache != null) {
                        cacheMap = examCache.getHomeWorkQues();
                        taskQuestion = (QuestionDetail) cacheMap.get("taskQuestion");
                    } else {
                        taskQuestion = (QuestionDetail) msg.obj;
                        if (cacheMap == null) {
                            cacheMap = new HashMap<String, Object>();
                        }
                        cacheMap.put("taskQuestion", taskQuestion);
                    }

                    // Only the cache branch can leave cacheMap null or empty, because the other
                    // branch always puts one entry.
                    if (cacheMap == null || cacheMap.size() == 0) {
                        showEmptyMessage(mode);
                        finish();
                        return;
                    }

                    if (taskQuestion != null) {
                        siteCourseId = taskQuestion.getPaperName();
                        // showAnswer follows the submitted flag, so until the work is submitted
                        // the solution card cannot jump to a question.
                        showAnswer = taskQuestion.isSubmitted();
                    }
                    onDataReady();
                    break;
                default:
                    break;
            }
        }

    };

    public QuestionPagerAdapter.DataProvider pagerCallback = new QuestionPagerAdapter.DataProvider() {

        @Override
        public HashMap<String, UserAnswer> getUserAnswers() {
            // Returns the field on each call, so the adapter still sees the current map after
            // loadCacheMap or resetReferences replace it.
            return answers;
        }

        @Override
        public int getDisplayMode() {
            return viewState;// 页面控制
        }

        @Override
        public QuestionFragment.QuestionCallback getQuestionCallback() {
            return questionCallback;// 问题控制
        }

        @Override
        public HashMap<String, ErrorQuestion> getErrorQuestions() {
            return errorQuestions;
        }

    };

    QuestionActionBar.ActionBarCallback actionBarCallback = new QuestionActionBar.ActionBarCallback() {

        @Override
        public void onEraseClick() {
            // Removing a question needs the server, so the confirmation is shown only when a
            // network is available.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                showDeleteDialog(activity, viewPager.getCurrentItem(), "是否删除错题");
            } else {
                showNoNetwork();
            }
        }

        @Override
        public void onPreviousClick() {
            // Acts only in the answering state. It stores the visible page's answer first, so the
            // answer card counts it, and then opens the card.
            if (viewState == 256) {
                saveCurrentAnswer();
                showAnswerCard();
            }
        }

        @Override
        public void onNextClick() {
            // Opens CalcActivity on top of this screen without saving anything first.
            startActivity(new Intent(activity, CalcActivity.class));
        }

        @Override
        public void onReportClick() {
            showCardSettings(GBDoQuestionActivity.this);
        }

        @Override
        public void onAnswerCardClick() {
            // Toggles the analysis section on the visible question page.
            currentQuestionFragment().toggleAnalysis();
        }

        @Override
        public void onCollectClick() {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                // In the wrong-question and collect modes this button asks to remove the question
                // from that list; in other modes it toggles the favourite.
                if (FromSourceUtil.isWrongMode(mode)) {
                    showDeleteDialog(activity, viewPager.getCurrentItem(), "是否删除错题");
                } else if (FromSourceUtil.isCollectMode(mode)) {
                    showDeleteDialog(activity, viewPager.getCurrentItem(), "是否取消收藏");
                } else {
                    try {
                        // The icon is set to the opposite of the locally stored state before the
                        // request is sent, so it shows the intended state at once. Any exception
                        // is only printed.
                        actionBar.setCollected(!QuestionDb.isStoredQuestion(currentQuestionId(), PageExtra.getUid()));
                        new QuestionCollectManager(activity).toggleCollect(currentQuestionId(), cwId, locationDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showNoNetwork();
            }
        }
    };

    QuestionTitleBar.QuestionTitleBarCallback titleBarCallback = new QuestionTitleBar.QuestionTitleBarCallback() {

        @Override
        public void onTimeTick(long time) {
            // Checked on every clock tick, but only for mode 5, whose deadline is the homework
            // close date.
            if (mode == 5) {
                // 作业截止时间到，自动提交
                long endTime = DateUtils.toCompactTime(homework.getCloseDate());
                // Both sides are yyyyMMddHHmmss digit strings read as numbers, so numeric order
                // matches time order; the first tick at or after the close time submits.
                if (DateUtils.nowAsNumber("yyyyMMddHHmmss") >= endTime) {
                    autoSubmitOnTimeout();
                }
            }
        }

        @Override
        public void onSubmitClick() {
            if (NetworkUtil.isNetworkAvailable(GBDoQuestionActivity.this)) {
                onSubmitClicked();
            } else {
                showNoNetwork();
            }
        }

        @Override
        public void onTimeComplete() {
            // Modes 0, 2 and 9 submit when the countdown ends; other modes ignore it.
            if (mode == 0 || mode == 2 || mode == 9) {
                Logger2.logInfo("AAA", "时间到达，自动交卷2");
                autoSubmitOnTimeout();
            }
        }

        @Override
        public void onBackClick() {
            onBackPressed();
        }
    };

    SolutionAnswerCardFragment.SolutionAnswerCardController solutionCardCallback = new SolutionAnswerCardFragment.SolutionAnswerCardController() {

        @Override
        public AnswerItemView.AnswerItemBase getItem(int index) {
            return getAnswerCardItem(index);
        }

        @Override
        public boolean hideCard() {
            // Hides rather than removes the solution card, so the same fragment is shown again by
            // showSolutionCard or addSolutionCard. Returns true to report that the card was
            // handled.
            hideFragment(SolutionAnswerCardFragment.class);
            return true;
        }

        @Override
        public void selectItem(int index) {
            if (showAnswer) {
                hideCard();
                // The page offset is set before switchFilter, so the pager rebuilt by the filter
                // opens at the chosen index.
                pagerAdapter.setPageOffset(index);
                switchFilter("ALL_QUES", index);
            }
        }

        @Override
        public ExamResultBean getExamResult() {
            return buildResult();
        }

        @Override
        public QuestionPart[] getItems() {
            return getQuestionArray();
        }

        @Override
        public boolean isShowTopDesc() {
            // True for mode 0, and for mode 1 when the record type is "2" or "5".
            return mode == 0
                    || (mode == 1 && "2".equals(recordType))
                    || (mode == 1 && "5".equals(recordType));
        }

        @Override
        public boolean isShowBottomBar() {
            return showAnswer;
        }

        @Override
        public boolean isShowShareButton() {
            // The share button is hidden for mode 2 and for teacher-assigned records.
            return !isReadOnlyMode();
        }

        @Override
        public void onShowAll() {
            hideCard();
            switchFilter("ALL_QUES", 0);
        }

        @Override
        public void onShowWrongQuestions() {
            hideCard();
            switchFilter("MIS_QUES", 0);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void prepareData() {
        }

    };

    public QuestionFragment.QuestionCallback questionCallback = new QuestionFragment.QuestionCallback() {

        @Override
        public void onReset() {
            // Shows the score tip dialog instead of clearing anything here.
            ExamHelper.showScoreTipDialog(activity);
        }

        @Override
        public boolean isExamMode() {
            return canEdit;
        }

        @Override
        public QuestionArray getQuestionInfo(String id) {
            // Before the items load this returns an empty QuestionArray; afterwards an unknown id
            // gives null from the map.
            return homeworkItems == null ? new QuestionArray() : homeworkItems.get(id);
        }

        @Override
        public UserAnswer getSavedAnswer(String id) {
            return answers == null ? null : answers.get(id);
        }

        @Override
        public void onQuestionShown(String questionId) {
            // Records the clock reading at the moment the page appears, truncated to int.
            timeMap.put(questionId, (int) titleBar.getClockNowTime());
        }

        @Override
        public void saveAnswer(UserAnswer answer, boolean autoSlide) {
            if (answer == null) {
                return;
            }

            // 清空答案处理，多选无答案时也是非空字符串
            if (QuestionTypes.isAnswerEmpty(answer)) {
                answers.remove(answer.getQuestionId());
            } else {
                // In the analysis state the fragment's new answer object has no result of its own,
                // so the result already judged for that question is copied onto it before it
                // replaces the old one.
                if (viewState == 257) {
                    UserAnswer prevAnswer = answers.get(answer.getQuestionId());
                    if (prevAnswer != null) {
                        answer.setAnswerResult(prevAnswer.getAnswerResult());
                    }
                }
                answers.put(answer.getQuestionId(), answer);
            }

            // scrollToNext moves one page forward, or opens the answer card when the page is the
            // last one.
            if (autoSlide) {
                scrollToNext();
            }
        }

        @Override
        public Question2 getQuestion(String questionId) {
            return QuestionCache.findQuestion(questionId);
        }

        @Override
        public void onQuestionHidden(String questionId) {
        }
    };

    /**
     * 答题卡控制
     */
    QuestionAnswerCardFragment.QuestionAnswerCardDataSource answerCardCallback = new QuestionAnswerCardFragment.QuestionAnswerCardDataSource() {

        @Override
        public AnswerItemView.AnswerItemBase getItem(int position) {
            return getAnswerItem(position);
        }

        @Override
        public boolean hideCard() {
            // Removes the answer card fragment completely; showAnswerCard creates a new one the
            // next time.
            removeFragment(QuestionAnswerCardFragment.class);
            return true;
        }

        @Override
        public void selectItem(int index) {
            // The card is removed before the pager moves, so the chosen page becomes visible.
            hideCard();
            viewPager.setCurrentItem(index);
        }

        @Override
        public int getDoneCount() {
            // Counts saved answers, which all hold non-empty input.
            return answers.size();
        }

        @Override
        public QuestionPart[] getQuestions() {
            return getQuestionArray();
        }

        @Override
        public int getTotalCount() {
            // Returns the number of unanswered questions; for example, 10 ids with 4 saved answers
            // give 6.
            return questionIds.size() - answers.size();
        }

        @Override
        public boolean canViewSolution() {
            return !isReadOnlyMode();
        }

        @Override
        public boolean canSubmit() {
            // The submit action stays available until submitted is set.
            return !submitted;
        }

        @Override
        public void submit() {
            hideCard();
            onSubmitClicked();
        }

        @Override
        public void prepareData() {
        }
    };

    /**
     * Tallies the answers over questionIds into an ExamResultBean holding counts, score, accuracy
     * rate and spent seconds. It is read by the solution card and by each submit call.
     */
    ExamResultBean buildResult() {
        int rightAnswerCount = 0, wrongAnswerCount = 0;
        int judgedCount = 0;// 已判对错的题数
        float score = 0f;
        // Unanswered ids are skipped. A result of 1 counts as right and adds the answer's score,
        // -1 counts as wrong, and any other result is skipped without counting as judged, so
        // judgedCount always equals right plus wrong.
        for (String qid : questionIds) {
            UserAnswer answer = answers.get(qid);
            if (answer == null) {
                continue;
            } else if (answer.resolveAnswerResult() == 1) {
                rightAnswerCount++;
                score += answer.getUserScore();
            } else if (answer.resolveAnswerResult() == -1) {
                wrongAnswerCount++;
            } else {
                continue;
            }
            judgedCount++;
        }
        ExamResultBean bean = new ExamResultBean();
        bean.setTotalQuesCount(questionIds.size());// 问题数
        bean.setDoneQuesCount(answers.size());// 回答数
        bean.setRightAnswerCount(rightAnswerCount);// 正确问题数
        bean.setWrongAnswerCount(wrongAnswerCount);// 错误问题数
        bean.setExamScore(score);
        if ((wrongAnswerCount + rightAnswerCount) > 0) {
            // Percentage rounded to two decimals: 2 right out of 3 judged gives 66.666…, times 100
            // is 6666.66, which rounds to 6667, and dividing by 100 gives 66.67.
            double finalRate = (int) Math.round(rightAnswerCount * 100.0 / judgedCount * 100.0) / 100.00;
            bean.setRightRate(finalRate);
        }
        // Mode 1 replaces the computed rate with the record's accuracy string, using "0" when it
        // is empty; Double.parseDouble throws if the string is not numeric.
        if (mode == 1) {
            String accuracy = recordBean.getAccuracy();
            String rate = TextUtils.isEmpty(accuracy) ? "0" : accuracy;
            bean.setRightRate(Double.parseDouble(rate));
        }
        if (mode == 1) {
            String spendTime = recordBean.getSpendTime();
            // A stored spend time of "0" falls back to a preference keyed by record type and
            // record id; for example, type "3" and id "77" give "3_77".
            if ("0".equals(recordBean.getSpendTime())) {
                spendTime = AppPreferences.getInstance3().getString(recordType + "_" + recordBean.getRecordId());
            }

            spendTime = TextUtils.isEmpty(spendTime) ? "0" : spendTime;
            // Integer.valueOf needs a plain integer string, and an empty value has already been
            // turned into "0".
            bean.setSpendTimeSecond(Integer.valueOf(spendTime));
        } else {
            // Other modes use the seconds counted by the title bar clock.
            bean.setSpendTimeSecond((int) titleBar.getSpendTime());
        }
        return bean;
    }

    private void resetQuestionIds() {
        // The shared QuestionCache.questionIds is adopted only while this screen has no ids of its
        // own, so a list that already has entries is kept.
        if (questionIds == null || questionIds.size() == 0) {
            questionIds = QuestionCache.questionIds;
        }
        resetHomeworkItems();
    }

    /**
     * 设置问题内容
     */
    private void resetHomeworkItems() {
        homeworkItems = QuestionCache.questionInfos;
    }

    /**
     * 读缓存
     */
    private RecordHistory loadExamCache() {
        // The key comes from buildCacheKey, which is null for every mode except 0, 5 and 9.
        return ExamCacheHelper.readCachedPaperData(activity, buildCacheKey(mode));
    }

    private void removeFragment(Class clazz) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Only an exit animation is set, so the card slides down as it is removed.
        fragmentTransaction.setCustomAnimations(0, R.anim.out_to_down, 0, 0);
        fragmentTransaction.remove(getSupportFragmentManager()
                .findFragmentByTag(clazz.getSimpleName()));
        // When the activity is finishing the transaction is dropped; otherwise
        // commitAllowingStateLoss lets the commit go through even after the state is saved.
        if (isFinishing()) {
            return;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * index and id must refer to the same question; removeAndRefresh passes
     * questionIds.get(index). The list entry is removed only when index is in range.
     */
    private void removeQuestion(int index, String id) {
        if (errorQuestions != null) {
            errorQuestions.remove(id);
        }
        if (homeworkItems != null) {
            homeworkItems.remove(id);
        }
        if (questionIds != null && questionIds.size() > index) {
            questionIds.remove(index);
        }

        // 题目列表变化后重新生成
        questions = null;
        answerItemViews = null;
    }

    /**
     * 读取答案缓存
     */
    private void loadCacheMap() {
        // Replaces the answers map with the one saved in the cache; without a cache the current
        // map is kept.
        if (examCache != null) {
            answers = examCache.getUserAnswerMap();
        }
    }

    /**
     * 试卷缓存保存
     */
    private void saveCache() {
        // Saves the answers, the current page and the elapsed seconds under the paper cache key,
        // so onDataReady and setupPager can restore them on the next start.
        RecordHistory history = new RecordHistory();
        history.setRecordCmd(mode);// 录入模式
        history.setTotalQuesCount(questionIds.size());// 设置问题总个数
        history.setUserAnswerMap(answers);// 设置答案 Map
        history.setLeaveIndex(viewPager.getCurrentItem());// 设置离开时的索引
        history.setLeaveUseTime((int) titleBar.getSpendTime());// 设置离开时的用时
        history.setNowDate(new Date());// 目前日期
        history.setUserAnswerSize(answers.size());
        ExamCacheHelper.saveRecordHistory(activity, buildCacheKey(mode), history);
    }

    /**
     * 保存当前答案
     */
    private void saveCurrentAnswer() {
        // Pulls the visible page's answer into the map; this is needed before the answer card
        // opens and before progress is saved.
        QuestionFragment current = currentQuestionFragment();
        if (current == null) {
            return;
        }

        // Only pages whose fragment reports hasNoOptions are read here; otherwise the map is
        // filled through questionCallback.saveAnswer.
        if (current.hasNoOptions()) {
            UserAnswer answer = current.getUserAnswer();
            if (answer == null) {
                return;
            }
            if (QuestionTypes.isAnswerEmpty(answer)) {
                answers.remove(answer.getQuestionId());// 没有作答，移除
            } else {
                answers.put(answer.getQuestionId(), answer);
            }
        }
    }

    /**
     * 作业时保存缓存
     */
    private void saveHomeworkCache() {
        // Same record as saveCache, plus cacheMap, so that a later start with isCache can rebuild
        // taskQuestion from message 200.
        RecordHistory history = new RecordHistory();
        history.setRecordCmd(mode);
        history.setTotalQuesCount(questionIds.size());
        history.setUserAnswerMap(answers);
        history.setLeaveIndex(viewPager.getCurrentItem());
        history.setLeaveUseTime((int) titleBar.getSpendTime());
        history.setNowDate(new Date());
        history.setUserAnswerSize(answers.size());
        history.setHomeWorkQues(cacheMap);
        ExamCacheHelper.saveRecordHistory(activity, buildCacheKey(mode), history);
    }

    private void readIntentType() {
        // Mode 5 takes everything from the Serializable homework extra, and homeworkId is that
        // work id as a string.
        if (mode == 5) {
            locationDesc = "2";
            Bundle extras = getIntent().getExtras();
            homework = (Homework) extras.getSerializable("homework");
            title = homework.getWorkName();
            homeworkId = "" + homework.getWorkId();
            cwId = homework.getCwId();
            isCache = extras.getBoolean("isCache", false);
        } else if (mode == 0 || mode == 9) {
            if (paper != null) {
                if ("6".equals(paper.getPaperUse())) {
                    locationDesc = "4";
                } else {
                    locationDesc = "5";
                }
            }
            if (paper != null) {
                cwId = paper.getCwID();
            }
        }
        // After this, cwId is never null or blank-but-non-empty: it is either a value or "".
        if (StringUtil.isBlank(cwId)) {
            cwId = "";
        }
    }

    /**
     * 根据模式和页面状态设置底部操作栏
     */
    private void applyViewMode(int mode, int viewState) {
        // The parameters shadow the fields of the same names; callers pass the target state, which
        // may differ from viewState at the time of the call.
        switch (mode) {
            case 3:
                if (viewState == 256) {
                    actionBar.showExtendedActions();
                } else {
                    actionBar.showNextOnlyHidingExtended();
                }
                break;
            case 4:
                if (viewState == 256) {
                    actionBar.showAllActions();
                } else {
                    actionBar.showNextOnlyAlt();
                }
                break;
            case 6:
                if (viewState == 256) {
                    actionBar.showCollect();
                } else {
                    actionBar.showCollectOnly();
                }
                break;
            case 2:
                if (viewState == 256) {
                    actionBar.showPreviousNextOnly();
                } else {
                    actionBar.showNextOnly();
                }
                break;
            case 5:
            // Modes 5 and 9 use the same bar in both states.
            case 9:
                actionBar.showPreviousNext();
                break;
            // Every mode without its own case lands here; teacher-assigned records get no collect
            // button.
            default:
                if (viewState == 256) {
                    if (isTeacherWorkMode()) {// 老师布置的作业
                        actionBar.showPreviousNextOnly();
                    } else {
                        actionBar.showPreviousNextCollect();
                    }
                } else {
                    if (isTeacherWorkMode()) {// 老师布置的作业
                        actionBar.showNextOnly();
                    } else {
                        actionBar.showNextAndCollect();
                    }
                }
                break;
        }
    }

    private void setClockTitle(int mode) {
        switch (mode) {
            // Only modes 7 and 8 get a fixed label here; the other modes get their title from
            // setMode.
            case 7:
                titleBar.setClockText("全部错题");
                break;
            case 8:
                titleBar.setClockText("全部收藏题");
                break;
        }
    }

    private boolean isAnswerCardVisible() {
        QuestionAnswerCardFragment fragment = (QuestionAnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName());
        // The card counts as visible only if it is attached and shown, not merely present in the
        // fragment manager.
        return fragment != null && fragment.isVisible();
    }

    /**
     * 切换到答题卡
     */
    private void showAnswerCard() {
        // Mode 6 returns at once, so it never adds an answer card.
        if (mode == 6) {
            // 点测验只有横屏
            return;
        }
        // The card is added only once, tagged with its class name; that tag is how
        // isAnswerCardVisible and removeFragment find it later.
        if (getSupportFragmentManager().findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName()) == null) {
            QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
            answerCardCallback.attachTo(fragment);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.in_from_down, R.anim.out_to_down);
            fragmentTransaction.add(R.id.root_layout2, fragment,
                    QuestionAnswerCardFragment.class.getSimpleName());
            if (isFinishing()) {
                return;
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 自动提交（时间到）
     */
    private void autoSubmitOnTimeout() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Without a network nothing is submitted and the timer event only shows a toast. With
            // no answers the screen closes instead of submitting.
            if (answers == null || answers.size() == 0) {
                Toast.makeText(this, "作答时间到，自动退出", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                submitAnswers();
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        String title;
        String buttonText;
        // Paper modes 0 and 9 and homework mode 5 offer to pause, since saveProgress keeps their
        // answers; the other modes just offer to quit.
        if (mode != 0 && mode != 9 && mode != 5) {
            title = "您是否要退出做题?";
            buttonText = "确定";
        } else {
            title = "您是否要停止做题?";
            buttonText = "暂停做题";
        }
        confirmDialog = new ExitConfirmDialog(activity);
        confirmDialog.show();
        ExitConfirmDialog.ExitConfirmView cv = confirmDialog.getContentView();
        cv.messageView.setText(title);
        cv.exitButton.setText(buttonText);
        confirmDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // saveProgress may already call finish for some modes; finish runs here anyway
                // after the dialog is dismissed.
                saveProgress();
                confirmDialog.dismiss();
                finish();
            }

        });
        confirmDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelable(true);
    }

    /**
     * Builds one status item per question id, in questionIds order, from homeworkItems.
     */
    private void buildAnswerItemViews() {
        int count = questionIds.size();
        answerItemViews = new AnswerItemView.StatusAnswerItem[count];

        for (int i = 0; i < count; i++) {
            AnswerItemView.StatusAnswerItem item = new AnswerItemView.StatusAnswerItem(
                    homeworkItems.get(questionIds.get(i)));
            answerItemViews[i] = item;
        }
    }

    /**
     * 删除错题或取消收藏前确认
     */
    private void showDeleteDialog(Context context, final int position, String message) {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView cv = dialog.getContentView();
        cv.messageView.setText(message);
        cv.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is checked when the button is clicked; in modes that are neither
                // wrong-question nor collect, confirming only closes the dialog.
                if (FromSourceUtil.isWrongMode(mode)) {
                    removeWrongQuestion(position);
                } else if (FromSourceUtil.isCollectMode(mode)) {
                    cancelCollect(position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Same construction as buildAnswerItemViews, but the items show judged results.
     */
    private void buildAnswerCardViews() {
        int count = questionIds.size();
        answerCardItems = new AnswerItemView.ExamAnswerItem[count];
        for (int i = 0; i < count; i++) {
            AnswerItemView.ExamAnswerItem item = new AnswerItemView.ExamAnswerItem(
                    homeworkItems.get(questionIds.get(i)));
            answerCardItems[i] = item;
        }
    }

    private void confirmSubmit() {
        final ExitConfirmDialog dialog;
        // Both branches build the same dialog. Only the first branch, taken for a paper whose
        // showAnswer is 0 or 1, also closes the screen afterwards in mode 2.
        if (paper != null
                && (paper.getShowAnswer() == 0 || 1 == paper.getShowAnswer())) {
            dialog = new ExitConfirmDialog(activity);
            dialog.show();
            dialog.getContentView().messageView.setText("提交后将不能再次作答，确定提交吗");
            // The roles are swapped: the exit button is relabelled 取消 and only dismisses, while
            // the cancel button is relabelled 提交 and submits.
            dialog.getContentView().exitButton.setText("取消");
            dialog.getContentView().cancelButton.setText("提交");

            dialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFinishing is checked first, so dismiss is not called on a dialog whose
                    // activity is closing.
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAnswers();
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                    if (mode == 2) {
                        finish();
                    }
                }
            });
            dialog.setCancelable(true);
        } else {
            dialog = new ExitConfirmDialog(activity);
            dialog.show();
            dialog.getContentView().messageView.setText("提交后将不能再次作答，确定提交吗");
            dialog.getContentView().exitButton.setText("取消");
            dialog.getContentView().cancelButton.setText("提交");

            dialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAnswers();
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCancelable(true);
        }
    }

    /**
     * Copies one file to another path and returns true only after a full copy. An empty source, a
     * source equal to the target, or a missing source file returns false without touching the
     * target.
     */
    private boolean copyFile(String oldPath, String newPath) {

        InputStream is = null;
        FileOutputStream os = null;

        try {
            if (StringUtil.isNotEmptyOrNull(oldPath) && !newPath.equals(oldPath)) {
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    is = new FileInputStream(oldPath);
                    os = new FileOutputStream(newPath);

                    // Copies in 7 KB chunks; read returns -1 at end of file, which ends the loop.
                    byte[] buffer = new byte[1024 * 7];
                    int length;

                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }

                    os.close();
                    is.close();
                    return true;
                }
                return false;

            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(logTag, "备份数据库失败!");
            return false;
        } finally {
            // Both streams are closed again here, which also covers an exception thrown in the
            // middle of the copy.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showSubmitReminder() {
        // Shown by onBackPressed in mode 2 before submission. Its exit button is relabelled 提交 and
        // submits, while the cancel button only dismisses.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView cv = dialog.getContentView();
        cv.messageView.setText("退出做题前请先提交");
        cv.exitButton.setText("提交");
        dialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitAnswers();
                dialog.dismiss();
            }

        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
    }

    private void removeAndRefresh(int index) {
        // Removes the question at index and rebuilds the pager; setupPager clamps the current page
        // when the list shrinks.
        removeQuestion(index, questionIds.get(index));
        refreshAnswerCard();
    }

    private void showSubmitLayout() {
        // Mode 1 shows the full-screen loading layout that setupPager later removes after a
        // one-second delay. Other modes hide the submit button and show a loading layout below the
        // title bar until setupPager calls removeEmptyLayout.
        if (mode == 1) {
            showLoadingLayout();
            return;
        }
        titleBar.getTv_submit().setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.title_bar2);
        // While errorLayout or loadingLayout is set, onBackPressed simply finishes.
        errorLayout = ExamHelper.showLoadingLayout(rootLayout, errorLayout, params);
    }

    /**
     * 根据题目请求移除错题
     */
    private void removeWrongQuestion(final int pos) {
        // Reads the id before the request, since pos may point to another question once the list
        // changes.
        String questionId = questionIds.get(pos);
        String url = new ExamApiParams(activity).removeErrorQuestion(questionId, courseId);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The question is removed locally for any code in the response; only a JSON
                    // parse error or a network error leaves it in the list.
                    if (new JSONObject(s).getString("code").equals("1")) {
                        showToast("移除错题成功");
                    } else {
                        ToastUtil.showErrorToast(activity, "移除错题失败");
                    }
                    removeAndRefresh(pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showErrorToast(GBDoQuestionActivity.this, "网络异常");
            }
        });
        BaseApplication.getRequestQueue().add(stringRequest);
    }

    private void showCardSettings(Context context) {
        final ExamBottomDialog dialog = new ExamBottomDialog(context);
        dialog.show();

        // The shared isExaming preference selects which of the two modes is highlighted when the
        // dialog opens.
        if (AppPreferences.getInstance3().isExaming()) {
            dialog.setReciteModeTextColor(getResources().getColor(R.color.recite_mode_text));
            dialog.setAnswerModeTextColor(getResources().getColor(com.obdera.webcast.R.color.c_title_bar_bg_color));
            dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_examlight);
            dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem);
        } else {
            dialog.setReciteModeTextColor(getResources().getColor(com.obdera.webcast.R.color.c_title_bar_bg_color));
            dialog.setAnswerModeTextColor(getResources().getColor(R.color.recite_mode_text));
            dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem_light);
            dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_exam);
        }

        dialog.getAnswerModeText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing a mode stores it and applies it at once through applyDisplayMode, which
                // also closes the dialog.
                AppPreferences.getInstance3().setExaming(true);
                dialog.setReciteModeTextColor(getResources().getColor(R.color.recite_mode_text));
                dialog.setAnswerModeTextColor(getResources().getColor(com.obdera.webcast.R.color.c_title_bar_bg_color));
                dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_examlight);
                dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem);
                applyDisplayMode(dialog);
            }
        });
        dialog.getReciteModeText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferences.getInstance3().setExaming(false);
                dialog.setReciteModeTextColor(getResources().getColor(com.obdera.webcast.R.color.c_title_bar_bg_color));
                dialog.setAnswerModeTextColor(getResources().getColor(R.color.recite_mode_text));
                dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem_light);
                dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_exam);
                applyDisplayMode(dialog);
            }
        });
        dialog.getConfirmText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the adapter's display index changes, between 256 and 257; the viewState
                // field is not touched.
                if (pagerAdapter != null) {
                    pagerAdapter.setPageOffset(viewPager.getCurrentItem());
                    if (AppPreferences.getInstance3().isExaming()) {
                        pagerAdapter.setCurrentIndex(256);
                        actionBar.showPrevious();
                        titleBar.getTv_submit().setVisibility(View.VISIBLE);
                    } else {
                        pagerAdapter.setCurrentIndex(257);
                        actionBar.hidePrevious();
                        titleBar.getTv_submit().setVisibility(View.GONE);
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(final int pos) {
        // Only an empty list is guarded. On failure nothing happens and the question stays in the
        // list.
        if (ListUtils.isNotEmpty(questionIds)) {
            String questionId = questionIds.get(pos);

            new ExamStoreLoader(activity, handler).removeQuestion(questionId, courseId, pos, new ResponseCallback<Integer>() {

                @Override
                public void onSuccess(Integer data) {
                    showToast("取消成功");
                    removeAndRefresh(pos);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    private void showNoNetwork() {
        ToastUtil.showToastRes(this, R.string.net_unavailable);
    }

    /**
     * 解析数据完成
     */
    private void onDataReady() {
        // Final step of every successful load. It refreshes the shared cache, adopts its ids and
        // items, restores the cached answers, fixes the resume page, and builds the pager.
        QuestionCache.refreshCache();// 缓存数据
        resetQuestionIds();// 设置问题
        loadCacheMap();// 读取缓存
        if (examCache != null) {
            // 定位到第一道未作答的题
            if (answers.size() == questionIds.size()) {
                examCache.setLeaveIndex(questionIds.size() - 1);
            } else if (answers.size() != 0) {
                for (int i = 0; i < questionIds.size(); i++) {
                    String id = questionIds.get(i);
                    if (!answers.containsKey(id)) {
                        examCache.setLeaveIndex(i);
                        break;
                    }
                }
            } else {
                examCache.setLeaveIndex(0);
            }
        }
        refreshAnswerCard();
    }

    /**
     * 没有错题的提示
     */
    private void showNoWrongQuestion() {
        // Any earlier empty view is removed first, so only one is attached to the root layout.
        removeEmptyView();
        emptyView = new ErrorView(activity);
        emptyView.getRetryView().setVisibility(View.GONE);
        emptyView.setImageBackground(R.drawable.phone_exam_noquestion);
        emptyView.setMessage("没有错题喔，赶紧去做题吧！");
        titleBar.getTv_submit().setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.title_bar2);
        rootLayout.addView(emptyView.getView(), params);
    }

    private void submitAnswers() {
        if (answers != null && answers.size() != 0) {
            // Mode 2 without taskId locks editing, refreshes the pager in place, submits, and
            // marks the work submitted. It does not switch to the analysis state here.
            if (mode == 2 && TextUtils.isEmpty(taskId)) {// 答题室
                canEdit = false;
                pagerAdapter.setPageOffset(viewPager.getCurrentItem());
                switchFilter("REFRESH_QUES", viewPager.getCurrentItem());
                // Sets the shared ModelApplication.apiHost to "F"; initViews sets it back to "T"
                // for every new screen.
                ModelApplication.apiHost = "F";
                loadCacheInThread();
                submitted = true;
                return;
            }
            // Every other mode switches to analysis before the submit thread starts, which stops
            // the timer. The error and collect modes and mode 6 also retitle the bar.
            setMode(257);
            applyViewMode(mode, 257);
            if (FromSourceUtil.isErrorOrStore(mode)) {
                titleBar.setErrorOrStoreTitleWithoutDrawable("答案解析");
            } else if (mode == 6) {
                titleBar.setErrorOrStoreTitleWithoutDrawable(pointTest.getTitle());
            }
            loadCacheInThread();
            return;
        }
        // Nothing is submitted while no answer is saved.
        Toast.makeText(this, "请先进行作答", Toast.LENGTH_SHORT).show();
    }

    private void showLoadingLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Passes errorLayout to the helper but stores the result in loadingLayout, which
        // removeLoadingLayout clears later.
        loadingLayout = ExamHelper.showLoadingLayout(rootLayout, errorLayout, params);
    }

    /**
     * Applies a named pager filter such as "ALL_QUES", "MIS_QUES" or "REFRESH_QUES" and then moves
     * to position. When the same filter is already active it only moves the page.
     */
    private void switchFilter(String filter, final int position) {
        if (filter == null) {
            return;
        }
        if (!StringUtil.isBlank(currentFilter) && filter.equals(currentFilter)) {
            if (position != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(position);
            }
            return;
        }
        if (!TextUtils.isEmpty(filter)) {
            // Only the analysis state remembers the filter, so in the answering state each call
            // applies the filter again.
            if (viewState == 257) {
                currentFilter = filter;
            }
            viewPager.filter(filter, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    // An empty filtered list shows a toast and the no-question view instead of
                    // moving the page.
                    if (pagerAdapter != null && pagerAdapter.getFilteredIds() != null
                            && pagerAdapter.getFilteredIds().size() != 0) {
                        removeEmptyView();
                        // Selecting the page that is already shown does not fire the page
                        // listener, so onPageChanged is called directly to refresh the title and
                        // the collect icon.
                        if (position == viewPager.getCurrentItem()) {
                            onPageChanged(position);
                        }
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                        return;
                    }
                    Toast.makeText(activity, "没有题目哦", Toast.LENGTH_SHORT).show();
                    showNoWrongQuestion();
                }
            });
        }
    }

    /**
     * 显示解析答题卡，不存在时带动画添加
     */
    private void showSolutionCard() {
        // Mode 6 returns at once and never adds a solution card.
        if (mode == 6) {
            return;
        }
        SolutionAnswerCardFragment fragment = (SolutionAnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // A missing card is created, bound to solutionCardCallback and slid in; an existing hidden
        // one is shown again with the same animation.
        if (fragment == null) {
            SolutionAnswerCardFragment newFragment = new SolutionAnswerCardFragment();
            solutionCardCallback.bindFragment(newFragment);
            fragmentTransaction.setCustomAnimations(R.anim.in_from_down, R.anim.out_to_down);
            fragmentTransaction.add(R.id.root_layout2, newFragment,
                    SolutionAnswerCardFragment.class.getSimpleName());
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_down, R.anim.out_to_down);
            fragmentTransaction.show(fragment);
        }
        // When the activity is finishing, for example just after the submit receiver called
        // finish, the transaction is not committed.
        if (isFinishing()) {
            return;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static GBDoQuestionActivity getInstance() {
        // Returns the static instance field, which is null until initViews first runs.
        GBDoQuestionActivity current = instance;
        return current == null ? null : current;
    }

    /**
     * 显示解析答题卡，不存在时直接添加
     */
    private void addSolutionCard() {
        if (mode == 6) {
            return;
        }
        SolutionAnswerCardFragment fragment = (SolutionAnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (fragment == null) {
            SolutionAnswerCardFragment newFragment = new SolutionAnswerCardFragment();
            solutionCardCallback.bindFragment(newFragment);
            fragmentTransaction.add(R.id.root_layout2, newFragment,
                    SolutionAnswerCardFragment.class.getSimpleName());
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_down, R.anim.out_to_down);
            fragmentTransaction.show(fragment);
        }
        if (isFinishing()) {
            return;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Groups homeworkItems into QuestionPart sections once and then returns the cached array until
     * removeQuestion clears it.
     */
    private QuestionPart[] getQuestionArray() {
        if (questions == null) {
            if (mode == 0 || mode == 3 || mode == 4
                    || (mode == 1 && "2".equals(recordType))
                    || (mode == 1 && "5".equals(recordType))) {
                // When the isExam preference is set and the user is not a teacher, parent info is
                // filled from PaperCache first. The key is PaperCache.lastKey, which
                // updateTitleAndCard sets, or "GBExam" plus the uid plus that key when
                // PaperCache.enabled is false.
                if (AppPreferences.getInstance3().getBoolean("isExam", false) && !PageExtra.isTeacher()) {
                    if (PaperCache.enabled) {
                        questions = QuestionFetcher.sortAndGroup(PaperCache.getInstance().fillParentInfo(homeworkItems, PaperCache.lastKey), null);
                    } else {
                        questions = QuestionFetcher.sortAndGroup(PaperCache.getInstance().fillParentInfo(homeworkItems, "GBExam" + PageExtra.getUid() + PaperCache.lastKey), null);
                    }
                } else {
                    questions = QuestionFetcher.sortAndGroup(homeworkItems, null);
                }
            } else {
                if (AppPreferences.getInstance3().getBoolean("isExam", false) && !PageExtra.isTeacher()) {
                    if (PaperCache.enabled) {
                        questions = QuestionFetcher.sortAndGroup(PaperCache.getInstance().fillParentInfo(homeworkItems, PaperCache.lastKey), null);
                    } else {
                        questions = QuestionFetcher.sortAndGroup(PaperCache.getInstance().fillParentInfo(homeworkItems, "GBExam" + PageExtra.getUid() + PaperCache.lastKey), null);
                    }
                } else {
                    questions = QuestionFetcher.sortAndGroup(homeworkItems, null);
                }
            }
        }
        return questions;
    }

    private AnswerItemView.StatusAnswerItem getAnswerItem(int index) {
        if (answerItemViews == null) {
            buildAnswerItemViews();
        }
        UserAnswer cache = answers.get(questionIds.get(index));
        // Status 1 means a non-blank answer is saved and 0 means none; index must be a valid
        // position in questionIds.
        if (cache != null && !StringUtil.isBlank(cache.getUserAnswer())) {
            answerItemViews[index].setStatus(1);
        } else {
            answerItemViews[index].setStatus(0);
        }
        return answerItemViews[index];
    }

    private void showSubmitProgress() {
        LoadingDialog.showMessage(this, "交卷中...");
    }

    private AnswerItemView.ExamAnswerItem getAnswerCardItem(int index) {
        if (answerCardItems == null) {
            buildAnswerCardViews();
        }

        UserAnswer cache = answers.get(questionIds.get(index));// 根据问题ID找到答案
        if (cache != null && !StringUtil.isBlank(cache.getUserAnswer())) {
            // For the question types accepted by isTypeSevenOrNine, a result stored in
            // ExamRecordDao overrides the answer's own result and is also written back into
            // answers, so buildResult sees it.
            if (QuestionTypes.isTypeSevenOrNine(questionCallback.getQuestion(questionIds.get(index)).getQuesTypeId())) {
                RecordResult result = ExamRecordDao.getRecordResult(recordBean, questionIds.get(index), PageExtra.getUid());
                if (result == null) {
                    answerCardItems[index].updateState(cache.resolveAnswerResult(), cache);
                } else {
                    answerCardItems[index].updateState(result.getAnswerResult(), cache);
                    cache.setAnswerResult(result.getAnswerResult());
                    answers.put(questionIds.get(index), cache);
                }
            } else {
                answerCardItems[index].updateState(cache.resolveAnswerResult(), cache);
            }
        } else {
            // State 2 marks an unanswered question; cache may be null here.
            answerCardItems[index].updateState(2, cache);
        }
        return answerCardItems[index];
    }

    private boolean isSolutionCardVisible() {
        SolutionAnswerCardFragment fragment = (SolutionAnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    private QuestionFragment currentQuestionFragment() {
        // The adapter may have no fragment for the current position, so callers check for null.
        return (QuestionFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    /**
     * 刷新题目页面
     */
    private void refreshAnswerCard() {
        // Every refresh goes through setupPager, which either creates the adapter or updates its
        // ids and clamps the page.
        setupPager(questionIds);
    }

    private String currentQuestionId() {
        return pagerAdapter.getIdAt(viewPager.getCurrentItem());
    }

    private void scrollToNext() {
        final int next = viewPager.getCurrentItem() + 1;
        if (next < pagerAdapter.getCount()) {
            // The move is posted so that it runs after the current callback finishes and not
            // during the page's own event handling.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(next, true);
                }
            });// 自动跳转
        } else {
            showAnswerCard();
        }
    }

    /**
     * 重新加载问题包，用于错题
     */
    private void resetCachedQuestions() {
        // collectErrors is set before refreshCache, so the refresh collects the error questions
        // that are then mapped by id.
        QuestionCache.collectErrors = true;
        QuestionCache.refreshCache();
        resetQuestionIds();
        errorQuestions = ExamCacheHelper.mapByQuestionId(QuestionCache.errorQuestions);
    }

    private void onPageChanged(int pos) {
        // Page changes can arrive before the first adapter exists, and in that case nothing is
        // updated.
        if (pagerAdapter == null) {
            return;
        }
        String questionId = pagerAdapter.getIdAt(pos);
        updateTitleAndCard(pos, questionId);
        updateCollectState(questionId);
        updateQuestionState();
    }

    private String buildCacheKey(int mode) {
        // Mode 5 example: chapter "c1", cwId "w2", work id 7 and uid "u9" give "/c1/w2-7u9".
        if (mode == 5) {
            return "/" + homework.getChapterId() + "/" + cwId + "-" + homework.getWorkId()
                    + PageExtra.getUid();
        }
        // Modes other than 0, 5 and 9 have no cache key.
        if (mode != 0 && mode != 9) {
            return null;
        }
        return "/" + siteCourseId + "/" + paper.getPaperID() + "-"
                + paper.getPaperViewID() + PageExtra.getUid();
    }

    private void updateCollectState(String questionId) {
        // In the collect modes every listed question is collected; in the wrong-question modes the
        // icon is left as it is.
        if (FromSourceUtil.isCollectMode(mode)) {
            actionBar.setCollected(true);
        } else if (!FromSourceUtil.isWrongMode(mode)) {
            actionBar.setCollected(QuestionDb.isStoredQuestion(questionId, PageExtra.getUid()));
        }
    }

    private void updateQuestionState() {
        // A question whose childIndex is 1 always shows its shared stem.
        if (homeworkItems != null && homeworkItems.get(currentQuestionId()) != null
                && homeworkItems.get(currentQuestionId()).getChildIndex() == 1) {
            QuestionFragment current = currentQuestionFragment();
            if (current != null) {
                current.setStemVisible(true);
            }
        }
    }

    /**
     * 读取作业的问题
     */
    private void loadHomework() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Needs the network; the scene loader reports back through handler.
            new QuestionSceneLoader().loadScene(this, sceneTeachId, handler);
        } else {
            showNoNetwork();
            finish();
        }
    }

    private void updateTitleAndCard(int pos, String questionId) {
        // Records the paper id for getQuestionArray's PaperCache lookup before the page text is
        // built.
        if (paper != null) {
            PaperCache.lastKey = paper.getPaperID();
        }

        if (homeworkItems != null && homeworkItems.get(questionId) != null) {
            String partName = QuestionTypes
                    .toChineseNumeral(homeworkItems.get(questionId).getPartIndex())
                    + "、"
                    + homeworkItems.get(questionId).getPartName();
            if (AppPreferences.getInstance3().getBoolean("isExam", false) && !PageExtra.isTeacher()) {
                // The position is 1-based over the filtered list; for example, page 0 of 20
                // filtered ids shows "1/20".
                String position = pos + 1 + "/" + pagerAdapter.getFilteredIds().size();
                infoBar.updateInfo(position, homeworkItems.get(questionId));
            } else {
                infoBar.setTexts(partName, pos + 1 + "/" + pagerAdapter.getFilteredIds().size());
            }
        }
    }

    /**
     * 更新问题包
     */
    private void resetReferences() {
        // Used after a mode 2 reload: it adopts the shared ids and items, and takes the shared
        // examQuestions map as the answers.
        QuestionCache.refreshCache();
        resetQuestionIds();
        answers = QuestionCache.examQuestions;
    }

    /**
     * 状态变化
     */
    private void setMode(int state) {
        // The timer stops only on the move from answering to analysis.
        if (viewState == 256 && state == 257) {
            // 切换到解析模式，计时停止
            titleBar.stopTimer();
        }
        viewState = state;
        // The bar shows the paper view name when a paper exists, the error or collect style title
        // in those modes, and the plain title otherwise.
        if (paper != null) {
            titleBar.setClockText(paper.getPaperViewName());
        } else if (FromSourceUtil.isErrorOrStore(mode)) {
            titleBar.setErrorOrStoreTitle(title);
        } else {
            titleBar.setClockText(title);
        }
        // Every state change hides the submit button; callers that need it show it again.
        titleBar.getTv_submit().setVisibility(View.INVISIBLE);
    }

    /**
     * 读记录的问题
     */
    private void loadQuestionsFromServer() {
        // Runs only while no ids are loaded. Record type "5" loads the made-paper records for
        // examPaperId, and any other type loads the user record described by recordBean.
        if ((questionIds == null || questionIds.size() == 0) && NetworkUtil.isNetworkAvailable(activity)) {
            String url = "5".equals(recordType) ? new ExamRequestBuilder(activity).requestMadePaperRecords(examPaperId)
                    : new ExamRequestBuilder(activity).requestUserRecord(recordBean, recordType);
            HomeworkQuestionLoader.loadHomeworkRecord(activity, url, recordBean, recordType, handler);
        }
    }

    private void loadCacheInThread() {
        // Modes 3 and 4 submit nothing and go straight to the solution card.
        if (mode != 3 && mode != 4) {
            showSubmitProgress();
            // The submission runs off the UI thread and this method does not wait for it; the
            // progress dialog shown above is dismissed in ExamSubmitReceiver.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    switch (mode) {
                        case 0:
                            ExamSubmitHelper.submitPaperAnswers(activity, questionIds,
                                    answers, paper, buildResult(), eduSubjectName);
                            break;
                        case 2:
                            ExamSubmitHelper.submitExam(activity, answers,
                                    buildResult(), classId, sceneTeachId, cwId, taskId);
                            break;
                        case 9:
                            ExamSubmitHelper.submitPaperAnswers(activity, questionIds,
                                    answers, paper, buildResult(), eduSubjectName);
                            break;
                        case 5:
                            ExamSubmitHelper.submitHomework(activity, answers, taskQuestion,
                                    homework, buildResult());
                            break;
                        case 6:
                            ExamSubmitHelper.submitPointTestWithDialog(ModelApplication.getInstance().getApplicationContext(),
                                    pointTest, answers, cwId);
                            break;
                        default:
                            break;
                    }
                }

            }).start();
            return;
        }
        showSolutionCard();
    }

    /**
     * 隐藏显示的Fragment
     */
    private void hideFragment(Class clazz) {
        // The fragment with this class-name tag must already exist, because findFragmentByTag's
        // result is passed straight to hide.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(0, R.anim.out_to_down, 0, 0);
        fragmentTransaction.hide(getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
        if (isFinishing()) {
            return;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void removeEmptyLayout() {
        ExamHelper.removeLoadingLayout(rootLayout, errorLayout);
        errorLayout = null;
    }

    /**
     * Receives the scene exam posted on the EventBus under this tag. It stores the scene, whose
     * teach time and current time drive the mode 2 countdown, takes its cwId, and triggers
     * onDataReady through message 14.
     */
    @Subscriber(tag = "evebt_bug_tag_suitangce")
    private void onReponseEventBusSuitangce(LessonTestExamScene scene) {
        this.sceneExam = scene;
        cwId = scene.getCwID();
        handler.sendEmptyMessage(14);
    }

    private void removeEmptyView() {
        if (emptyView != null) {
            // The submit button comes back only in the answering state.
            if (viewState == 256) {
                titleBar.getTv_submit().setVisibility(View.VISIBLE);
            }
            rootLayout.removeView(emptyView.getView());
        }
    }

    private void removeLoadingLayout() {
        ExamHelper.removeLoadingLayout(rootLayout, loadingLayout);
        loadingLayout = null;
    }

    private void showEmptyMessage(int mode) {
        // The application context lets the toast appear even though the caller finishes the screen
        // right after.
        if (mode == 5) {
            Toast.makeText(BaseApplication.appContext, "您已在其他作业中掌握本作业中知识点.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BaseApplication.appContext, "暂无题目信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 读记录中信息设置
     */
    private void readRecordExtras() {
        // Runs only when a record type is given, and then replaces recordBean with one built from
        // per-type extras. Type "4" also sets actionStatus (default 1), taskId and sceneTeachId
        // from the same extras.
        if (StringUtil.isNotEmptyOrNull(recordType)) {
            cwId = getIntent().getStringExtra("cwID");
            locationDesc = getIntent().getStringExtra("locationDesc");
            recordBean = new RecordBean();
            recordBean.setRecordType(recordType);
            switch (recordType) {
                case "1": // 测验
                    recordBean.setRecordId(getIntent().getStringExtra("pointTestID"));
                    recordBean.setTitle(getIntent().getStringExtra("title"));
                    recordBean.setSiteCourseId(getIntent().getStringExtra("siteCourseID"));
                    recordBean.setPointFlag(getIntent().getStringExtra("pointFlag"));
                    break;
                case "2": // 试卷
                    recordBean.setRecordId(getIntent().getStringExtra("paperScoreID"));
                    recordBean.setPaperViewId(getIntent().getStringExtra("paperViewID"));
                    recordBean.setScore(getIntent().getStringExtra("score"));
                    recordBean.setSiteCourseId(getIntent().getStringExtra("siteCourseID"));
                    recordBean.setTitle(getIntent().getStringExtra("title"));
                    recordBean.setSpendTime(getIntent().getStringExtra("spendTime"));
                    break;
                case "3":
                    recordBean.setRecordId(getIntent().getStringExtra("workCurveID"));
                    recordBean.setSiteCourseId(getIntent().getStringExtra("siteCourseID"));
                    recordBean.setTitle(getIntent().getStringExtra("title"));
                    recordBean.setSpendTime(getIntent().getStringExtra("spendTime"));
                    recordBean.setAccuracy(getIntent().getStringExtra("accuracy"));
                    break;
                case "4": // 老师布置作业
                    recordBean.setTitle(getIntent().getStringExtra("teacherName"));
                    recordBean.setRecordId(getIntent().getStringExtra("SceneTeachUserID"));
                    recordBean.setSiteCourseId(getIntent().getStringExtra("siteCourseID"));
                    recordBean.setCwId(getIntent().getStringExtra("cwID"));
                    actionStatus = getIntent().getIntExtra("actionStatus", 1);
                    taskId = getIntent().getStringExtra("taskId");
                    recordBean.setTaskId(taskId);
                    sceneTeachId = recordBean.getRecordId();
                    break;
                case "5":
                    examPaperId = getIntent().getStringExtra("paperID");
                    recordBean.setRecordId(examPaperId);
                    recordBean.setTitle(getIntent().getStringExtra("title"));
                    recordBean.setPaperViewId(examPaperId);
                    // siteCourseId was set earlier in initViews, from the recordBean extra or the
                    // siteCourseID extra.
                    recordBean.setSiteCourseId(siteCourseId);
                    break;
                default:
                    break;
            }
        }
        // The title comes from whichever recordBean remains, including the one passed as an extra.
        if (recordBean != null) {
            title = recordBean.getTitle();
        }
    }

    /**
     * 注册交卷广播
     */
    private void registerSubmitReceiver() {
        // Listens for ACTION_SUBMIT_SUCCESS until onDestroy unregisters the receiver.
        submitReceiver = new ExamSubmitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SUBMIT_SUCCESS");
        registerReceiver(submitReceiver, filter);
    }

    /**
     * 加载题目页面
     */
    private void setupPager(ArrayList<String> list) {
        // An empty list closes the screen with a message: the paper modes use the string resource,
        // and the others use showEmptyMessage.
        if (list == null || list.size() == 0) {
            if (mode != 0 && mode != 9) {
                if (activity != null) {
                    showEmptyMessage(mode);// 处理没有题目的情况
                }
            } else {
                if (activity != null) {
                    ToastUtil.showToastRes(activity, R.string.exam_no_question_loaded);
                }
            }
            finish();
            return;
        }

        int offset;

        // First call only: it creates the adapter, starts the clock for the answering state, and
        // picks the start page.
        if (pagerAdapter == null) {
            pagerAdapter = new QuestionPagerAdapter(
                    getSupportFragmentManager(), list, viewState,
                    pagerCallback, mode);
            viewPager.setAdapter(pagerAdapter);
            if (viewState == 256) {
                // A cached attempt resumes its elapsed seconds and saved page. Mode 9 always
                // counts down from the lastTime extra instead.
                if (examCache != null) {
                    if (mode == 0) {
                        titleBar.startTimer(examCache.getLeaveUseTime());
                    } else if (mode == 9) {
                        titleBar.startPaperTimer(getIntent().getLongExtra("lastTime", 0L));
                    } else {
                        titleBar.startTimer(examCache.getLeaveUseTime());
                    }
                    viewPager.setCurrentItem(examCache.getLeaveIndex());
                    offset = examCache.getLeaveIndex();// 初始化偏移量
                } else {
                    if (mode == 0) {
                        titleBar.startTimer(0L);
                    } else if (mode == 9) {
                        titleBar.startPaperTimer(getIntent().getLongExtra("lastTime", 0L));
                    } else if (FromSourceUtil.isErrorOrStore(mode)) {
                        setMode(viewState);
                    } else if (!isTeacherWorkMode()) {// 老师布置的作业不计时
                        // Countdown example: a 30-minute scene read 10 minutes after beginTime
                        // ends 1,800,000 ms after the start, so the timer starts with 1,200,000 /
                        // 1000 = 1200 seconds. A scene that has already ended closes the screen.
                        if (mode == 2) {
                            // 答题室按活动开始时间和时长倒计时
                            int timeMinute = Integer.parseInt(sceneExam.getSceneTeachTime());
                            long systemTime = sceneExam.getCurrentTime();
                            long begin_time = 0L;
                            if (StringUtil.isNotEmptyOrNull(beginTime)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    begin_time = sdf.parse(beginTime).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long end_time = begin_time + timeMinute * 60 * 1000;
                                if (end_time > systemTime) {
                                    titleBar.startPaperTimer((end_time - systemTime) / 1000L);
                                } else {
                                    ToastUtil.showToast(this, "活动已结束");
                                    finish();
                                }
                            } else { // 开始时间为空
                                // Without a begin time the full duration runs; for example, 30
                                // minutes gives 1800 seconds.
                                titleBar.startPaperTimer(timeMinute * 60);
                            }
                            applyViewMode(mode, viewState);
                        } else if (FromSourceUtil.isErrorOrStore(mode)) {
                            setMode(viewState);
                        } else {
                            titleBar.startTimer(0L);
                        }
                    }
                    offset = 0;
                }
            } else {
                offset = 0;
            }
            removeEmptyLayout();
            // In mode 1 the submit button is normally hidden, but a teacher record with
            // actionStatus 1 shows a disabled 已提交 and counts as submitted.
            if (mode == 1) {
                if (isTeacherWorkMode() && 1 == actionStatus) {
                    titleBar.getTv_submit().setVisibility(View.VISIBLE);
                    titleBar.getTv_submit().setText("已提交");
                    titleBar.getTv_submit().setEnabled(false);
                    submitted = true;
                    ModelApplication.apiHost = "F";
                } else {
                    titleBar.getTv_submit().setVisibility(View.INVISIBLE);
                }
            } else {
                titleBar.getTv_submit().setVisibility(View.VISIBLE);
            }
        } else {
            // A refresh keeps the current page, moving to the last page when the list has shrunk;
            // for example, page 9 with 9 ids left becomes 8.
            offset = viewPager.getCurrentItem();

            if (offset >= list.size()) {
                offset = list.size() - 1;
            }

            pagerAdapter.updateIds(list);
            pagerAdapter.setPageOffset(offset);
            pagerAdapter.notifyDataSetChanged();
        }

        // Called directly because the listener added below fires only on later page changes; a new
        // listener is added on every call.
        onPageChanged(offset);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

        });
        // A review opens straight into the solution card, except for a teacher record with
        // actionStatus 1. The loading layout is removed after one second.
        if (mode == 1) { // 回顾时直接进入答题卡
            if (!isTeacherWorkMode() || 1 != actionStatus) {
                addSolutionCard();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeLoadingLayout();
                }
            }, 1000L);
        }
        // After a 203 reload the screen shows analysis and the solution card.
        if (reloading) {
            setMode(257);
            applyViewMode(mode, 257);
            addSolutionCard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeLoadingLayout();
                }
            }, 1000L);
        }
    }

    private boolean isReadOnlyMode() {
        // recordBean must be set when mode is 1, because its record type is read here.
        return mode == 2 || (mode == 1 && "4".equals(recordBean.getRecordType()));
    }

    /**
     * 判断老师布置的作业
     */
    private boolean isTeacherWorkMode() {
        return mode == 1 && "4".equals(recordType);
    }

    /**
     * Starts mode 2 for a live scene. The second id goes into the cwID extra, and beginTime drives
     * the countdown in setupPager.
     */
    public static void startLiveExam(Context context, String sceneTeachId, String couserId, int actionStatus, String beginTime, String prepareId) {
        Intent mIntent = new Intent(context, GBDoQuestionActivity.class);
        mIntent.putExtra("sceneTeachID", sceneTeachId);
        mIntent.putExtra("cwID", couserId);
        mIntent.putExtra("beginTime", beginTime);
        mIntent.putExtra("cmd", 2);
        mIntent.putExtra("actionStatus", actionStatus);
        mIntent.putExtra("prepareID", prepareId);
        context.startActivity(mIntent);
    }

    /**
     * Starts mode 2 with a taskId and no beginTime, so the countdown runs for the full duration. A
     * non-empty taskId also changes the submit and receiver branches.
     */
    public static void startTaskExam(Context context, String sceneTeachId, String couserId, int actionStatus, String taskId) {
        Intent mIntent = new Intent(context, GBDoQuestionActivity.class);
        mIntent.putExtra("sceneTeachID", sceneTeachId);
        mIntent.putExtra("cwID", couserId);
        mIntent.putExtra("cmd", 2);
        mIntent.putExtra("actionStatus", actionStatus);
        mIntent.putExtra("taskId", taskId);
        context.startActivity(mIntent);
    }

    private void startLoadThread() {
        // Each call starts a new thread, so loadRunnable can run more than once, for example after
        // message 203.
        new Thread(loadRunnable).start();
    }

    /**
     * 保存用户在做题过程中退出时的状态，以便下次进入时恢复
     */
    public void saveProgress() {
        String db = getDatabasePath("exam.db").getPath();
        String copyDb = getDatabasePath("copy.db").getPath();
        copyFile(db, copyDb);
        // The error and collect modes keep no progress and close immediately.
        if (FromSourceUtil.isErrorOrStore(mode)) {
            finish();
            return;
        }
        // The visible page's answer is saved first so that it goes into the cache.
        saveCurrentAnswer();
        if (answers != null && answers.size() != 0) {
            if (mode == 0 || mode == 9) {
                saveCache();
            } else if (mode == 5) {
                saveHomeworkCache();
            }
            return;
        }
        finish();
    }

    @Override
    protected void initData() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout2);
        titleBar = (QuestionTitleBar) findViewById(R.id.title_bar2);
        infoBar = (QuestionInfoBar) findViewById(R.id.info_bar);
        actionBar = (QuestionActionBar) findViewById(R.id.action_bar);
        viewPager = (FilterableViewPager) findViewById(R.id.view_pager);
        setClockTitle(mode);
        applyViewMode(mode, viewState);
    }

    @Override
    protected void initViews() {
        // Reads the intent into fields. The mode, read from the cmd extra with default 0, decides
        // which other extras are used and which loader runs later.
        instance = this;
        // Resets the shared apiHost to "T" for each new screen; submitting in mode 2 sets it to
        // "F".
        ModelApplication.apiHost = "T";
        mode = getIntent().getIntExtra("cmd", 0);
        prepareId = getIntent().getStringExtra("prepareID");
        siteCourseId = getIntent().getStringExtra("siteCourseID");
        courseId = getIntent().getStringExtra("courseID");
        pointId = getIntent().getStringExtra("pointID");
        chapterId = getIntent().getStringExtra("chapterID");
        isCache = getIntent().getBooleanExtra("isCache", false);
        switch (mode) {
            case 0:
                paper = (Paper) getIntent().getSerializableExtra("paper");
                cwareId = getIntent().getStringExtra("cwareID");
                // A missing paper leaves the title and eduSubjectName unset.
                if (paper != null) {
                    siteCourseId = paper.getSiteCourseID();
                    title = paper.getPaperViewName();
                    eduSubjectName = getIntent().getStringExtra("eduSubjectName");
                }
                break;
            case 1: // 从记录进入答卷
                recordType = getIntent().getStringExtra("recordType");
                showAnswer = getIntent().getBooleanExtra("isShowAnswer", true);
                recordBean = (RecordBean) getIntent().getSerializableExtra("recordBean");
                if (recordBean != null) {
                    siteCourseId = recordBean.getSiteCourseId();
                }
                readRecordExtras();
                break;
            case 2: // 从答题室进入答卷
                classId = PageExtra.getClassId();
                beginTime = getIntent().getStringExtra("beginTime");
                sceneTeachId = getIntent().getStringExtra("sceneTeachID");
                showAnswer = getIntent().getBooleanExtra("isShowAnswer", true);
                cwId = getIntent().getStringExtra("cwID");
                locationDesc = "3";
                actionStatus = getIntent().getIntExtra("actionStatus", 1);
                taskId = getIntent().getStringExtra("taskId");
                break;
            case 3:
                courseId = getIntent().getStringExtra("courseID");
                title = siteCwName = getIntent().getStringExtra("siteCwName");
                break;
            case 4:
                courseId = getIntent().getStringExtra("courseID");
                siteCourseId = getIntent().getStringExtra("siteCourseID");
                title = siteCwName = getIntent().getStringExtra("siteCwName");
                break;
            case 6:
                pointTest = (PointTestInfo) getIntent().getSerializableExtra("pointTest");
                // 点测验横屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                locationDesc = "1";
                // pointTest must be present in mode 6; its cwId and site course id are read
                // without a null check.
                cwId = pointTest.getCwId();
                siteCourseId = pointTest.getSiteCourseId();
                break;
            case 9:
                paper = (Paper) getIntent().getSerializableExtra("paper");
                cwareId = getIntent().getStringExtra("cwareID");
                if (paper != null) {
                    siteCourseId = paper.getSiteCourseID();
                    title = paper.getPaperViewName();
                    eduSubjectName = getIntent().getStringExtra("eduSubjectName");
                }
                break;
            default:
                break;
        }
        // readIntentType runs after the switch because it reads the paper and mode set there.
        requestBuilder = new ExamApiParams(this);
        readIntentType();
        registerSubmitReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initConfig() {
        // Sets the layout whose views initData looks up.
        setContentView(R.layout.activity_do_question);
    }

    /**
     * 答案提交成功
     */
    public void markSubmitted() {
        try {
            if (titleBar != null && titleBar.getTv_submit() != null) {
                titleBar.getTv_submit().setText("已提交");
                titleBar.getTv_submit().setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initOthers() {
        // Connects the title and action bars to the callbacks above; their views come from
        // initData.
        titleBar.setQuestionTitleBarCallback(titleBarCallback);
        actionBar.setQuestionActionBarCallback(actionBarCallback);
    }

    @Override
    protected void initLoad() {
        // Shows the loading state first, then starts loadRunnable on a worker thread.
        showSubmitLayout();
        startLoadThread();
    }

    protected void showToast(String message) {
        // The dialog is kept in messageDialog so onPause can dismiss it.
        if (!isFinishing()) {
            messageDialog = new RemoveSuccessDialog(activity);
            messageDialog.setMessage(message);
            messageDialog.show();
        }
    }

    /**
     * Same steps as the confirm button in showCardSettings: it keeps the current page and switches
     * the adapter between index 256 and 257. Nothing happens until the adapter exists, and that
     * includes leaving the dialog open.
     */
    public void applyDisplayMode(ExamBottomDialog dialog) {
        if (pagerAdapter != null) {
            pagerAdapter.setPageOffset(viewPager.getCurrentItem());
            if (AppPreferences.getInstance3().isExaming()) {
                pagerAdapter.setCurrentIndex(256);
                actionBar.showPrevious();
                titleBar.getTv_submit().setVisibility(View.VISIBLE);
            } else {
                pagerAdapter.setCurrentIndex(257);
                actionBar.hidePrevious();
                titleBar.getTv_submit().setVisibility(View.GONE);
            }
            dialog.dismiss();
        }
    }

    public void onSubmitClicked() {
        // Mode 6 submits without confirmation and then shows all questions.
        if (mode == 6) {
            submitAnswers();
            switchFilter("ALL_QUES", 0);
            return;
        }
        // When every question has a saved answer the confirmation is direct; otherwise a warning
        // about unfinished questions comes first and leads to the same confirmation.
        if (answers.size() == questionIds.size()) {// 判断是否全部答完
            confirmSubmit();
        } else {
            final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
            dialog.show();
            dialog.getContentView().messageView.setText("还有未完成的题目，确定要提交吗");
            dialog.getContentView().exitButton.setText("确定");
            dialog.setExitListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                    confirmSubmit();
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCancelable(true);
        }
    }

    public void requestHomeworkQuestions() {
        LogUtil.log(">]获取作业题目");
        // In mode 5 both id arguments come from the homework's work id, since homeworkId is built
        // from it.
        String url = requestBuilder.getUserHomeworkQuestions("" + homework.getWorkId(), homeworkId);
        BaseApplication.getRequestQueue()
                .add(new HomeWorkDoRequest(handler, activity, url, "" + homework.getWorkId(), null));
    }

    /**
     * 返回操作
     */
    @Override
    public void onBackPressed() {
        // While a loading or error layout is shown, back always closes the screen.
        if (errorLayout == null && loadingLayout == null) {
            // Review mode: a teacher record with actionStatus 1 closes the answer card or the
            // screen; otherwise back opens the solution card, and pressing again while it is
            // visible closes the screen.
            if (mode == 1) {
                if (isTeacherWorkMode() && 1 == actionStatus) {
                    if (isAnswerCardVisible()) {
                        answerCardCallback.hideCard();
                    } else {
                        finish();
                    }
                } else if (isSolutionCardVisible()) {
                    finish();
                } else {
                    showSolutionCard();
                }
            } else if (viewState == 256) {
                // Answering: back first closes the answer card. Then mode 2 requires a submission
                // before leaving, and the other modes ask whether to exit.
                if (isAnswerCardVisible()) {
                    answerCardCallback.hideCard();
                } else if (mode == 2) {
                    if (submitted) {
                        finish();
                    } else {
                        showSubmitReminder();
                    }
                } else {
                    confirmExit();
                }
            } else if (!isSolutionCardVisible() && mode != 6) {
                showSolutionCard();
            } else {
                finish();
            }
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The QuestionCache collections are static, so they are cleared here to keep this screen's
        // questions out of the next screen.
        if (QuestionCache.questionIds != null) {
            QuestionCache.questionIds.clear();
        }
        if (QuestionCache.examQuestions != null) {
            QuestionCache.examQuestions.clear();
        }
        if (QuestionCache.questionInfos != null) {
            QuestionCache.questionInfos.clear();
        }
        if (QuestionCache.errorQuestions != null) {
            QuestionCache.errorQuestions.clear();
        }
        QuestionCache.collectErrors = false;
        if (submitReceiver != null) {
            unregisterReceiver(submitReceiver);
            submitReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog from showToast so it does not stay attached to a paused screen.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    /**
     * 交卷结果接收器
     */
    class ExamSubmitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the submit outcome for every mode and always dismisses the submit progress
            // dialog at the end.
            boolean result = intent.getBooleanExtra("result", false);
            String msg = intent.getStringExtra("msg");
            if (result) {
                // Modes 9 and 5 close after a success toast, using the broadcast message or a
                // default text.
                if (mode == 9) {
                    if (msg == null) {
                        msg = "考试交卷成功";
                    }
                    ToastUtil.showToast(activity, msg);
                    finish();
                }
                if (mode == 5) {
                    String text = msg == null ? "提交作业成功" : msg;
                    ToastUtil.showToast(activity, text);
                    finish();
                }
                // The solution card then opens except for mode 2 without taskId; after the finish
                // above, showSolutionCard skips its commit because isFinishing is true.
                if (mode != 2 || StringUtil.isNotEmptyOrNull(taskId)) {
                    showSolutionCard();
                }
            } else {
                String text = msg == null ? "交卷失败，请稍后再试" : msg;
                ToastUtil.showToast(activity, text);
                // On failure the submit button is shown again and viewState returns to answering;
                // the timer and the bottom bar are not changed here.
                titleBar.getTv_submit().setVisibility(View.VISIBLE);
                viewState = 256;
            }
            LoadingDialog.dismissWithContext(activity);
        }
    }
}
