/*
 * Shows a course's collected questions one per page in a ViewPager, or, in the mode taken from the
 * "cmd" intent extra, an answer analysis of questions handed over by the caller. In mode 6 a
 * worker thread asks ExamStoreLoader to load, and loadCourseData or loadByChapter then read
 * CollectDao to fill questionIds, questionMap and the per-question result lists. In mode 7, ids
 * come from the intent and results from ExamResultCache, and loadQuestions builds the pager. Pages
 * write answers into selectedOptions and shortAnswers, and submitExam turns those into scored
 * results for the question list screen. initViews sets cmd and examPresenter, which initData and
 * initListeners read, so it has to run before them.
 */
package com.obdera.yuanjian.store.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.lib.log.Logger;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.request.ResultListener;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.exam.api.ExamStoreLoader;
import com.obdera.yuanjian.result.model.ExamResultCache;
import com.obdera.yuanjian.result.model.QuestionNote;
import com.obdera.yuanjian.collect.request.ResponseCallback;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.RecordQuestion;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.ui.CalcActivity;
import com.obdera.yuanjian.exam.ui.QuestionListActivity;
import com.obdera.yuanjian.exam.widget.ExamBottomDialog;
import com.obdera.yuanjian.exam.widget.RemoveSuccessDialog;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sign.view.ErrorView;
import com.obdera.yuanjian.store.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HandlerLeak is suppressed because the Handlers below are anonymous inner classes, and each keeps
 * a reference to this activity for as long as it has pending messages.
 */
@SuppressLint({"HandlerLeak"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class StoreExamActivity extends BaseActivity implements View.OnClickListener {

    // 当前Activity对象
    public StoreExamActivity thisActivity;
    // 顶部进度条
    private LoadingLayout loadingLayout;
    // 底部布局
    private RelativeLayout bottomBar;
    // 题目
    private ViewPager viewPager;
    // 空布局
    private LinearLayout emptyLayout;
    // 页面布局
    private LinearLayout questionLayout;
    // 进度
    private TextView progressView;
    // 左上角按钮
    private TextView leftButton;
    // 标题
    private TextView titleView;
    // 提示操作
    private TextView tipView;
    // 交卷按钮
    private TextView submitButton;
    // 交卷布局
    private RelativeLayout submitLayout;
    // 过滤布局
    private RelativeLayout filterLayout;
    // 收藏按钮
    private RelativeLayout favoriteLayout;
    // 计算按钮
    private RelativeLayout calcLayout;

    // Created in initViews with messageHandler. It loads questions, groups them into questionMap
    // with indexByChapter, and removes favorites with a callback.
    private ExamStoreLoader examPresenter;
    // 课程id
    private String courseId;
    // 站点课程id
    private String siteCourseId;
    // 当前下标
    private int currentIndex;
    // viewpager 的适配器
    private ViewPagerAdapter pagerAdapter;

    // 题目id数组
    private ArrayList<String> questionIds;
    // 题目答案实体
    public ArrayList<QuestionNote> answerRecords;
    // 已做id
    public ArrayList<String> doneQuestionIds;
    // question的数组
    public ArrayList<Question2> questions;
    // question的map
    public HashMap<String, QuestionArray> questionMap;
    // 结果数组
    public ArrayList<QuestionResult> questionResults;
    // 请求类型（6：收藏题，7：答案解析）
    public int cmd;
    // 是否为做题模式
    public boolean paidUser;
    // 当前的id
    private String questionId2;
    // 显示类型
    public int initialMode = 1;
    // 已选的结果
    public HashMap<String, ArrayList<Integer>> selectedOptions = new HashMap<>();
    // 填空题结果
    public HashMap<String, String> shortAnswers = new HashMap<String, String>();
    // 填空题分数
    public HashMap<String, Float> questionScores = new HashMap<String, Float>();
    // 当前被选择的tag
    public int selectedPosition = -1;
    //错题数据库记录
    private List<QuestionNote> errorAnswers = new ArrayList<QuestionNote>();
    // 倒计时的handler
    private Handler timerHandler;

    // 标题显示的课程名称
    private String siteCwName;

    // Receives only an empty message with code 7 from initListeners' worker thread. It overrides
    // no handleMessage.
    private Handler quickSubmitHandler = new Handler();

    //加载试题的handler
    private Handler loadHandler = new Handler() {
        // Built during field initialisation, so this Handler is bound to the thread that
        // constructs the activity. A message sent from initListeners' worker thread still makes
        // loadQuestions run there, not on the worker.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 199677) {
                loadQuestions(questionIds);
            }
        }

    };

    // 倒计时秒数
    private int countdownSeconds;
    // 已做时间（秒）
    int elapsedSeconds = 0;

    // 用于计时的handler和runnnable
    private Handler timeHandler = new Handler();
    private Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            // The elapsed counter only advances while the task keeps reposting itself. timeTask
            // is only removed in onDestroy, so it keeps counting after the activity is paused.
            elapsedSeconds++;
            timeHandler.postDelayed(timeTask, 1000);
        }
    };

    // Shared message sink. It is handed to ExamStoreLoader and to every ViewPagerAdapter built
    // here, and deleteCallback posts to it, so each case below may be triggered from any of those.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The payload is a String that replaces the hint text at the top.
                case 110014:
                    String text = (String) msg.obj;
                    tipView.setText(text);
                    break;
                // The payload is an Integer question id. It is turned into a String and requested
                // again from the loader for the current course.
                case 933:
                    int questionId3 = (Integer) msg.obj;
                    examPresenter.loadQuestions(
                            courseId, String.valueOf(questionId3));
                    break;
                // Rebuilds the whole collected list from CollectDao for courseId.
                case 934:
                    loadCourseData(courseId);
                    break;
                // The payload is the pager position of the favorite that was removed. That entry
                // is dropped from questionIds before the adapter is told to refresh.
                case 937:
                    int position = (Integer) msg.obj;
                    showCancelFavoriteToast();
                    questionIds.remove(position);
                    //当所有收藏题目被取消了
                    if (questionIds.isEmpty()) {
                        showEmptyView();
                    } else {
                        // Moves one past the current page, or back to the first page when that is
                        // past the new end. Example: with five ids and currentIndex 4, removing
                        // one leaves four, nextIndex 5 is not below 4, so page 0 is shown.
                        int nextIndex = currentIndex + 1;
                        pagerAdapter.notifyDataSetChanged();
                        // 下一页
                        if (nextIndex < questionIds.size()) {
                            viewPager.setCurrentItem(nextIndex);
                        } else {
                            //滑到第一页
                            viewPager.setCurrentItem(0);
                        }
                    }
                    updateProgressText();
                    break;

                // Only posts a failure toast. questionIds and the pager are left unchanged.
                case 938:
                    ToastUtil.showText(activity, "移除收藏题失败");

                    break;
                default:
                    break;
            }
        }
    };

    // 跳到当前页的下一页
    public Handler nextPageHandler = new Handler() {
        // Advances one page, using the integer tag stored on the adapter's current view as that
        // page's position.
        @Override
        public void handleMessage(Message msg) {
            if (pagerAdapter != null && pagerAdapter.getCurrentView() != null) {
                Integer tag = (Integer) pagerAdapter.getCurrentView().getTag();
                // With 10 ids and tag 9 the check passes and page 10 is requested. ViewPager
                // clamps an index past the last page to the last page, so the view stays on page
                // 9.
                if (tag.intValue() < questionIds.size()) {
                    viewPager.setCurrentItem(tag.intValue() + 1);
                }
            }
        }
    };

    // Receives the choice from the title's FilterPopupWindow. A success value is a location filter
    // for loadByChapter, and an error value is the label to show as the title.
    private ResultListener optionListener = new ResultListener() {

        @Override
        public void onSuccess(String data) {
            loadByChapter(data);
        }

        @Override
        public void onError(String error) {
            // The "all collected questions" label is replaced by the course name passed in as
            // siteCwName.
            if (error.equals("全部收藏题")) {
                titleView.setText(siteCwName);
            } else {
                titleView.setText(error);
            }
        }
    };

    // The Integer passed to onSuccess is the index that removeFavorite handed to the loader, and
    // it is forwarded unchanged as the 937 payload.
    private ResponseCallback<Integer> deleteCallback = new ResponseCallback<Integer>() {

        @Override
        public void onSuccess(Integer data) {
            // Posting instead of acting directly makes the list removal and the pager update run
            // on messageHandler's thread.
            Message message = new Message();
            message.obj = data;
            message.what = 937;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onFailure() {

        }
    };

    // 加载题目的方法
    private void loadQuestions(ArrayList<String> ids2) {
        // Rebuilds questions from CollectDao in the same order as ids2. Then, on each pass, it
        // keeps doneQuestionIds and questionResults in step with the id list.
        questions = new ArrayList<Question2>();
        for (int i = 0; i < ids2.size(); i++) {
            String id = ids2.get(i);
            Question2 question = CollectDao.queryById(id);
            questions.add(question);

            // When there are more done entries than question ids, done ids and results whose id is
            // not among the question ids are removed. The lists are walked backwards, so a removal
            // does not skip entries.
            if (doneQuestionIds.size() > ids2.size()) {
                // 已做数量多于题目数量时，移除不匹配的已做记录
                for (int j = doneQuestionIds.size() - 1; j >= 0; j--) {
                    if (!ids2.contains(doneQuestionIds.get(j))) {
                        doneQuestionIds.remove(j);
                    }
                }
                for (int j = questionResults.size() - 1; j >= 0; j--) {
                    if (!ids2.contains(questionResults.get(j).getQuestionId())) {
                        questionResults.remove(j);
                    }
                }
            } else {
                // 在已做题目的数据中收集题目id和结果
                if (i >= doneQuestionIds.size()) {
                    // The id at position i gets a blank result only when done entries have not yet
                    // reached index i. Example: with one done entry and three ids, blank results
                    // are appended at i = 1 and i = 2, giving three entries in all.
                    doneQuestionIds.add(id);
                    QuestionResult result = new QuestionResult();
                    result.setParentID(question.getParentId());
                    result.setQuestionId(id);
                    result.setQuesTypeId(question.getQuesTypeId());
                    result.setQuesViewType(question.getQuesViewType());
                    result.setUserAnswer("");
                    questionResults.add(result);
                }
            }

        }
        // 定位到传入的题目
        questionId2 = getIntent().getStringExtra("questionId");
        // A "questionId" extra picks the starting page. An id not found in ids2 gives -1 from
        // indexOf, which falls back to page 0.
        if (questionId2 != null) {
            currentIndex = ids2.indexOf(questionId2);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        } else {
            // Without the extra, questionId2 takes the id at the current index, which is 0 unless
            // something set it earlier.
            questionId2 = ids2.get(currentIndex);
        }
        // 获取缓存中的题目的map
        questionMap = examPresenter.indexByChapter(questions);
        // paidUser is forced to false here, so the submit button and elapsed-time counter set up
        // in loadCourseData never start along this path.
        paidUser = false;
        try {
            // 初始化页卡
            String lastText = "";
            String nextText = "";
            // 赋值进度
            updateProgressText();
            // Previous and next labels are passed as empty strings. messageHandler is handed over
            // so pages can post 933, 934 and 937 style messages.
            pagerAdapter = new ViewPagerAdapter(ids2, thisActivity,
                    questionMap, lastText, nextText, messageHandler);
            viewPager.setAdapter(pagerAdapter);
            // switch到选中的question
            viewPager.setCurrentItem(currentIndex);

            hideLoading();
        } catch (Exception e) {
            // The loading layout is hidden whether or not building the pager threw, so it does not
            // stay over the screen.
            hideLoading();
        }

    }

    // Confirms leaving while in collected-question mode. Choosing to pause just finishes the
    // activity, and nothing is saved here.
    private void showPauseDialog() {
        ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(thisActivity);
        exitConfirmDialog.show();
        ExitConfirmDialog.ExitConfirmView exitConfirmView = exitConfirmDialog.getContentView();
        exitConfirmView.messageView.setText("是否暂停做题?");
        exitConfirmView.exitButton.setText("暂停做题");
        exitConfirmDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Not cancelable, so back or an outside touch cannot dismiss it; only its own buttons can.
        exitConfirmDialog.setCancelable(false);
    }

    //标题相关
    private void showTitleMenu() {
        // The popup reports its choice through optionListener, which either reloads by location or
        // changes the title.
        FilterPopupWindow popupWindow = new FilterPopupWindow(thisActivity, optionListener);
        popupWindow.showAsDropDown(titleView);
    }

    // The position is captured when the dialog opens, so a later page change does not alter which
    // favorite is removed.
    private void confirmRemoveFavorite(final int position) {
        final ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(thisActivity);
        exitConfirmDialog.show();
        ExitConfirmDialog.ExitConfirmView exitConfirmView = exitConfirmDialog.getContentView();
        exitConfirmView.messageView.setText("是否移除收藏题？");
        exitConfirmView.exitButton.setText("确定");

        exitConfirmDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only starts the removal. The list and pager change later, when deleteCallback
                // posts code 937.
                removeFavorite(position);
                exitConfirmDialog.dismiss();
            }
        });
    }

    // 显示空页面
    private void showEmptyView() {
        // Hides the pager, the question layout, the bottom bar and the submit button, then puts an
        // ErrorView without its retry control into emptyLayout.
        viewPager.setVisibility(View.GONE);
        questionLayout.setVisibility(View.GONE);
        ErrorView errorNotePageView = new ErrorView(thisActivity);
        errorNotePageView.getRetryView().setVisibility(View.GONE);
        errorNotePageView.setImageBackground(R.drawable.error_null_icon);
        submitButton.setVisibility(View.GONE);
        errorNotePageView.setMessage("没有收藏题喔，赶紧去做题吧！");
        bottomBar.setVisibility(View.GONE);
        // The error view is added each time this runs. emptyLayout is not cleared first.
        emptyLayout.addView(errorNotePageView.getView());
        emptyLayout.setVisibility(View.VISIBLE);
    }

    //显示做题模式设置
    private void showDisplaySettings() {
        // Lets the user choose between answer mode and recite mode. The icons and the highlighted
        // text colour show which one the stored preference holds.
        final ExamBottomDialog dialog = new ExamBottomDialog(thisActivity);
        dialog.show();

        // isStoreExam true means answer mode. That same flag later becomes paidUser in
        // loadCourseData.
        if (AppPreferences.getInstance().isStoreExam()) {
            dialog.setReciteModeTextColor(Color.parseColor("#676562"));
            dialog.setAnswerModeTextColor(Color.parseColor("#eea31f"));
            dialog.setAnswerModeIconResource(R.drawable.dex);
            dialog.setReciteModeIconResource(R.drawable.n_eejx);
        } else {
            dialog.setAnswerModeTextColor(Color.parseColor("#676562"));
            dialog.setReciteModeTextColor(Color.parseColor("#eea31f"));
            dialog.setReciteModeIconResource(R.drawable.eaj);
            dialog.setAnswerModeIconResource(R.drawable.n_dex);
        }

        dialog.getAnswerModeText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written as soon as an option is tapped, not on confirm. The
                // dialog colours are updated to match.
                AppPreferences.getInstance().setStoreExam(true);
                dialog.setAnswerModeTextColor(Color.parseColor("#eea31f"));
                dialog.setReciteModeTextColor(Color.parseColor("#676562"));
                dialog.setAnswerModeIconResource(R.drawable.dex);
                dialog.setReciteModeIconResource(R.drawable.n_eejx);
            }
        });

        dialog.getReciteModeText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().setStoreExam(false);
                dialog.setAnswerModeTextColor(Color.parseColor("#676562"));
                dialog.setReciteModeTextColor(Color.parseColor("#eea31f"));
                dialog.setReciteModeIconResource(R.drawable.eaj);
                dialog.setAnswerModeIconResource(R.drawable.n_dex);
            }
        });
        // Confirm restores the course-name title and reloads everything, which is when the new
        // mode is read back into paidUser.
        dialog.getConfirmText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(siteCwName);
                loadCourseData(courseId);
                dialog.dismiss();
            }
        });

    }

    // 刷新页面
    private void refreshPages() {
        // Rebuilds the pager from the current questions and questionIds, starting at page 0, or
        // shows the empty view when there are no ids.
        if (!questionIds.isEmpty()) {
            //将原先的题号map更新
            questionMap = examPresenter.indexByChapter(questions);
            //布局显示
            questionLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            //viewpager返回到第一页
            currentIndex = 0;

            // 添加排序，按照题号从小到大
            Collections.sort(questionIds);
            // questionIds was just sorted as Strings, so the order is character by character: "10"
            // comes before "9". questions and questionMap keep the order they were built in.
            String last = ""; // 上一页
            String next = ""; // 下一页
            // The submit button is only made visible here, never hidden. An earlier state stays as
            // it was when paidUser is false.
            if (paidUser) {
                submitButton.setVisibility(View.VISIBLE);
            }
            pagerAdapter = new ViewPagerAdapter(questionIds,
                    thisActivity, questionMap, last, next, messageHandler);
            viewPager.setAdapter(pagerAdapter);
            updateProgressText();
            // 强制切换到第0页
            viewPager.setCurrentItem(currentIndex);
        } else {
            showEmptyView();
        }
    }

    private void loadByChapter(String data) {
        // The value "0" means no filter and reloads every collected question. Any other value is
        // passed to CollectDao as a location within the course.
        if (data.equals("0")) {
            loadCourseData(courseId);
        } else {
            questions = new ArrayList<Question2>();
            questionIds = new ArrayList<String>();
            questionMap = new HashMap<String, QuestionArray>();
            currentIndex = 0;
            // The fresh empty list assigned just above is replaced by the query result.
            // questionIds is then filled in the same order.
            questions = CollectDao.queryByCourseAndLocation(courseId, data);
            for (int i = 0; i < questions.size(); i++) {
                Question2 q = questions.get(i);
                // 题号
                questionIds.add(q.getId());
            }
            refreshPages();
        }
    }

    private void removeFavorite(final int index) {
        // The index must be valid for questionIds. It is sent along with the id so the callback
        // can return it as the position to drop.
        String labelId2 = questionIds.get(index);
        examPresenter.removeQuestion(labelId2, courseId, index, deleteCallback);
    }

    // 加载收藏题目和答题记录
    private void loadCourseData(String courseId) {
        // 初始化数据集合
        questions = new ArrayList<Question2>();
        // Reads both the answer records and the collected questions for the course. An empty
        // answer-record list, not an empty question list, is what triggers the empty view.
        answerRecords = new ArrayList<QuestionNote>();
        questionIds = new ArrayList<String>();
        doneQuestionIds = new ArrayList<String>();
        //收藏答题记录
        answerRecords = CollectDao.queryCollectRecords(courseId);
        //收藏题目数据
        questions = CollectDao.queryByCourse(courseId);

        // 如果为空
        if (answerRecords.isEmpty()) {
            // 展示提示
            showEmptyView();
        } else {
            // 展示题目内容
            questionMap = examPresenter.indexByChapter(questions);
            // 收集题目id
            for (int i = 0; i < questions.size(); i++) {
                // questionIds follows the order CollectDao returned, which is also the page order
                // of the adapter built below.
                Question2 q = questions.get(i);
                // 题号
                questionIds.add(q.getId());
            }
            //非做题模式时收集已做记录
            paidUser = AppPreferences.getInstance().isStoreExam();

            // In recite mode each answer record is paired with the question at the same index. The
            // question list must therefore be at least as long as the record list, or
            // questions.get(i) throws.
            if (!paidUser) {
                questionResults = new ArrayList<QuestionResult>();
                for (int i = 0; i < answerRecords.size(); i++) {
                    QuestionNote answerRecord = answerRecords.get(i);
                    Question2 question = questions.get(i);
                    // An unanswered record still adds an entry, an empty string, so
                    // doneQuestionIds stays aligned by position with answerRecords and
                    // questionResults.
                    if (!answerRecord.getAnswer().equals("")) {
                        doneQuestionIds.add(answerRecord.getContent());
                    } else {
                        doneQuestionIds.add("");
                    }
                    QuestionResult result = new QuestionResult();
                    result.setParentID(question.getParentId());
                    result.setQuestionId(answerRecord.getContent());
                    result.setQuesTypeId(question.getQuesTypeId());
                    result.setQuesViewType(question.getQuesViewType());
                    result.setUserAnswer(answerRecord.getAnswer());

                    questionResults.add(result);

                }
                // questions is read from the database again after the results are built.
                // questionMap was already built from the earlier list.
                questions = CollectDao.queryByCourse(courseId);
            }
            String last = ""; // 上一页
            String next = ""; // 下一页
            // Answer mode shows the submit button and restarts the elapsed-seconds counter. Any
            // pending tick is removed first, so only one ticking chain runs.
            if (paidUser) {
                submitButton.setText("提交");
                submitButton.setVisibility(View.VISIBLE);
                // 启动计时
                elapsedSeconds = 0;
                timeHandler.removeCallbacks(timeTask);
                timeHandler.postDelayed(timeTask, 1000);
            } else {
                submitButton.setVisibility(View.GONE);
            }
            // The pager is rebuilt with currentIndex unchanged, so a reload keeps the current page
            // number when it still exists.
            bottomBar.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            pagerAdapter = new ViewPagerAdapter(questionIds,
                    thisActivity, questionMap, last, next, messageHandler);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            // 赋值进度
            updateProgressText();
        }
        // 隐藏LoadingLayout
        hideLoading();
    }

    private void openQuestionList() {
        // Ignored while the loading layout is visible, because questionMap may not be built yet.
        if (loadingLayout.isShown()) {
            return;
        }
        // 题目map为空时不跳转到答题卡
        if (questionMap.isEmpty()) {
            ToastUtil.showText(thisActivity, "没有错题喔，赶紧去做题吧！");
        } else if (cmd == 6 && !paidUser) {
            // In collected-question mode the answer card is only offered in answer mode.
            ToastUtil.showText(thisActivity, "请切换到做题模式");
        } else {
            ArrayList<String> questionIdForCard = new ArrayList<String>();
            // In mode 6 the card's second list is the ids of questions that have chosen options.
            // In other modes it stays empty.
            if (cmd == 6) {
                for (String key : selectedOptions.keySet()) {
                    questionIdForCard.add(key);
                }
            }
            Intent intent = new Intent(
                    this,
                    StoreQuestionListActivity.class);
            // The data goes through static fields of ExamResultCache, not intent extras.
            // onActivityResult clears those fields again on RESULT_OK.
            ExamResultCache.setIndex(cmd);
            ExamResultCache.setLabels(questionIds);
            ExamResultCache.setNames(questionIdForCard);
            ExamResultCache.setQuestionResults(questionResults);
            ExamResultCache.setPositions(selectedOptions);
            //填空题答案
            intent.putExtra("shortAnswerMap", shortAnswers);
            ExamResultCache.setCount(elapsedSeconds);
            // Request code 1. The result is handled in onActivityResult regardless of the code.
            startActivityForResult(intent, 1);
        }
    }

    protected void showCancelFavoriteToast() {
        RemoveSuccessDialog dialog = new RemoveSuccessDialog(thisActivity);
        dialog.show();
        dialog.setMessage("取消收藏成功！");
    }

    @Override
    protected void initData() {
        // Binds the views and prepares the right-hand bar button as an invisible "交卷" button. It
        // only becomes visible once a mode decides it.
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        emptyLayout = (LinearLayout) findViewById(R.id.question_layout_null);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        progressView = (TextView) findViewById(R.id.circle_progress_text);
        leftButton = (TextView) findViewById(R.id.bar_left);
        titleView = (TextView) findViewById(R.id.bar_title);
        tipView = (TextView) findViewById(R.id.tip_text);
        submitButton = (TextView) findViewById(R.id.bar_right);
        submitButton.setText("交卷");
        submitButton.setBackgroundColor(0);
        submitButton.setVisibility(View.INVISIBLE);

        submitLayout = (RelativeLayout) findViewById(R.id.text_submit);
        filterLayout = (RelativeLayout) findViewById(R.id.text_filter);
        favoriteLayout = (RelativeLayout) findViewById(R.id.text_favorite);
        calcLayout = (RelativeLayout) findViewById(R.id.text_calc);

        if (cmd == 6) {
            siteCwName = getIntent().getStringExtra("siteCwName");
            titleView.setText(siteCwName);

            Drawable drawable = getResources().getDrawable(R.drawable.chapter_title_arror);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first or the arrow would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawablePadding(ScreenUtil.dpToPx(3));
            titleView.setCompoundDrawables(null, null, drawable, null);

        } else if (cmd == 7) {
            // Answer-analysis mode shows the calculator and hides the filter, favorite and
            // answer-card controls.
            titleView.setText("答案解析");
            calcLayout.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initListeners() {
        // Runs on a new thread. In mode 6 the loader's results come back through messageHandler,
        // and in mode 7 loadHandler moves the pager build back to the thread that owns it.
        new Thread() {
            @Override
            public void run() {
                switch (cmd) {
                    case 6:
                        // Reads the mode preference before loading so paidUser holds a value
                        // before any result arrives.
                        paidUser = AppPreferences.getInstance().isStoreExam();
                        examPresenter.loadQuestions(courseId, "0");
                        break;
                    case 7:
                        // 快速交卷加载相应的题目
                        questionIds = getIntent()
                                .getStringArrayListExtra("questionIds");
                        // Both lists come from the caller's intent. loadQuestions reads
                        // doneQuestionIds and questionResults without null checks, so the caller
                        // has to supply them.
                        doneQuestionIds = getIntent().getStringArrayListExtra(
                                "doneQuestionIds");
                        questionResults = ExamResultCache
                                .getQuestionResults();
                        quickSubmitHandler.sendEmptyMessage(7);
                        // Sent last, after the fields above are assigned on this thread, and it
                        // asks loadQuestions to run on the handler's thread.
                        loadHandler.sendEmptyMessage(199677);
                        break;
                }
            }
        }.start();
    }


    @Override
    protected void initViews() {
        // Reads the course ids and the mode from the intent. cmd defaults to 0, which matches
        // neither mode 6 nor mode 7 anywhere in this class.
        thisActivity = this;
        // 获取数据
        courseId = getIntent().getStringExtra("courseID");
        siteCourseId = getIntent().getStringExtra("siteCourseID");
        // 让用字段来区分模块
        cmd = getIntent().getIntExtra("cmd", 0);

        examPresenter = new ExamStoreLoader(thisActivity, messageHandler);

        // Adds this activity to a shared static stack. onDestroy removes it again.
        TimeFormatter.activityStack.add(thisActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_COMMIT");
        // Any "RESULT_COMMIT" broadcast opens the submit confirmation. onDestroy unregisters the
        // receiver.
        this.registerReceiver(resultReceiver, filter);
    }

    //根据当前页的下标和题目数来更新进度
    public void updateProgressText() {
        // Shows a one-based page counter. Example: with currentIndex 0 and 12 ids the text is
        // "1/12".
        progressView.setText((currentIndex + 1) + "/" +
                questionIds.size());
    }

    // Puts the "calc_exam" preference back to "0" whenever this screen releases its resources.
    @Override
    protected void releaseResources() {
        // 重置计算器标记
        AppPrefs.getInstance().putString("calc_exam", "0");
    }

    /*设置不息屏*/
    @SuppressLint("NewApi")
    @TargetApi(9)
    @Override
    protected void initConfig() {
        // Keeps the screen on while this activity is showing, before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_store_exam);
        // Above API 9 every StrictMode thread check is lifted for the calling thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    @Override
    protected void initOthers() {
        // Every clickable control goes through onClick, which filters out rapid repeat taps first.
        submitButton.setOnClickListener(this);
        calcLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // viewpager的监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                // During a drag, index is the leftmost visible page, so currentIndex follows the
                // swipe before a page settles.
                currentIndex = index;
            }

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                // questionId2 is set to the id of the newly selected page before saveShortAnswer
                // runs, and saveShortAnswer keys the text by questionId2.
                questionId2 = questionIds.get(index);
                selectedPosition = -1;
                // 在这里保存之前的填空题信息
                if (pagerAdapter != null && pagerAdapter.getCurrentView() != null) {
                    // Reads the adapter's current view and looks up its edit_answer field. A
                    // missing field would throw here, outside the try below.
                    View view = pagerAdapter.getCurrentView();
                    EditText answerEdit = (EditText) view.findViewById(R.id.edit_answer);
                    String savedAnswer = answerEdit.getText().toString();
                    saveShortAnswer(savedAnswer);
                }
                try {
                    // The soft keyboard is closed on every page change. A failure only prints a
                    // stack trace.
                    if (thisActivity.getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                thisActivity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateProgressText();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理resultCode为RESULT_OK
        if (resultCode == Activity.RESULT_OK) {
            // Clears all the static state that openQuestionList or submitExam put in
            // ExamResultCache.
            ExamResultCache.setIndex(0);
            ExamResultCache.setLabels(null);
            ExamResultCache.setNames(null);
            ExamResultCache.setQuestionResults(null);
            ExamResultCache.setPositions(null);
            ExamResultCache.setCount(0);
            // Stays "-1", which is never in questionIds, if the result carries no extras, so the
            // jump below is skipped.
            String id = "-1";
            try {
                Bundle extras = data.getExtras();
                id = extras.getString("questionId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果id的index小于0就说明单元里面没有这道题；否则就是有这道题的
            int indexA = questionIds.indexOf(id);
            // Jumps only when the returned id is still in the current list. currentIndex and
            // questionId2 are updated to match.
            if (indexA > -1) {
                questionId2 = id;
                currentIndex = questionIds.indexOf(id);
                viewPager.setCurrentItem(indexA);
            }
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Back behaves like the top-left button: mode 6 asks before leaving, and other modes close
        // at once.
        if (cmd == 6) {
            showPauseDialog();
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.bar_left:
                if (cmd == 6) {
                    showPauseDialog();
                } else {
                    finish();
                }
                break;
            case R.id.bar_title:
                showTitleMenu();
                break;
            case R.id.bar_right:
                // Submitting needs at least one chosen option or one non-blank short answer.
                // Otherwise a toast string resource is shown.
                if (selectedOptions.size() > 0 || shortAnswers.size() > 0) {
                    showSubmitDialog(this);
                } else {
                    ToastUtil.showTextRes(thisActivity, R.string.toast_submit);
                }
                break;
            case R.id.text_submit:
                openQuestionList();
                break;
            case R.id.text_calc:
                Intent intent = new Intent(this, CalcActivity.class);
                intent.putExtra("sourse", "exam");
                startActivity(intent);
                break;
            case R.id.text_favorite:

                // An empty questionMap means no questions were loaded, so there is nothing to
                // remove.
                if (questionMap.isEmpty()) {
                    ToastUtil.showText(thisActivity, "没有收藏喔，赶紧去做题吧！");
                } else {
                    // Removal is only offered while a network connection is reported. The page
                    // removed is the current one.
                    if (NetworkUtil.isConnected(thisActivity)) {
                        confirmRemoveFavorite(currentIndex);
                    } else {
                        ToastUtil.showText(thisActivity, "请连接网络");
                    }
                }
                break;
            case R.id.text_filter:

                // 如果题目map为空，给出提示
                if (questionMap.isEmpty()) {
                    ToastUtil.showText(thisActivity, "没有收藏喔，赶紧去做题吧！");
                } else {
                    showDisplaySettings();
                }
                break;
            default:
                break;
        }
    }

    //用于提交试卷的dialog
    public void showSubmitDialog(final Activity source) {
        // The source activity becomes the context for the progress dialog and is passed on, so
        // submitExam can also close it.
        final ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(thisActivity);
        exitConfirmDialog.show();
        ExitConfirmDialog.ExitConfirmView exitConfirmView = exitConfirmDialog.getContentView();
        exitConfirmView.messageView.setText("请确认是否交卷");
        exitConfirmView.exitButton.setText("交卷");
        exitConfirmDialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is stored in a field because submitExam's worker thread
                // cancels it once the next screen starts.
                progressDialog = ProgressDialogUtil.create(source, "正在生成考试结果...");
                progressDialog.show();
                submitExam(source);
                exitConfirmDialog.dismiss();
            }
        });
        exitConfirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmDialog.dismiss();
            }
        });
        exitConfirmDialog.setCancelable(false);
    }

    // Set only by showSubmitDialog and cancelled in submitExam.
    public ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        // Undoes what initViews set up and stops the elapsed-seconds chain so no tick runs after
        // destruction.
        TimeFormatter.activityStack.remove(this);
        timeHandler.removeCallbacks(timeTask);
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged.
            unregisterReceiver(resultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private boolean resumed;

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so countdownTask stops decrementing while the screen is not in the
        // foreground.
        resumed = false;
    }

    @Override
    protected void onRestart() {
        // Restarts the countdown chain, which stops itself while paused, when the screen returns
        // from being stopped.
        if (timerHandler != null && paidUser) {
            timerHandler.postDelayed(countdownTask, 1000);
        }
        super.onRestart();
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // When not resumed the task neither decrements nor reposts, so the chain ends until
            // onRestart posts it again.
            if (resumed) {
                countdownSeconds--;
                titleView.setText(TimeFormatter.formatClock(countdownSeconds));
                // Stops at zero. Example: from 2 it shows 1 and reposts, then shows 0 and does not
                // repost.
                if (countdownSeconds > 0)
                    timerHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set after the superclass call, so a countdown tick that runs later sees the screen as
        // active.
        resumed = true;
    }

    @Override
    protected void onStop() {
        // Drops any pending countdown tick while stopped. onRestart posts a new one.
        if (timerHandler != null && paidUser) {
            timerHandler.removeCallbacks(countdownTask);
        }
        super.onStop();
    }

    BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The submit dialog uses this activity as the source, so no extra activity is closed
            // on submit.
            showSubmitDialog(StoreExamActivity.this);
        }
    };

    public void saveShortAnswer(String answerString) {
        // Blank or whitespace-only text removes the entry, so a cleared answer is not submitted.
        // Example: "  " removes, " a " is stored untrimmed.
        if (answerString.trim().equals("")) {
            shortAnswers.remove(questionId2);
            Logger.debug(logTag, "remove:" + questionId2);
        } else {
            shortAnswers.put(questionId2, answerString);
            Logger.debug(logTag, "put:" + questionId2 + ":" + answerString);
        }
    }

    /**
     * 隐藏加载布局
     */
    public void hideLoading() {
        // Stops the loading animation and removes the layout from view. openQuestionList relies on
        // it not being shown.
        loadingLayout.stopLoading();
        loadingLayout.setVisibility(View.GONE);
    }

    public void submitExam(final Activity source) {
        new Thread() {
            @Override
            public void run() {
                // Runs on a worker thread. It reads the answer maps without locking while the
                // pages may still be editing them.
                float totalScore = 0;
                // 用于存储用户答案、题型等
                ArrayList<QuestionResult> selectedAnswers = new ArrayList<QuestionResult>();
                ArrayList<String> doneIds = new ArrayList<String>();
                ArrayList<String> errorIds = new ArrayList<String>();
                ArrayList<String> rightIds = new ArrayList<String>();
                // 答案结果
                ArrayList<RecordResult> recordResults = new ArrayList<RecordResult>();
                ArrayList<RecordQuestion> recordQuestions = new ArrayList<RecordQuestion>();
                // Only questions with at least one chosen option become scored results. An empty
                // list is skipped, as if unanswered.
                for (Map.Entry<String, ArrayList<Integer>> entry : selectedOptions.entrySet()) {
                    ArrayList<Integer> value = entry.getValue();
                    if (!value.isEmpty()) {
                        // 当前题号
                        String questionId = entry.getKey();

                        StringBuffer questionOption = new StringBuffer();
                        // Option indexes are sorted in place before lookup, so the answer string
                        // does not depend on tap order. Example: taps 2 then 0 become [0, 2], and
                        // the two option values are joined in that order.
                        Collections.sort(value);
                        for (Integer integer : value) {
                            questionOption.append(QuestionDb.getOptionValue(questionId, integer.intValue()));
                        }
                        String questionOption2 = questionOption.toString();
                        RecordResult recordResult = new RecordResult();
                        // 保存到数组，跳转到问题列表页查看
                        QuestionResult result = QuestionDb.getQuestionResult(
                                questionId, questionOption2);
                        result.setUserScore(result.getQuestionId()); // getQuestionResult hands the score in questionId
                        result.setQuestionId(questionId);
                        result.setUserAnswer(questionOption2);
                        // Answer, full score and parent id each come from a separate
                        // QuestionDb.loadQuestion call for the same id.
                        result.setAnswer(QuestionDb.loadQuestion(questionId).getAnswer());
                        result.setScore(QuestionDb.loadQuestion(questionId).getScore());
                        result.setParentID(QuestionDb.loadQuestion(questionId).getParentId());


                        recordResult.setQuestionID(questionId);
                        recordResult.setUserAnswer(questionOption2);
                        recordResult.setUserScore(result.getUserScore());
                        recordResult.setUserID(PageExtra.getUid());
                        recordResults.add(recordResult);

                        try {
                            // A score that does not parse as a float is logged and adds nothing to
                            // the total.
                            totalScore += Float.parseFloat(result.getUserScore());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 缓存到应用内存，跳转到答题卡加载
                        selectedAnswers.add(result);
                        doneIds.add(questionId);
                    }
                }


                // Splits scored choice answers into right and wrong by partIndex: a value above 0
                // counts as right.
                for (int i = 0; i < selectedAnswers.size(); i++) {
                    QuestionResult tempAnswer = selectedAnswers.get(i);
                    RecordQuestion recordQuestion = new RecordQuestion();
                    recordQuestion.setParentID(tempAnswer.getParentID());
                    recordQuestion.setQuestionID(tempAnswer.getQuestionId());
                    recordQuestion.setQuesType(tempAnswer.getQuesTypeId() + "");
                    recordQuestion.setQuesViewType(tempAnswer.getQuesViewType());
                    recordQuestion.setRightAnswer(tempAnswer.getAnswer());
                    recordQuestion.setScore(tempAnswer.getScore() + "");
                    recordQuestion.setSplitScore(tempAnswer.getSplitScore() + "");
                    recordQuestion.setUserAnswer(tempAnswer.getUserAnswer());
                    recordQuestions.add(recordQuestion);
                    // A partIndex of 0 or below counts as wrong. In mode 6 a note of type "4" is
                    // also added to errorAnswers, which builds up across submits.
                    if (selectedAnswers.get(i).getPartIndex() > 0) {
                        rightIds.add(tempAnswer.getQuestionId());
                    } else {
                        //收藏题模式下记录错题
                        if (cmd == 6) {
                            // The note stores the question id as its content and the user's answer
                            // string.
                            QuestionNote note = new QuestionNote();
                            note.setContent(tempAnswer.getQuestionId());
                            note.setAnswer(tempAnswer.getUserAnswer());
                            note.setType("4");
                            errorAnswers.add(note);
                        }
                        errorIds.add(tempAnswer.getQuestionId());
                    }
                }


                // 添加填空题分数
                for (Map.Entry<String, String> entry : shortAnswers.entrySet()) {
                    // Short answers are added after the right/wrong split, so they appear in
                    // neither id list but do count in doneIds.
                    QuestionResult result = new QuestionResult();
                    result.setQuestionId(entry.getKey());
                    // Each short-answer result gets partIndex 2.
                    result.setPartIndex(2);
                    // With no stored score a short answer counts as 0, and it is not added to
                    // totalScore.
                    Float shortScore = questionScores.get(entry.getKey());
                    if (shortScore == null) {
                        shortScore = (float) 0;
                    }

                    result.setUserScore(shortScore + "");
                    result.setUserAnswer(entry.getValue());
                    selectedAnswers.add(result);
                    doneIds.add(entry.getKey());
                }

                // 准备跳转到答题卡页面
                Looper.prepare();

                // Runs with a Looper just prepared on this worker thread. Results go through
                // ExamResultCache with index 7, and the id lists and totals go as extras.
                Intent intent = new Intent(thisActivity, StoreQuestionListActivity.class);
                ExamResultCache.setIndex(7);
                intent.putExtra("siteCourseId", siteCourseId);
                ExamResultCache.setLabels(questionIds);
                ExamResultCache.setNames(doneIds);
                ExamResultCache.setCount(elapsedSeconds);
                ExamResultCache.setPositions(selectedOptions);
                ExamResultCache.setQuestionResults(selectedAnswers);
                Bundle data = new Bundle();
                data.putStringArrayList("errorQuestionIds",
                        errorIds);
                data.putStringArrayList("rightQuestionIds",
                        rightIds);
                // The total is sent as a String built by float concatenation. Example: 3 plus 2.5
                // gives "5.5".
                data.putString("totalScore", totalScore + "");
                // The count includes both scored choice answers and short answers. A question
                // answered both ways counts twice.
                data.putInt("doneNums", doneIds.size());
                data.putInt("cmd_record", cmd);
                intent.putExtras(data);
                intent.putExtra("shortAnswerMap", shortAnswers);

                startActivity(intent);

                // The progress dialog is closed and this activity finished right after the next
                // screen is started.
                progressDialog.cancel();
                thisActivity.finish();

                // When submitting from a QuestionListActivity, that screen is closed too so it
                // does not stay under the result.
                if (source instanceof QuestionListActivity) {
                    source.finish();
                }

                // Blocks this worker thread in its message loop from here on. Nothing in this
                // class stops that Looper.
                Looper.loop();
            }
        }.start();
    }

}
