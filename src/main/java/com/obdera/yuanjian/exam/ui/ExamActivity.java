package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.R;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.homework.net.HomeworkQuestionDetailRequest;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.adapter.ViewPagerAdapter;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordQuestion;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.widget.ExamBottomDialog;
import com.obdera.yuanjian.exam.widget.ExamPreferences;
import com.obdera.yuanjian.exam.widget.QuestionFilterPopup;
import com.obdera.yuanjian.exam.widget.RemoveSuccessDialog;
import com.obdera.yuanjian.db.ErrorQuestionDb;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.PaperSubmitDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.exam.request.FavoriteHelper;
import com.obdera.yuanjian.request.PaperScoreSubmitter;
import com.obdera.yuanjian.request.ParamValueRequest;
import com.obdera.yuanjian.request.ResultListener;
import com.obdera.yuanjian.request.VerifyRequest;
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
import com.obdera.yuanjian.sign.view.ErrorView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ExamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page size for error-question fetching: when dataHandler's 933 case sees a page with at least
     * this many rows, it requests the next page starting at endRow; otherwise it loads the
     * finished list from the local store. With 20, a page of 20 rows triggers another request and
     * a page of 7 ends the paging.
     */
    public static int pageSize = 20;
    /**
     * Static, so the value outlives this activity and is shared by every instance. isHomeworkMode
     * treats "homework" here, together with cmd 1 or 1025, as homework mode. initViews, loadExtras
     * and the cmd 1 loading branch each overwrite it from the intent.
     */
    public static String fromType;
    /**
     * Static list to which expandGroupQuestions appends each top-level group question of type 5.
     * getQuestionTypeById searches it by id, so an expansion must have run before a type can be
     * looked up.
     */
    private static ArrayList<Question2> groupQuestions = new ArrayList<Question2>();
    private ViewPager viewPager;
    private TextView fontButton;
    private TextView reviewButton;
    private TextView collectButton;
    private TextView paddedView;
    private TextView deleteButton;
    private TextView calcButton;

    private RelativeLayout footerLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout loadingOverlay;
    private LinearLayout emptyLayout;
    private LinearLayout questionContainer;
    private RelativeLayout toolbarLayout;
    private RelativeLayout rightLayout;
    private ExamActivity context;
    /**
     * Full question list, including group parents and their children. Homework mode serializes it
     * into the saved state and flattens it into groupedQuestions for paging.
     */
    private ArrayList<Question2> questions;
    private QuestionDetail taskQuestion;
    /**
     * Flattened form of questions, produced by expandGroupQuestions. In homework mode, pager
     * positions, currentIndex and the progress count index into this list rather than into
     * questionIds.
     */
    private ArrayList<Question2> groupedQuestions;
    /**
     * Error questions shown in cmd 3 and 5. removeErrorQuestion removes the same index here and
     * from questionIds, so the two lists must stay in the same order.
     */
    public ArrayList<Question2> questionList;
    private ArrayList<RecordResult> recordResults;
    private TextView progressView;
    /**
     * Question ids paged in every mode except homework; pager position n shows questionIds.get(n).
     */
    private ArrayList<String> questionIds;
    private TextView titleView;
    private TextView submitButton;
    public Paper paper;
    /**
     * In this class the QuestionResult accessors are filled as submitAnswers sets them: getAnswer
     * holds the question id, getAnalysis the user's answer, getUserAnswer the correct answer and
     * getQuestionId the earned score as text. A getPartIndex above zero marks a right answer,
     * getRemark holds the parent id and getQuesTypeId the paper score id.
     */
    public ArrayList<QuestionResult> questionResults;
    /**
     * Ids of answered questions. In cmd 3 recite mode it holds "" for unanswered entries, so its
     * positions line up with questionResults.
     */
    public ArrayList<String> doneQuestionIds;
    /**
     * True when answers may be entered. onRestart and onStop start and stop the timer only when it
     * is set, and cmd 3 takes it from the stored answer/recite preference.
     */
    public boolean answerable;
    public int cmd;
    /**
     * Id of the local paper score row. savePaperScore returns it for cmd 0 and cmd 1 reads it from
     * the paper; submitAnswers stamps every result with it before saving member questions.
     */
    private int paperScoreId;
    /**
     * Non-null when the screen opens from a saved record. Questions, title, cwID and location then
     * come from the intent instead of the paper.
     */
    private String recordType;
    public ProgressDialog progressDialog;
    private ArrayList<String> errorQuestionIds;
    private ArrayList<String> rightQuestionIds;
    private float totalScore;
    /**
     * Seconds left in a paper. It starts at the contest limit times 60 and timerTask decrements
     * it, so time spent is limit * 60 - remainingTime: a 60-minute paper with 1234 seconds left
     * gives 3600 - 1234 = 2366.
     */
    private int remainingTime;
    private TextView networkTipView;
    private LoadingLayout loadingLayout;
    private String siteCourseId;
    private String eduSubjectName;
    /**
     * When true, showQuestions and the cmd 1025 loader restore answers, position and timer from
     * the saved state file instead of starting fresh.
     */
    private boolean isCache;
    public int pageState = 1;
    private String cwareId;
    private String queFlag;
    ViewPagerAdapter pagerAdapter;
    /**
     * Maps a question id to the option indexes chosen on that page. submitAnswers sorts each list
     * and concatenates the matching option values into the user's answer; ids whose list is empty
     * are skipped.
     */
    public HashMap<String, ArrayList<Integer>> optionAnswers = new HashMap<String, ArrayList<Integer>>();
    /**
     * Maps a question id to its typed answer text. saveShortAnswer removes the entry when the text
     * is blank, so an entry here means the question counts as answered.
     */
    public HashMap<String, String> shortAnswers = new HashMap<String, String>();
    /**
     * Maps a question id to the score for a typed answer; submitAnswers uses 0 for ids missing
     * here.
     */
    public HashMap<String, Float> shortScores = new HashMap<String, Float>();
    /**
     * Reset to -1 whenever a new page is selected.
     */
    public int selectedPosition = -1;
    private String courseId;
    public ArrayList<ErrorQuestion> errorQuestions;
    private Handler timerHandler;
    private String sourceType;
    private String cwId;
    private FavoriteHelper favorHelper;
    private ExamApiParams apiUrls;
    private String cwName;
    private String siteCwName;
    private String partId;
    private String workId;
    private String partName;
    /**
     * Maps a question id to its display position: part name, part index, question number within
     * the part and child number within a group. Papers fill it from QuestionDb, other modes
     * through buildQuestionIndex or buildQuestionIndexMap, and it is handed to every
     * ViewPagerAdapter.
     */
    public HashMap<String, QuestionArray> questionIndexMap;

    /**
     * Lets showQuestions fall back to one server fetch when a paper has no local questions. After
     * that attempt the flag is cleared, so a second empty result finishes the screen instead of
     * fetching again.
     */
    private boolean first = true;

    /**
     * Serializes results into {"answers":[...]} for the homework upload, reading the
     * QuestionResult slots as submitAnswers fills them. A result with answer "12", analysis "AC",
     * userAnswer "A" and questionId "0.0" becomes questionID "12", userAnswer "AC", rightAnswer
     * "A", score "0.0". Because "answers" is added only after the loop, an exception inside the
     * loop yields "{}".
     */
    public static String buildAnswersJson(ArrayList<QuestionResult> questionResults) {
        JSONObject rootObject = new JSONObject();
        JSONArray answerArray = new JSONArray();
        try {
            for (QuestionResult result : questionResults) {
                JSONObject childObj = new JSONObject();
                childObj.put("questionID", result.getAnswer());
                childObj.put("userAnswer", result.getAnalysis());
                childObj.put("rightAnswer", result.getUserAnswer());
                childObj.put("score", result.getQuestionId());
                childObj.put("splitScore", result.getSplitScore());
                childObj.put("quesType", result.getQuestionIndex());
                answerArray.put(childObj);
            }
            rootObject.put("answers", answerArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * Derives the favorite source type and course ware id from the launch mode. For cmd 0, a paper
     * whose paperUse is "6" gets sourceType "4" and any other paper gets "5". cmd 1025 fixes it at
     * "2" and reads the homework identifiers from the extras; it runs after initViews, so it
     * overrides the fromType and isCache values set there. A blank cwId becomes "", so later path
     * and request building gets text instead of null.
     */
    private void loadExtras() {
        if (cmd == 0) {
            if (paper != null) {
                if ("6".equals(paper.getPaperUse())) {
                    sourceType = "4";
                } else {
                    sourceType = "5";
                }
            }
            if (paper != null) {
                cwId = paper.getCwID();
            }
        } else if (cmd == 1025) {
            sourceType = "2";
            Bundle extras = context.getIntent().getExtras();
            cwId = extras.getString("cwID");
            cwareId = extras.getString("cwareID");
            partName = extras.getString("partName");
            cwName = extras.getString("cwName");
            partId = extras.getString("partID");
            workId = extras.getString("workID");
            queFlag = extras.getString("queFlag");
            isCache = extras.getBoolean("isCache", false);
            fromType = extras.getString("from");
        }
        if (StringUtil.isBlank(cwId)) {
            cwId = "";
        }
    }

    /**
     * Asks before leaving an answering session. The exit button only finishes; the progress the
     * message promises is saved by onPause, which calls saveLocalState while resultOpened is
     * false. The dialog cannot be cancelled, so the user must pick a button.
     */
    private void showPauseExamDialog() {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(context);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("是否暂停做题，所做题目会自动保存，允许继续做题");
        view.exitButton.setText("暂停做题");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        exitDialog.setCancelable(false);

    }

    /**
     * The index is fixed when the dialog opens, since onClick passes currentIndex, so confirming
     * removes the question that was showing then. The dialog closes while the network request is
     * still running.
     */
    private void showDeleteErrorDialog(final int index) {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(context);
        exitDialog.show();


        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("是否删除错题？");
        view.exitButton.setText("确定");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeErrorQuestion(index);
                exitDialog.dismiss();
            }

        });
    }

    /**
     * Hides the pager, its container and the submit button, and shows an ErrorView with its retry
     * control hidden inside emptyLayout.
     */
    private void showNoErrorView() {
        viewPager.setVisibility(View.GONE);
        questionContainer.setVisibility(View.GONE);
        ErrorView errorView = new ErrorView(context);
        errorView.getRetryView().setVisibility(View.GONE);
        errorView.setImageBackground(R.drawable.phone_exam_noquestion);
        submitButton.setVisibility(View.GONE);
        errorView.setMessage("没有错题喔，赶紧去做题吧！");
        contentLayout.setVisibility(View.GONE);
        emptyLayout.addView(errorView.getView());
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a drop-down under the title. The chosen filter comes back through answerCardListener:
     * onSuccess carries a location id and onError a label for the title.
     */
    private void showAnswerCardMenu() {
        QuestionFilterPopup menu = new QuestionFilterPopup(context, answerCardListener, cmd);
        menu.showAsDropDown(titleView);
    }

    /**
     * Shows the filtered error questions from the first page. The index map is built from
     * questionList first, because buildQuestionIndexMap also sorts that list in place. questionIds
     * is sorted before the adapter is built, so pages appear in sorted id order.
     */
    private void showQuestionPager() {
        if (questionIds.isEmpty()) {
            showNoErrorView();
            return;
        }
        buildQuestionIndexMap(questionList);
        questionContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        currentIndex = 0;
        Collections.sort(questionIds);
        pagerAdapter = new ViewPagerAdapter(questionIds, context, questionIndexMap, "", "", dataHandler, questions);
        viewPager.setAdapter(pagerAdapter);
        updateProgress();
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Switches error-question practice between answering and reciting. Each tap writes the mode
     * straight to AppPreferences and swaps the highlight colors and icons of the two choices. Only
     * the confirm button reloads the list; loadErrorQuestions then reads the new mode into
     * answerable and shows or hides the submit button.
     */
    private void showFontDialog() {
        final ExamBottomDialog dialog = new ExamBottomDialog(context);
        dialog.show();
        if (AppPreferences.getInstance3().isExaming()) {
            dialog.setReciteModeTextColor(Color.parseColor("#676562"));
            dialog.setAnswerModeTextColor(Color.parseColor("#eea31f"));
            dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_examlight);
            dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem);
        } else {
            dialog.setAnswerModeTextColor(Color.parseColor("#676562"));
            dialog.setReciteModeTextColor(Color.parseColor("#eea31f"));
            dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem_light);
            dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_exam);
        }

        dialog.getAnswerModeText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferences.getInstance3().setExaming(true);
                dialog.setAnswerModeTextColor(Color.parseColor("#eea31f"));
                dialog.setReciteModeTextColor(Color.parseColor("#676562"));
                dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_examlight);
                dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem);
            }
        });
        dialog.getReciteModeText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferences.getInstance3().setExaming(false);
                dialog.setAnswerModeTextColor(Color.parseColor("#676562"));
                dialog.setReciteModeTextColor(Color.parseColor("#eea31f"));
                dialog.setReciteModeIconResource(R.drawable.phone_exam_mistakerem_light);
                dialog.setAnswerModeIconResource(R.drawable.phone_exam_mistake_exam);
            }
        });

        dialog.getConfirmText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleView.setText(siteCwName);
                loadErrorQuestions(courseId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Created on the main thread together with the activity, so the cmd 5 loader thread can post
     * 199677 here and let restoreQuestionList touch views on the main thread.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 199677) {
                restoreQuestionList(questionIds);
            }
        }
    };

    /**
     * Receives the filter picked in the drop-down. onSuccess passes a location id to
     * loadQuestionsByType, where "0" means all error questions. onError passes a label to show as
     * the title, and the all-questions label switches the title back to the course name.
     */
    private ResultListener answerCardListener = new ResultListener() {

        @Override
        public void onSuccess(String result) {
            loadQuestionsByType(result);
        }

        @Override
        public void onError(String errorMessage) {
            if (errorMessage.equals("全部错题")) {
                titleView.setText(siteCwName);

            } else {
                titleView.setText(errorMessage);
            }
        }

    };

    /**
     * Shown from uiHandler when the countdown reaches zero. With doSubmitAction, the positive
     * button submits behind a progress dialog and the negative "退出" saves and finishes. Without
     * it, the positive button saves locally and finishes, and the negative label is null, which
     * leaves that dialog button hidden. The dialog cannot be dismissed with back.
     */
    private void showExitDialog(final Activity activity, final boolean doSubmitAction) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        int msgId = R.string.exam_exit_confirm;
        String negativeBtnText = null;
        if (doSubmitAction) {
            msgId = R.string.exam_exit_submit_confirm;
            negativeBtnText = "退出";
        }
        dialogBuilder.setMessage(msgId).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        if (doSubmitAction) {
                            progressDialog = ProgressDialogUtil.showProgress(activity, getString(R.string.exam_submitting));
                            progressDialog.show();
                            submitAnswers(activity);
                            dialog.cancel();
                        } else {
                            saveLocalState();
                            activity.finish();
                        }
                    }
                }).setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                saveLocalState();
                activity.finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the pager once question data is in place; it runs on the main thread, called from
     * dataHandler or runOnUiThread. Homework (cmd 1025) numbers and flattens the questions and
     * pages over groupedQuestions. Other modes page over questionIds and restore or start the
     * countdown; with no ids they either fetch the paper once from the server or finish the
     * screen.
     */
    private void showQuestions() {
        if (cmd == 1025) {
            if (questions != null && questions.size() > 0) {
                buildQuestionIndex();
                groupedQuestions = expandGroupQuestions(questions);
                // currentIndex may come from a restored state that no longer fits the list, so an
                // out-of-range index restarts at the first question.
                if (currentIndex >= groupedQuestions.size()) {
                    currentIndex = 0;
                }
                // Shows "1/n" before anything is answered and the count of answered questions
                // otherwise; with options chosen on three of twelve questions it reads "3/12".
                if (optionAnswers.size() == 0) {
                    progressView.setText("1" + "/" + groupedQuestions.size());
                } else {
                    progressView.setText(optionAnswers.size() + "/" + groupedQuestions.size());
                }
                // A Handler binds to the looper of the thread that creates it, which here is the
                // main thread, so timerTask can update the title.
                if (timerHandler == null) {
                    timerHandler = new Handler() {
                    };
                }
                // Starts the one-second tick that timerTask keeps re-posting.
                timerHandler.postDelayed(timerTask, 1000);
                currentQuestionId = groupedQuestions.get(currentIndex).getId();
                currentQuestionType = groupedQuestions.get(currentIndex).getContent();
                hideLoading();
                pagerAdapter = new ViewPagerAdapter(questionIds, this, questionIndexMap, siteCourseId, "",
                        dataHandler, groupedQuestions);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
            } else {
                if (NetworkUtil.isNetworkConnected(context)) {
                    ToastUtil.showToastLong(context, "获取题目失败，请重试");
                } else {
                    ToastUtil.showToast(context, R.string.net_unavailable);
                }
                finish();
            }
        } else {
            // Paper modes always allow answering.
            answerable = true;
            currentIndex = 0;
            if (questionIds != null && questionIds.size() > 0) {
                if (isCache) {
                    restoreLocalState();
                } else {
                    // A fresh start with a 90-minute limit gives 5400 seconds.
                    remainingTime = paper.getContestTimeLimit() * 60;
                }
                BaseApplication application = (BaseApplication) getApplication();
                application.getAppState().refresh();
                if (currentIndex >= questionIds.size()) {
                    currentIndex = 0;
                }
                // Counts option and typed answers together: 3 chosen options and 2 typed answers
                // over 40 ids reads "5/40"; a question present in both maps counts twice.
                if (optionAnswers.size() + shortAnswers.size() == 0) {
                    progressView.setText("1" + "/" + questionIds.size());
                } else {
                    progressView.setText(optionAnswers.size() + shortAnswers.size() + "/" + questionIds.size());
                }
                if (timerHandler == null) {
                    timerHandler = new Handler() {
                    };
                }
                timerHandler.postDelayed(timerTask, 1000);
                currentQuestionId = questionIds.get(currentIndex);
                hideLoading();
                pagerAdapter = new ViewPagerAdapter(questionIds, context, questionIndexMap, siteCourseId, "" + paper.getPaperID(),
                        dataHandler, questions);

                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
            } else {
                // Only cmd 0 and 2 may try the server. The first empty result calls
                // requestPaperQuestions; its reply comes back through dataHandler and
                // loadPaperData, which calls showQuestions again with first cleared.
                if (cmd == 0 || cmd == 2) {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        if (first) {
                            requestPaperQuestions();
                            first = false;
                            return;
                        } else {
                            ToastUtil.showToast(context, R.string.exam_no_question_loaded);
                        }
                    } else {
                        ToastUtil.showToast(context, R.string.net_unavailable);
                    }
                } else {
                    ToastUtil.showToastLong(context, "暂无试题");
                }

                // finish() runs on every path of the empty branch except right after the fetch
                // is started.
                finish();
            }
        }
    }

    /**
     * "0" reloads every error question. Any other id keeps only the error questions stored for
     * that location, collects their ids and shows them from the first page. The parameter shadows
     * the cwId field, which stays unchanged.
     */
    private void loadQuestionsByType(String cwId) {
        if (cwId.equals("0")) {
            loadErrorQuestions(courseId);
        } else {
            questionList = new ArrayList<Question2>();
            questionIds = new ArrayList<String>();
            questionIndexMap = new HashMap<String, QuestionArray>();
            currentIndex = 0;

            questionList = ErrorQuestionDb.getErrorQuestionsByLocation(courseId, cwId);

            for (int i = 0; i < questionList.size(); i++) {
                Question2 question = questionList.get(i);
                questionIds.add(question.getId());
            }
            showQuestionPager();
        }
    }

    /**
     * Flattens a question list for paging. Top-level questions (parent id 0) are kept in order,
     * and each top-level group of type 5 is replaced by its children in list order, each child
     * taking the group's view type name. For [group 7, child of 7, child of 7, plain question] the
     * result is the two children followed by the plain question. Parent ids must be numeric
     * because of parseInt, and each group scans the whole list, so the cost grows with the square
     * of its length.
     */
    public static ArrayList<Question2> expandGroupQuestions(ArrayList<Question2> questions) {
        ArrayList<Question2> rs = new ArrayList<Question2>();

        for (Question2 question : questions) {
            int parentId = Integer.parseInt(question.getParentId());
            if (parentId == 0) {
                if (question.getQuesTypeId() == 5) {
                    groupQuestions.add(question);
                    for (Question2 childQuestion : questions) {
                        if (childQuestion.getParentId().equals(question.getId())) {
                            childQuestion.setViewTypeName(question.getViewTypeName());
                            rs.add(childQuestion);
                        }
                    }
                } else {
                    rs.add(question);
                }
            }
        }
        return rs;
    }

    /**
     * Asks the server to drop the error question at index. Only when the server answers code "1"
     * is the question removed from questionIds, questionList and the local store, the numbering
     * rebuilt and the pager moved. Both lists are cut at the same index, so they must be aligned.
     * Another code shows a toast, and a network failure leaves everything in place.
     */
    private void removeErrorQuestion(final int index) {
        String questionID = questionIds.get(index);
        ExamApiParams params = new ExamApiParams(context);
        String url = params.removeErrorQuestion(questionID, courseId);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String code = jobj.getString("code");
                    if (code.equals("1")) {
                        String questionId = questionIds.get(index);
                        showLoadingDialog();

                        questionIds.remove(index);
                        questionList.remove(index);
                        Collections.sort(questionIds);
                        buildQuestionIndexMap(questionList);
                        ErrorQuestionDb.deleteErrorQuestion(courseId, questionId);
                        updateProgress();
                        if (questionIds.isEmpty()) {
                            showNoErrorView();
                        } else {
                            // After the removal, the question that followed now sits at index, so
                            // index + 1 points one further on. With five questions and index 1
                            // removed, four remain and the pager goes to page 2; when index + 1
                            // reaches the new size, the pager returns to page 0.
                            int nextIndex = index + 1;
                            pagerAdapter.notifyDataSetChanged();
                            if (nextIndex < questionIds.size()) {
                                viewPager.setCurrentItem(nextIndex);
                            } else {
                                viewPager.setCurrentItem(0);
                            }

                        }
                    } else {
                        ToastUtil.showToastLong(context, "移除错题失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToastLong(context, "网络异常");
            }
        });
        BaseApplication.getVolleyUtil().addStringRequest(request);
    }

    /**
     * Computes the share of right answers among graded option answers, rounded to two places. With
     * 2 right and 1 wrong the raw value is 66.666…, times 100 rounds to 6667, and divided back
     * gives 66.67. With no graded answers the result is 0. Typed answers are in neither list, so
     * they do not count.
     */
    private double calcScorePercent() {
        double scoreValue = 0;
        int totalNum = errorQuestionIds.size() + (rightQuestionIds.size());
        if (totalNum > 0) {
            // 做对的题目数
            int rightNum = rightQuestionIds.size();
            scoreValue = rightNum * 100.0d / totalNum;
        }
        // 四舍五入保留两位小数
        double newScoreValue = (int) Math.round(scoreValue * 100);
        newScoreValue /= 100;
        return newScoreValue;
    }

    /**
     * Loads the stored error questions for a course and shows them. In recite mode it rebuilds
     * questionResults and doneQuestionIds from the stored user answers so the pages can display
     * them. In answer mode it shows the submit button and restarts the elapsed counter. The
     * loading layout is hidden on both the empty and the filled path.
     */
    private void loadErrorQuestions(String cwId) {
        questionList = new ArrayList<Question2>();
        errorQuestions = new ArrayList<ErrorQuestion>();
        questionIds = new ArrayList<String>();
        doneQuestionIds = new ArrayList<String>();
        errorQuestions = ErrorQuestionDb.getErrorQuestions(cwId);
        questionList = ErrorQuestionDb.getErrorQuestionsWithDetails(cwId);
        if (errorQuestions.isEmpty()) {
            showNoErrorView();
        } else {
            // Sorting happens inside buildQuestionIndexMap before the ids are copied, so
            // questionIds follows the sorted question order.
            buildQuestionIndexMap(questionList);
            for (int i = 0; i < questionList.size(); i++) {
                Question2 question = questionList.get(i);
                questionIds.add(question.getId());
            }
            answerable = AppPreferences.getInstance3().isExaming();
            if (!answerable) {
                questionResults = new ArrayList<QuestionResult>();
                ArrayList<Question2> queryOrder = ErrorQuestionDb.getErrorQuestionsWithDetails(cwId);
                for (int i = 0; i < errorQuestions.size(); i++) {
                    ErrorQuestion error = errorQuestions.get(i);
                    // Pairs errorQuestions and the unsorted query result by index, so both queries
                    // must return rows in the same order.
                    Question2 question = queryOrder.get(i);
                    if (!error.getUserAnswer().equals("")) {
                        doneQuestionIds.add(error.getQuestionID());
                    } else {
                        // An empty string keeps one entry per error question, so doneQuestionIds
                        // stays index-aligned with questionResults.
                        doneQuestionIds.add("");
                    }
                    QuestionResult questionResult = new QuestionResult();
                    questionResult.setUserAnswer(question.getAnswer());

                    questionResult.setAnswer(error.getQuestionID());
                    questionResult.setQuestionIndex(question.getQuesTypeId());
                    questionResult.setScore(question.getScore());
                    questionResult.setAnalysis(error.getUserAnswer());
                    questionResults.add(questionResult);
                }
            }
            if (answerable) {
                submitButton.setText("提交");
                submitButton.setVisibility(View.VISIBLE);
                elapsedSeconds = 0;
                // Removing pending callbacks first stops a second reload from starting another
                // counter, which would add two seconds for every real second.
                elapsedHandler.removeCallbacks(elapsedTask);
                elapsedHandler.postDelayed(elapsedTask, 1000);
            } else {
                submitButton.setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            pagerAdapter = new ViewPagerAdapter(questionIds, context, questionIndexMap, "", "",
                    dataHandler, questions);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            updateProgress();
        }
        hideLoading();
    }

    /**
     * Fetches one page of error questions for a course, starting at startRow, signed with an MD5
     * over user id, course id, start row, a configured key and the token. ParamValueRequest gets
     * dataHandler, whose 933 case requests the next page or loads the local store. On a network
     * error the stored questions are shown at once.
     */
    private void requestErrorQuestions(final String cwId, String startRow) {
        Map<String, String> params = new HashMap<String, String>();
        String uid = PageExtra.getUid();
        String baseUrl = BaseConfig.getInstance().getProperties().getProperty("examapi");
        String url = BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_ERROR_QUESTION");
        String personalKey1 = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String token = PageExtra.getToken();
        String md5Key = Md5Util.md5HexUtf8(uid + cwId + startRow + personalKey1 + token);
        params.put("userID", uid);
        params.put("platformSource", "1");
        params.put("version", AppInfo.getVersionName(context));
        params.put("time", DateUtils.formatDateTime(new Date()));
        params.put("ltime", PageExtra.getLongTime());
        params.put("courseID", cwId);
        params.put("startRow", startRow);
        params.put("pkey", md5Key);

        String findUrl = UrlParamEncoder.appendEncodedParams(baseUrl + url, params);

        ParamValueRequest request = new ParamValueRequest(dataHandler, context, findUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 获取错题失败时进行缓存处理
                Logger2.error("get Error Question", "net error");
                loadErrorQuestions(cwId);
            }
        });
        BaseApplication.getVolleyUtil().addStringRequest(request);

    }

    /**
     * Numbers homework questions for display, walking the top-level questions in order. A plain
     * question stays in the current part and takes the running number, or opens a new part
     * numbered 1. A group of type 5 gives each child an entry with child numbers 1, 2, … sharing
     * one question number, and the group parent itself gets no entry. For plain q1 and q2 in part
     * X followed by a group in part Y with two children: q1 is part 1 number 1, q2 is part 1
     * number 2, and the children are part 2 number 1, child 1 and child 2.
     */
    private void buildQuestionIndex() {
        questionIndexMap = new HashMap<String, QuestionArray>();
        ArrayList<Question2> filtedQuestions = filterTopQuestions(questions);
        String lastPartName = null;
        int questionIndex = 0;
        int partIndex = 0;
        for (int i = 0; i < filtedQuestions.size(); i++) {
            int index = 1;
            questionIndex++;
            Question2 unfoldQuestion = filtedQuestions.get(i);
            String partName = unfoldQuestion.getViewTypeName();
            String id = unfoldQuestion.getId();
            // 分别设置大题的index和大题里小题的index
            if (unfoldQuestion.getQuesTypeId() == 5) {
                int childIndex = 0;
                for (Question2 question : questions) {
                    if (id.equals(question.getParentId())) {

                        if (lastPartName == null || !lastPartName.equals(partName)) {
                            partIndex++;
                            lastPartName = partName;
                            questionIndex = 1;
                        }
                        childIndex++;
                        QuestionArray qa = new QuestionArray();
                        qa.setQuestionId(question.getId());
                        qa.setPartName(lastPartName);
                        qa.setChildIndex(childIndex);
                        qa.setPartIndex(partIndex);
                        qa.setQuestionIndex(questionIndex);
                        questionIndexMap.put(question.getId(), qa);
                    }
                }
            } else {

                if (lastPartName != null && lastPartName.equals(partName)) {
                    index = questionIndex;
                } else {
                    partIndex++;
                    lastPartName = partName;
                }
                QuestionArray qa = new QuestionArray();
                qa.setQuestionId(id);
                qa.setPartName(lastPartName);
                qa.setChildIndex(0);
                qa.setPartIndex(partIndex);
                qa.setQuestionIndex(index);
                questionIndexMap.put(id, qa);
                questionIndex = index;
            }
        }
    }

    /**
     * Numbers a flat list. It sorts the list in place by Question2's own ordering, starts a new
     * part whenever the view type name changes, and restarts the number at 1 in each new part. For
     * view types [A, A, B] the entries are part 1 number 1, part 1 number 2 and part 2 number 1.
     * Callers rely on the in-place sort to reorder questionList.
     */
    private void buildQuestionIndexMap(List<Question2> questions) {
        Collections.sort(questions);
        questionIndexMap = new HashMap<String, QuestionArray>();
        String lastPartName = null;
        int questionIndex = 0;
        int partIndex = 0;
        for (int i = 0; i < questions.size(); i++) {
            questionIndex++;
            String partName = questions.get(i).getViewTypeName();
            String id = questions.get(i).getId();
            if (lastPartName == null || !lastPartName.equals(partName)) {
                partIndex++;
                lastPartName = partName;
                questionIndex = 1;
            }
            QuestionArray qa = new QuestionArray();
            qa.setQuestionId(id);
            qa.setPartName(lastPartName);
            qa.setChildIndex(0);
            qa.setPartIndex(partIndex);
            qa.setQuestionIndex(questionIndex);
            questionIndexMap.put(id, qa);
        }
    }

    /**
     * Keeps the questions whose parent id is the text "0".
     */
    private ArrayList<Question2> filterTopQuestions(ArrayList<Question2> questions) {
        ArrayList<Question2> rs = new ArrayList<Question2>();
        for (Question2 question : questions) {
            String parentId = question.getParentId();
            if ("0".equals(parentId)) {
                rs.add(question);
            }
        }
        return rs;
    }

    /**
     * Homework mode needs both a homework-capable cmd (1 or 1025) and fromType "homework"; the
     * same cmd with any other source gets paper behavior.
     */
    public static boolean isHomeworkMode(int cmd, String fromType) {
        return (cmd == 1025 || cmd == 1) && "homework".equals(fromType);
    }

    /**
     * Opens QuestionListActivity with the graded outcome and closes this screen. cmd 3 is sent as
     * cmd 5, homework as cmd 1, and papers as cmd 1 with their paper extras. Time used is
     * elapsedSeconds for error and homework modes and the spent countdown for papers.
     * progressDialog must already have been created by a submit dialog. When the submit started
     * from a QuestionListActivity, that activity is closed too.
     */
    private void openResultPage(Activity activity, ArrayList<QuestionResult> questionResults,
                                ArrayList<String> doneQuestionIds, ArrayList<String> errorQuestionIds,
                                ArrayList<String> rightQuestionIds, float totalScore) {
        Intent intent = new Intent(context, QuestionListActivity.class);
        if (cmd == 3 || isHomeworkMode(cmd, fromType)) {
            if (cmd == 3) {
                intent.putExtra("cmd", 5);
                intent.putExtra("siteCourseId", siteCourseId);
            } else {
                if (cmd == 1025) {
                    intent.putExtra("from", fromType);
                }
                intent.putExtra("cmd", 1);
            }

        } else {
            intent.putExtra("siteCourseId", siteCourseId);
            intent.putExtra("paperViewId", paper.getPaperViewID());
            intent.putExtra("paperId", paper.getPaperID());
            intent.putExtra("paper", paper);
            intent.putExtra("paperScoreID", paperScoreId);
            intent.putExtra("cmd", 1);
            intent.putExtra("paperName", paper.getPaperViewName());
        }
        intent.putStringArrayListExtra("questionIds", questionIds);
        intent.putExtra("questions", questions);
        intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionResults", questionResults);
        bundle.putStringArrayList("errorQuestionIds", errorQuestionIds);
        bundle.putStringArrayList("rightQuestionIds", rightQuestionIds);
        bundle.putString("totalScore", "" + totalScore);
        if (cmd == 3 || isHomeworkMode(cmd, fromType)) {
            bundle.putInt("useTime", elapsedSeconds);
        } else {
            bundle.putInt("useTime", paper.getContestTimeLimit() * 60 - remainingTime);
            bundle.putInt("allscore", QuestionDb.calculatePaperScore(paper.getPaperID()));
        }

        if (cmd == 1025) {
            intent.putExtra("from", "homework");
            intent.putExtra("siteCourseID", taskQuestion.getPaperName());
        }
        bundle.putInt("doneNums", doneQuestionIds.size());
        bundle.putInt("cmd_record", cmd);
        intent.putExtras(bundle);
        startActivity(intent);
        progressDialog.cancel();
        // Set before finish, so onPause skips saveLocalState and no resume file is written for a
        // session that was just submitted.
        resultOpened = true;
        finish();
        if (activity instanceof QuestionListActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the answer card for jumping between questions; it is refused while loading, with
     * nothing to show, or in cmd 3 recite mode. For answering modes, doneQuestionIds is rebuilt
     * from the keys of both answer maps and the maps are passed along. For cmd 1, an answer card
     * already in the stack is reused by finishing this screen. navigatingToCard tells the submit
     * dialogs' cancel buttons not to restart the timer, and onActivityResult reads the picked
     * question back.
     */
    private void openAnswerCard() {
        if (loadingLayout.isShown()) {
            return;
        }
        if (questionIndexMap.isEmpty()) {
            ToastUtil.showToastLong(context, "没有错题喔，赶紧去做题吧！");
            return;
        }
        if (cmd == 3 && !answerable) {
            ToastUtil.showToastLong(context, "请切换到做题模式");
            return;
        }
        navigatingToCard = true;
        Intent intent = new Intent(context, QuestionListActivity.class);
        if (cmd != 1) {
            doneQuestionIds = new ArrayList<String>();
            Set<String> set = optionAnswers.keySet();
            if (set != null) {
                doneQuestionIds.addAll(set);
            }
            Set<String> shortSet = shortAnswers.keySet();
            if (shortSet != null) {
                doneQuestionIds.addAll(shortSet);
            }
            intent.putExtra("optionSelectAnswerMap", optionAnswers);
            intent.putExtra("shortAnswerMap", shortAnswers);
            ((ModelApplication) getApplicationContext()).setCurrentActivity(this);
        } else {
            for (Activity opened : TimeFormatter.activityStack) {
                if (opened.getClass().equals(QuestionListActivity.class)) {
                    finish();
                    return;
                }
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.putExtra("questionResults", questionResults);
        }
        if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
            intent.putExtra("paper", paper);
            intent.putExtra("siteCourseId", siteCourseId);
            intent.putExtra("paperViewId", paper.getPaperViewID());
            intent.putExtra("paperId", paper.getPaperID());
            intent.putExtra("paperScoreID", paperScoreId);
            intent.putExtra("paperName", paper.getPaperViewName());
        }
        intent.putStringArrayListExtra("questionIds", questionIds);
        intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
        intent.putExtra("cmd", cmd);
        intent.putExtra("isFinished", false);
        intent.putExtra("useTime", elapsedSeconds);

        if (isHomeworkMode(cmd, fromType)) {
            intent.putExtra("questions", questions);
            intent.putExtra("from", fromType);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Builds questionList from ErrorQuestionDb for the given ids and shows it read-only. When
     * there are more done ids than questions, for each question it drops done ids that differ from
     * it and results at the same positions that answer another id. Otherwise, for positions past
     * the done list, it appends the id and a blank result. The start page comes from the
     * "questionId" extra, falling back to the first page, and the loading layout is hidden even if
     * building the pager throws.
     */
    private void restoreQuestionList(ArrayList<String> questionIds) {
        questionList = new ArrayList<Question2>();
        for (int i = 0; i < questionIds.size(); i++) {
            String qid = questionIds.get(i);
            Question2 q = ErrorQuestionDb.getQuestionDetail(qid);
            questionList.add(q);
            if (doneQuestionIds.size() > questionIds.size()) {
                for (int j = doneQuestionIds.size() - 1; j >= 0; j--) {
                    if (!doneQuestionIds.get(j).equals(qid)) {
                        doneQuestionIds.remove(j);
                    }
                    if (j < questionResults.size() && !questionResults.get(j).getAnswer().equals(qid)) {
                        questionResults.remove(j);
                    }
                }
            } else {
                if (i > doneQuestionIds.size()) {
                    doneQuestionIds.add(qid);
                    QuestionResult questionResult = new QuestionResult();
                    questionResult.setUserAnswer(q.getAnswer());
                    questionResult.setAnswer(qid);
                    questionResult.setQuestionIndex(q.getQuesTypeId());
                    questionResult.setScore(q.getScore());
                    questionResult.setAnalysis("");
                    questionResults.add(questionResult);
                }
            }
        }
        currentQuestionId = getIntent().getStringExtra("questionId");
        if (currentQuestionId != null) {
            currentIndex = questionIds.indexOf(currentQuestionId);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        } else {
            currentQuestionId = questionIds.get(currentIndex);
        }
        buildQuestionIndexMap(questionList);
        answerable = false;
        try {
            updateProgress();

            pagerAdapter = new ViewPagerAdapter(questionIds, context, questionIndexMap, "", "", dataHandler,
                    questions);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            hideLoading();
        } catch (Exception e) {
            hideLoading();
        }
    }

    /**
     * Reads the state that saveLocalState wrote for cmd 0 and 1025: from
     * files/<partId>/<cwId>-<workId> for homework and files/<siteCourseId>/<paperID>-<paperViewID>
     * for papers. Objects must be read in write order: option answers, typed answers and current
     * index; then elapsed seconds, questions and task detail for homework, or remaining seconds
     * for papers; then typed-answer scores. Any failure is only printed, leaving fields as they
     * were.
     */
    @SuppressWarnings("unchecked")
    public void restoreLocalState() {
        if (cmd == 0 || cmd == 1025) {
            try {
                File file = null;
                if (cmd == 1025) {
                    file = new File(getFilesDir().getAbsolutePath() + "/" + partId + "/" + cwId + "-" + workId);
                } else {
                    file = new File(getFilesDir().getAbsolutePath() + "/" + siteCourseId + "/" + paper.getPaperID() + "-"
                            + paper.getPaperViewID());
                }
                File f = null;
                if (file.exists()) {
                    f = file;
                }
                if (f != null && f.exists()) {
                    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
                    optionAnswers = (HashMap<String, ArrayList<Integer>>) ois.readObject();
                    shortAnswers = (HashMap<String, String>) ois.readObject();
                    currentIndex = (Integer) ois.readObject();
                    if (cmd == 1025) {
                        elapsedSeconds = (Integer) ois.readObject();
                        questions = (ArrayList<Question2>) ois.readObject();
                        taskQuestion = (QuestionDetail) ois.readObject();
                    } else {
                        remainingTime = (Integer) ois.readObject();
                    }
                    // Read in its own try, so a file without this last object still restores
                    // everything before it.
                    try {
                        shortScores = (HashMap<String, Float>) ois.readObject();
                        if (shortScores == null) {
                            shortScores = new HashMap<String, Float>();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ois.close();
                }
                // Deletes the whole parent directory, so a save can be resumed once and any other
                // save in that directory is deleted with it; onPause writes a new one.
                if (file.exists()) {
                    FileUtils.deleteRecursively(file.getParent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts homework answers as form fields. On code 1 it posts 913 so dataHandler opens the
     * result page, while a worker thread stores the record, every result, each question's options
     * and a blank result for each unanswered question. Code "101" runs a session check and
     * resubmits on success; any other code or a network error posts 914, which shows a toast and
     * closes the progress dialog. Without a network it returns and sends nothing.
     */
    public void submitHomeworkAnswers(final String quesInfos, final String spendTime, final ArrayList<RecordResult> recordResults) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        // Captured once, so the signed time, the posted time and the stored record's creation time
        // are equal.
        final String answerTime = DateUtils.formatDateTime(new Date());
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + "/mobile/qzexam/homework/version23/saveHomeWorkQuestion.shtm";
        Logger2.debug("url", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    Logger2.debug("url", response);
                    if (json.optInt("code") == 1) {
                        dataHandler.sendEmptyMessage(913);
                        final String workCurveId = json.optString("workCurveID");
                        final String workCurveName = json.optString("workCurveName");
                        final RecordBean record = new RecordBean();
                        record.setRecordId(workCurveId);
                        record.setRecordType("3");
                        record.setCreateTime(answerTime);
                        // The spendTime argument carries the accuracy percentage from
                        // calcScorePercent, so it is stored as accuracy; the posted spendTime
                        // field uses elapsedSeconds instead.
                        record.setAccuracy(spendTime);
                        record.setTitle(cwName + workCurveName);
                        new Thread() {
                            public void run() {
                                RecordDao.saveRecord(PageExtra.getUid(), record);
                                List<String> results = new ArrayList<String>();
                                for (RecordResult result : recordResults) {
                                    ExamRecordDao.saveRecordResult(result, workCurveId, "", "", "");
                                    results.add(result.getQuestionID());
                                }
                                if (questions != null && questions.size() > 0) {
                                    for (Question2 question : questions) {
                                        List<Option2> options = question.getOptions();
                                        for (Option2 option : options) {
                                            QuestionOption qOption = new QuestionOption();
                                            qOption.setQuesOption(option.getOption());
                                            qOption.setQuestionId("" + question.getId());
                                            qOption.setQuesValue(option.getValue());
                                            qOption.setSequence("" + option.getSequence());
                                            ExamRecordDao.saveQuestionOption(qOption);
                                        }
                                        if (!results.contains(question.getId())) {
                                            RecordResult result = new RecordResult();
                                            result.setUserID(PageExtra.getUid());
                                            result.setQuestionID(question.getId());
                                            ExamRecordDao.saveRecordResult(result, workCurveId, "", "", "");
                                        }
                                        ExamRecordDao.saveQuestion(question);
                                    }
                                }
                            }
                        }.start();
                    } else if ("101".equals(json.optString("code"))) {
                        // A session check that succeeds rebuilds the answer JSON from the current
                        // questionResults and resends it with the same percentage and records.
                        SessionManager sessionMgr = new SessionManager();
                        sessionMgr.setCallback(new SessionManager.CheckTaskCallback() {
                            @Override
                            public void onSuccess() {
                                // 再次提交
                                submitHomeworkAnswers(buildAnswersJson(questionResults), "" + spendTime, recordResults);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        sessionMgr.check();// 检查
                    } else {
                        dataHandler.sendEmptyMessage(914);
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
                    dataHandler.sendEmptyMessage(914);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                String privateKey = AppPreferences.getInstance3().getPrivateKey();
                String ltime = AppPreferences.getInstance3().getLongTime();
                String mpersonalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                // The key is an MD5 over user id, work id, chapter id, "1", app version, answer
                // time, a configured key and the private key; the same values are posted alongside
                // it. In this request QuestionDetail supplies the fields as follows: getStemText
                // gives the course id, getPaperName the site course id, getAnswerText the chapter
                // id, getOptionText the chapter name and getCourseName the cache key.
                String mKey = Md5Util.md5HexUtf8(PageExtra.getUid() + workId + taskQuestion.getAnswerText() + "1"
                        + AppInfo.getVersionName(context) + answerTime + mpersonalKey + privateKey);
                Map<String, String> params = new HashMap<String, String>();
                params.put("pkey", mKey);
                params.put("time", answerTime);
                params.put("platformSource", "1");
                params.put("version", AppInfo.getVersionName(context));
                params.put("userID", PageExtra.getUid());
                params.put("courseID", taskQuestion.getStemText());
                params.put("cwID", cwId);
                params.put("siteCourseID", taskQuestion.getPaperName());
                params.put("chapterID", taskQuestion.getAnswerText());
                params.put("chapterName", taskQuestion.getOptionText());
                params.put("cacheKey", taskQuestion.getCourseName());
                params.put("spendTime", "" + elapsedSeconds);
                params.put("ltime", ltime);
                params.put("workID", workId);
                params.put("quesInfos", quesInfos);
                params.put("random", String.valueOf(new Random().nextLong()));
                return params;
            }
        };
        BaseApplication.getVolleyUtil().addStringRequest(request);
    }

    /**
     * Shown after an error question has been removed on the server.
     */
    protected void showLoadingDialog() {
        RemoveSuccessDialog dialog = new RemoveSuccessDialog(context);
        dialog.show();

    }

    /**
     * Binds views and sets the title from the launch mode: a record's title, the course name for
     * cmd 3, a fixed caption for cmd 5, or the paper name. The submit button starts invisible and
     * is shown once questions load, and cmd 3 and 5 hide the bottom bar. Record mode also takes
     * cwID and the location from the intent here.
     */
    @Override
    protected void initData() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        viewPager = (ViewPager) findViewById(com.obdera.webcast.R.id.viewpager);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        questionContainer = (LinearLayout) findViewById(R.id.question_container);
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar_layout);

        progressView = (TextView) findViewById(R.id.progress_view);
        titleView = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_title);
        if (recordType != null) {
            RecordBean recordBean = (RecordBean) getIntent().getSerializableExtra("recordBean");
            cwId = getIntent().getStringExtra("cwID");
            sourceType = getIntent().getStringExtra("locationDesc");
            titleView.setText(recordBean.getTitle());
        } else if (cmd == 3 || cmd == 5) {
            if (cmd == 3) {
                siteCwName = getIntent().getStringExtra("siteCwName");
                titleView.setText(siteCwName);
            } else if (cmd == 5) {
                titleView.setText("答案解析");
            }
        } else if (paper != null) {
            titleView.setText(paper.getPaperViewName());
        }

        submitButton = (TextView) findViewById(com.obdera.webcast.R.id.bar_right);
        submitButton.setText("交卷");
        submitButton.setBackgroundColor(0x00000000);
        submitButton.setVisibility(View.INVISIBLE);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        fontButton = (TextView) findViewById(R.id.font_button);
        reviewButton = (TextView) findViewById(R.id.review_button);
        collectButton = (TextView) findViewById(R.id.collect_button);

        if (cmd == 3 || cmd == 5) {
            bottomBarLayout.setVisibility(View.GONE);
        }

        ScreenUtil.expandTouchArea(paddedView, 10, 10, 10, 10);
        calcButton = (TextView) findViewById(R.id.calc_button);
        loadingOverlay = (RelativeLayout) findViewById(R.id.loading_overlay);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);

    }

    /**
     * Starts the worker thread that loads the data for the current cmd; it posts view changes to
     * uiHandler and results to dataHandler or loadHandler. Position maps come first. For records
     * they come from the paper of the first question when it belongs to one, and are otherwise
     * built from the intent's questions; for paper modes they are read from QuestionDb.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void initListeners() {
        Thread dataThread = new Thread() {
            public void run() {
                if (recordType != null) {
                    List<Question2> questions = (List<Question2>) context.getIntent().getSerializableExtra("questions");
                    // For record type "2", the first question's paper id is looked up so numbering
                    // follows the paper; a paper id of 0 means none was found, and numbering is
                    // built from the passed questions.
                    if (recordType.equals("2")) {
                        String questionId = getIntent().getStringArrayListExtra("questionIds").get(0);
                        String sql = "select paperID from qz_paper_question where questionID = ?";
                        int paperId = 0;
                        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, new String[]{questionId});
                        if (cursor.moveToNext()) {
                            paperId = cursor.getInt(0);
                        }

                        if (paperId != 0) {
                            questionIndexMap = QuestionDb.getPaperQuestionPositions(paperId);
                        } else {
                            buildQuestionIndexMap(questions);
                        }
                    } else {
                        buildQuestionIndexMap(questions);
                    }
                } else if (cmd != 3 && cmd != 5 && !isHomeworkMode(cmd, fromType)) {
                    questionIndexMap = QuestionDb.getPaperQuestionPositions(Integer.parseInt(paper.getPaperID()));
                }

                switch (cmd) {
                    // Remembers the last paper taken for this user and subject as
                    // "<siteCourseId>-<paperViewId>-<time>" and loads the paper's ids from the
                    // local store. When online and ApiCache.isCacheValid reports true for the
                    // interface key plus paperViewID, the paper is refetched; otherwise
                    // dataHandler shows what is stored.
                    case 0:
                        answerable = true;
                        uiHandler.sendEmptyMessage(1955);
                        ExamPreferences examPref = new ExamPreferences(context);
                        examPref.save("lastExam-" + PageExtra.getUid() + "-" + paper.getEduSubjectID(), siteCourseId + "-"
                                + paper.getPaperViewID() + "-" + DateUtils.formatDateTime(new Date()));
                        questionIds = QuestionDb.getPaperQuestionIds(paper.getPaperID());// 一次获得试卷里的题目
                        if (NetworkUtil.isNetworkConnected(context)
                                && ApiCache.isCacheValid(1,
                                BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                        + paper.getPaperViewID())) {
                            requestPaperQuestions();
                        } else {
                            dataHandler.sendEmptyMessage(cmd);
                        }
                        break;
                    // Read-only results. Ids, questions, done ids and results come from the
                    // intent, with results read as serializable for records and as parcelable
                    // otherwise. A non-homework launch without ids loads the ids and results from
                    // the local tables by paperScoreID.
                    case 1:
                        uiHandler.sendEmptyMessage(1956);
                        questionIds = getIntent().getStringArrayListExtra("questionIds");
                        questions = (ArrayList<Question2>) getIntent().getSerializableExtra("questions");
                        groupedQuestions = expandGroupQuestions(questions);
                        fromType = getIntent().getStringExtra("from");
                        if (isHomeworkMode(cmd, fromType)) {
                            buildQuestionIndex();
                        }
                        doneQuestionIds = getIntent().getStringArrayListExtra("doneQuestionIds");
                        if (recordType != null) {
                            questionResults = (ArrayList<QuestionResult>) getIntent().getSerializableExtra("questionResults");
                        } else {
                            questionResults = getIntent().getParcelableArrayListExtra("questionResults");
                        }
                        if (!"homework".equals(fromType) && questionIds == null) {
                            paperScoreId = paper.getPaperScoreID();
                            questionIds = QuestionDb.getPaperQuestionIds(paper.getPaperID());// 一次获得试卷里的题目
                            doneQuestionIds = QuestionDb.getMemberQuestionIds(paperScoreId);
                            questionResults = QuestionDb.getPaperQuestionResults(paperScoreId);
                        }

                        if (recordType != null) {
                            dataHandler.sendEmptyMessage(cmd);
                        } else {
                            if (NetworkUtil.isNetworkConnected(context) && !isHomeworkMode(cmd, fromType)
                                    && ApiCache.isCacheValid(1,
                                    BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                            + paper.getPaperViewID())) {
                                requestPaperQuestions();
                            } else {
                                dataHandler.sendEmptyMessage(cmd);
                            }
                        }
                        break;
                    // Answering or reciting follows the saved preference, and paging starts at row
                    // 0.
                    case 3:
                        answerable = AppPreferences.getInstance3().isExaming();
                        uiHandler.sendEmptyMessage(1957);
                        requestErrorQuestions(courseId, "0");
                        break;
                    // cmd 5 takes everything from the intent and hands off to loadHandler, which
                    // rebuilds the list on the main thread.
                    case 5:
                        questionIds = getIntent().getStringArrayListExtra("questionIds");
                        doneQuestionIds = getIntent().getStringArrayListExtra("doneQuestionIds");
                        questionResults = getIntent().getParcelableArrayListExtra("questionResults");
                        uiHandler.sendEmptyMessage(5);
                        loadHandler.sendEmptyMessage(199677);
                        break;
                    // Homework needs a network unless saved state exists. Restored questions with
                    // their task detail are shown directly; anything else is fetched with
                    // requestQuestionList.
                    case 1025:
                        if (!NetworkUtil.isNetworkConnected(context) && !isCache) {
                            ToastUtil.showToast(context, R.string.net_unavailable);
                            finish();
                        } else {
                            // The overlay is shown on the main thread through uiHandler.
                            uiHandler.sendEmptyMessage(1955);
                            answerable = true;
                            if (isCache) {
                                restoreLocalState();
                            }
                            if (questions != null && questions.size() > 0 && taskQuestion != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showQuestions();
                                        submitButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                requestQuestionList();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        };
        dataThread.start();
    }

    /**
     * Reads the launch extras into fields before the other setup steps use them. cmd defaults to
     * 0, and every cmd except 3 and 5 reads the paper, whose siteCourseID replaces the extra.
     * loadExtras runs last, so its values win for cmd 1025.
     */
    @Override
    protected void initViews() {
        context = this;
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");

        courseId = getIntent().getStringExtra("courseID");
        isCache = getIntent().getBooleanExtra("isCache", false);
        siteCourseId = getIntent().getStringExtra("siteCourseID");
        cmd = getIntent().getIntExtra("cmd", 0);
        if (cmd == 3) {
            courseId = getIntent().getStringExtra("courseID");
        } else if (cmd != 5) {
            paper = (Paper) getIntent().getSerializableExtra("paper");
            if (paper != null) {
                siteCourseId = paper.getSiteCourseID();
            }
        }
        recordType = getIntent().getStringExtra("recordType");
        fromType = getIntent().getStringExtra("from");
        apiUrls = new ExamApiParams(this);
        favorHelper = new FavoriteHelper(this);

        queFlag = getIntent().getStringExtra("quesFlag");
        loadExtras();
    }

    /**
     * Confirms submission of a paper or error-question session; offline, the message warns about
     * the allowed attempt count, but confirming still submits. Cancel re-posts the countdown that
     * onClick stopped before showing this dialog. In cmd 3 and homework, or when the answer card
     * was just opened, cancel does not re-post; in the answer-card case it only clears
     * navigatingToCard.
     */
    public void showSubmitConfirm(final Activity activity, final boolean isNetWork) {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(context);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        if (isNetWork) {
            view.messageView.setText("请确认是否交卷");
        } else {
            view.messageView.setText("本试题只允许做" + paper.getContestTimes() + "次，交卷之后不允许重复作答，网络原因或者关机会自动保存。");
        }
        view.exitButton.setText("交卷");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialogUtil.showProgress(activity, "正在生成考试结果...");
                progressDialog.show();
                submitAnswers(activity);
                exitDialog.dismiss();
            }

        });
        exitDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
                    if (!navigatingToCard) {
                        timerHandler.postDelayed(timerTask, 1000);
                    } else {
                        navigatingToCard = false;
                    }
                }

                exitDialog.dismiss();
            }

        });
        exitDialog.setCancelable(false);
    }

    /**
     * Homework version of the submit confirm. Cancel restarts the elapsed tick unless the answer
     * card was just opened.
     */
    public void showHomeworkSubmitConfirm(final Activity activity) {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(context);
        exitDialog.show();
        ExitConfirmDialog.ExitConfirmView view = exitDialog.getContentView();
        view.messageView.setText("请确认是否交卷");

        view.exitButton.setText("交卷");
        exitDialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialogUtil.showProgress(activity, "正在生成考试结果...");
                progressDialog.show();
                submitAnswers(activity);
                exitDialog.dismiss();
            }

        });
        exitDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!navigatingToCard) {
                    timerHandler.postDelayed(timerTask, 1000);
                } else {
                    navigatingToCard = false;
                }
                exitDialog.dismiss();
            }
        });
        exitDialog.setCancelable(false);
    }

    /**
     * Resets the stored "calc_exam" flag to "0" when resources are released.
     */
    @Override
    protected void releaseResources() {
        AppPrefs.getInstance().putString("calc_exam", "0");
    }

    /**
     * Shown for homework submits without a network: exit finishes the screen, and cancel restarts
     * the elapsed tick unless navigatingToCard is set.
     */
    public void showOfflineLeaveDialog(final Activity activity) {
        final ExitConfirmDialog exitDialog = new ExitConfirmDialog(context);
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
        exitDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!navigatingToCard) {
                    timerHandler.postDelayed(timerTask, 1000);
                } else {
                    navigatingToCard = false;
                }
                exitDialog.dismiss();
            }
        });
        exitDialog.setCancelable(false);
    }

    /**
     * Keeps the screen on while answering and sets the layout. Above API 9 it replaces the thread
     * policy with one that permits everything, so StrictMode does not flag database work done on
     * the main thread, such as the favorite lookup on each page change. Registering in
     * TimeFormatter.activityStack lets openAnswerCard find an open answer card, and onDestroy
     * removes this entry.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void initConfig() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.homework_chapter_exam_activity);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        TimeFormatter.activityStack.add(this);
    }

    /**
     * Wires every button to onClick and tracks the current page.
     */
    @Override
    protected void initOthers() {

        submitButton.setOnClickListener(this);
        calcButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        View backBtn = findViewById(com.pritaren.websocketclient.R.id.bar_left);
        ScreenUtil.expandTouchArea(backBtn, 20, 20, 80, 80);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        TextView answerCard = (TextView) findViewById(R.id.answer_card);
        answerCard.setText("答题卡");
        answerCard.setVisibility(View.VISIBLE);
        answerCard.setOnClickListener(this);
        ImageView reloadBtn = (ImageView) findViewById(R.id.reload_btn);
        reloadBtn.setOnClickListener(this);

        networkTipView = (TextView) findViewById(R.id.network_tip_view);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the left-hand page, so currentIndex may briefly name
                // the page being left.
                currentIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Updates the current question and shows its favorite state from the local store. It
            // also saves the typed answer from the adapter's current view, hides the keyboard and
            // refreshes the progress.
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (isHomeworkMode(cmd, fromType)) {
                    // Homework pages are indexed into groupedQuestions, and other modes into questionIds.
                    currentQuestionId = groupedQuestions.get(position).getId();
                } else {
                    currentQuestionId = questionIds.get(position);
                }

                selectedPosition = -1;
                boolean isCollected = QuestionDb.isStoredQuestion(currentQuestionId, PageExtra.getUid());
                if (!isCollected) {
                    collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.exam_fav_unselect_normal), null, null, null);
                    collectButton.setText(R.string.exam_to_collect);
                } else {
                    collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.exam_fav_select_normal), null, null, null);
                    collectButton.setText(R.string.exam_collected);
                }
                if (pagerAdapter != null && pagerAdapter.getCurrentView() != null) {
                    EditText editText = (EditText) pagerAdapter.getCurrentView().findViewById(R.id.edit_text2);
                    String answer = editText.getText().toString();
                    saveShortAnswer(answer);
                }
                // 取消当前光标编辑的位置
                try {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateProgress();
            }

        });

    }

    /**
     * Uploads a paper score as form fields; the reply is a JSON array whose first object holds
     * code, paperScoreID and paperViewID. On code "1", a worker thread marks the score as uploaded
     * and stores a record of type "2" with the score and spent seconds. It also stores each
     * answered result and a blank result for every unanswered id. Other codes, parse errors and
     * network errors change nothing.
     */
    @SuppressLint("SimpleDateFormat")
    protected void submitPaperScore(final ArrayList<JSONObject> rs, final ArrayList<RecordResult> recordResults,
                                    final float totalScore) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jobj = jsonArray.getJSONObject(0);
                    String code = jobj.getString("code");
                    if ("1".equals(code)) {
                        final String paperScoreID = jobj.getString("paperScoreID");
                        final String paperViewId = jobj.getString("paperViewID");
                        final RecordBean record = new RecordBean();
                        record.setPaperViewId(paperViewId);
                        record.setCreateTime(sdf.format(new Date()));
                        record.setRecordId(paperScoreID);
                        record.setScore("" + totalScore);
                        record.setSpendTime("" + (paper.getContestTimeLimit() * 60 - remainingTime));
                        record.setRecordType("2");
                        String title = eduSubjectName + paper.getPaperViewName();
                        record.setTitle(title);
                        new Thread() {
                            public void run() {
                                PaperScoreSubmitter.updatePaperScoreStatus(paperScoreID, paperViewId);
                                RecordDao.saveRecord(PageExtra.getUid(), record);
                                List<String> results = new ArrayList<String>();
                                for (RecordResult result : recordResults) {
                                    ExamRecordDao.saveRecordResult(result, "", paperScoreID, "", "");
                                    results.add(result.getQuestionID());
                                }
                                if (questionIds != null) {
                                    for (String questionId : questionIds) {
                                        if (!results.contains(questionId)) {
                                            RecordResult result = new RecordResult();
                                            result.setUserID(PageExtra.getUid());
                                            result.setQuestionID(questionId);
                                            ExamRecordDao.saveRecordResult(result, "", paperScoreID, "", "");
                                        }
                                    }
                                }
                            }
                        }.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date());
                String privateKey = AppPreferences.getInstance3().getPrivateKey();
                String ltime = AppPreferences.getInstance3().getLongTime();
                params.put("userID", PageExtra.getUid());
                params.put("time", time);
                params.put("platformSource", "1");
                params.put("ltime", ltime);
                params.put("paperScores", PaperScoreSubmitter.joinJsonArray(rs));
                // MD5 over user id, the joined score array, "1", the time, a configured key and
                // the private key; it uses the same time string as the posted "time" field.
                params.put(
                        "pkey",
                        Md5Util.md5HexUtf8(PageExtra.getUid() + PaperScoreSubmitter.joinJsonArray(rs) + "1" + time
                                + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + privateKey));

                return params;
            }

        };
        BaseApplication.getVolleyUtil().addStringRequest(stringRequest);
    }

    /**
     * Shows "position/total" with a 1-based position: page index 4 of 40 shows "5/40". Homework
     * counts groupedQuestions and shows nothing until that list exists.
     */
    public void updateProgress() {
        String value1 = "";

        if (isHomeworkMode(cmd, fromType)) {
            if (groupedQuestions != null) {
                value1 = (currentIndex + 1) + "/" + groupedQuestions.size();
                progressView.setText(value1);
            }
        } else {
            value1 = (currentIndex + 1) + "/" + questionIds.size();
            progressView.setText(value1);
        }
    }

    /**
     * Writes the answering state for cmd 0 and 1025 to the same path restoreLocalState reads, in
     * the order it reads it. The parent directory is deleted and recreated first, so it holds only
     * this one save. Errors are printed and the save is skipped.
     */
    public void saveLocalState() {
        if (cmd == 0 || cmd == 1025) {
            try {
                File file = null;
                if (cmd == 1025) {
                    file = new File(getFilesDir().getAbsolutePath() + "/" + partId + "/" + cwId + "-" + workId);
                } else {
                    file = new File(getFilesDir().getAbsolutePath() + "/" + siteCourseId + "/" + paper.getPaperID() + "-"
                            + paper.getPaperViewID());
                }
                File f = file;
                FileUtils.deleteRecursively(f.getParent());
                FileUtils.createDir(f.getParent());
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(optionAnswers);
                oos.writeObject(shortAnswers);
                oos.writeObject(currentIndex);
                if (cmd == 1025) {
                    oos.writeObject(elapsedSeconds);
                    oos.writeObject(questions);
                    oos.writeObject(taskQuestion);
                } else {
                    oos.writeObject(remainingTime);
                }
                oos.writeObject(shortScores);
                oos.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyed by currentQuestionId, so it must be called while that field still names the question
     * the text belongs to. Whitespace-only text removes the answer.
     */
    public void saveShortAnswer(String answer) {
        if (answer.trim().equals("")) {
            shortAnswers.remove(currentQuestionId);
            Logger2.debug(logTag, "remove:" + currentQuestionId);
        } else {
            shortAnswers.put(currentQuestionId, answer);
            Logger2.debug(logTag, "put:" + currentQuestionId + ":" + answer);
        }

    }

    /**
     * Reloads paper data from the local tables on a worker thread after a server fetch or its
     * failure. Positions are always reloaded, results by paperScoreID for cmd 1, and ids for cmd
     * 0. A non-empty id list renews the ApiCache time for this paper, and dataHandler then
     * receives cmd so it shows the paper.
     */
    public void loadPaperData() {
        Thread dataThread = new Thread() {
            public void run() {
                questionIndexMap = QuestionDb.getPaperQuestionPositions(Integer.parseInt(paper.getPaperID()));
                if (cmd == 1) {
                    paperScoreId = paper.getPaperScoreID();
                    questionIds = QuestionDb.getPaperQuestionIds(paper.getPaperID());// 一次获得试卷里的题目
                    doneQuestionIds = QuestionDb.getMemberQuestionIds(paperScoreId);
                    questionResults = QuestionDb.getPaperQuestionResults(paperScoreId);
                    if (questionIds != null && !questionIds.isEmpty()) {
                        ApiCache.updateCacheTime(BaseConfig.getInstance().getProperties()
                                .getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                + paper.getPaperViewID());
                    }

                    dataHandler.sendEmptyMessage(cmd);

                } else {
                    if (cmd == 0) {

                        questionIds = QuestionDb.getPaperQuestionIds(paper.getPaperID());

                    }
                    if (questionIds != null && !questionIds.isEmpty()) {
                        ApiCache.updateCacheTime(BaseConfig.getInstance().getProperties()
                                .getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                + paper.getPaperViewID());
                    }

                    dataHandler.sendEmptyMessage(cmd);
                }

            }
        };
        dataThread.start();
    }

    /**
     * Matches parentId against each question's own id in questions. Outside homework mode, or when
     * nothing matches, it returns null, and submitAnswers then grades without a parent id, view
     * type or right answer.
     */
    protected Question2 findHomeworkQuestion(String parentId) {
        if (isHomeworkMode(cmd, fromType)) {
            if (questions != null) {
                for (Question2 question : questions) {
                    if (parentId.equals(question.getId())) {
                        return question;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Requests this work's questions. HomeworkQuestionDetailRequest gets dataHandler, whose 1346
     * case reads "questions" and "taskQuestion" from the message map. A network error shows a
     * toast and finishes.
     */
    public void requestQuestionList() {
        String url = apiUrls.getUserHomeworkQuestions(workId, queFlag);
        BaseApplication.getVolleyUtil().addStringRequest(
                new HomeworkQuestionDetailRequest(dataHandler, context, url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToastLong(context, "获取题目失败，请重试");
                        finish();
                    }
                }));
    }

    /**
     * Returns the position in the expanded list. It returns 0 when the id is not
     * found.
     */
    protected int indexOfGroupQuestion(String parentId) {
        // The non-empty check is on questions but the search runs over groupedQuestions, so both
        // must be filled.
        if (questions != null && questions.size() > 0) {
            for (Question2 question : groupedQuestions) {
                if (parentId.equals(question.getId())) {
                    return groupedQuestions.indexOf(question);
                }
            }
        }
        return 0;
    }

    /**
     * Jumps to the question picked on the answer card. A missing id falls back to "-1", which
     * matches nothing and leaves the page unchanged. Homework searches groupedQuestions and other
     * modes search questionIds. Either an "unclicksubmit" extra of 1036 or a result code of 1036
     * clears navigatingToCard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String questionId;
            try {
                questionId = data.getExtras().getString("questionId");
            } catch (Exception e2) {
                e2.printStackTrace();
                questionId = "-1";
            }
            if (isHomeworkMode(cmd, fromType)) {
                boolean isFind = false;
                int i = 0;
                for (Question2 question : groupedQuestions) {
                    if (question.getId().equals(questionId)) {
                        isFind = true;
                        break;
                    }
                    i++;
                }
                if (isFind) {
                    currentIndex = i;
                    viewPager.setCurrentItem(currentIndex);
                }
            } else {
                int index = questionIds.indexOf(questionId);
                if (index > -1) {
                    currentQuestionId = questionId;
                    currentIndex = questionIds.indexOf(questionId);
                    viewPager.setCurrentItem(currentIndex);
                }
            }

            if (data.getExtras().getInt("unclicksubmit") == 1036) {
                navigatingToCard = false;
            }

        } else if (resultCode == 1036) {
            navigatingToCard = false;
        }
    }

    /**
     * cmd 1 only shows results, so back closes it; every other mode asks first.
     */
    @Override
    public void onBackPressed() {
        if (cmd != 1) {
            showPauseExamDialog();
        } else {
            finish();
        }
    }

    /**
     * Ignores taps that ExamApiParams.isRapidRepeat reports as too close together.
     */
    @Override
    public void onClick(View view) {
        if (ExamApiParams.isRapidRepeat()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.reload_btn) {

        } else if (id == com.pritaren.websocketclient.R.id.bar_left) {
            if (cmd == 1 || cmd == 5 || cmd == 3) {
                finish();
            } else {
                showPauseExamDialog();
            }
        } else if (id == R.id.answer_card) {
            if (cmd != 3) {
                openAnswerCard();
            }
        } else if (id == com.obdera.webcast.R.id.bar_right) {
            // Submitting needs at least one option or typed answer. Outside cmd 3 the countdown is
            // stopped first, and the confirm dialog's cancel button restarts it.
            if (optionAnswers.size() > 0 || shortAnswers.size() > 0) {
                if (cmd != 3) {
                    if (timerHandler != null) {
                        timerHandler.removeCallbacks(timerTask);
                    }
                }
                if (NetworkUtil.isNetworkConnected(this)) {
                    if (isHomeworkMode(cmd, fromType)) {
                        showHomeworkSubmitConfirm(this);
                    } else {
                        showSubmitConfirm(this, true);
                    }

                } else {
                    if (isHomeworkMode(cmd, fromType)) {
                        showOfflineLeaveDialog(this);
                    } else {
                        showSubmitConfirm(this, false);
                    }
                }
            } else {
                ToastUtil.showToast(context, R.string.exam_submit_need_network);
            }
        } else if (id == R.id.calc_button) {
            Intent intent = new Intent(this, CalcActivity.class);
            intent.putExtra("sourse", "exam");
            startActivity(intent);

        } else if (id == R.id.delete_button) {
            // Deleting applies only to cmd 3, needs something to show, and needs a network because
            // removal goes through the server.
            if (cmd == 3) {
                if (questionIndexMap.isEmpty()) {
                    ToastUtil.showToastLong(context, "没有错题喔，赶紧去做题吧！");
                    return;
                } else {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        showDeleteErrorDialog(currentIndex);
                    } else {
                        ToastUtil.showToastLong(context, "请连接网络");
                        return;
                    }
                }
            }
        } else if (id == R.id.font_button) {
            if (cmd == 3) {
                if (questionIndexMap.isEmpty()) {
                    ToastUtil.showToastLong(context, "没有错题喔，赶紧去做题吧！");
                } else {
                    showFontDialog();
                }
            }
        } else if (id == com.pritaren.websocketclient.R.id.bar_title) {
            if (cmd == 3) {
                showAnswerCardMenu();
            }
        } else if (id == R.id.review_button) {
            if (cmd == 3) {
                openAnswerCard();
            }

        } else if (id == R.id.collect_button) {
            // Online, a logged-in user toggles the favorite through FavoriteHelper and a
            // logged-out user is sent to login; offline, the state is flipped based on the local
            // store.
            if (NetworkUtil.isNetworkConnected(context)) {
                if (PageExtra.isLogin()) {
                    favorHelper.toggleCollect(currentQuestionId, cwId, sourceType, collectButton);
                } else {

                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);

                }
            } else {
                if (!QuestionDb.isStoredQuestion(currentQuestionId, PageExtra.getUid())) {
                    favorHelper.markCollected("1", cwId, currentQuestionId, collectButton);
                } else {
                    favorHelper.markUncollected(currentQuestionId, collectButton);
                }
            }

        }
    }

    /**
     * Drops this instance from the shared stack and stops the error-mode elapsed counter.
     */
    @Override
    protected void onDestroy() {
        TimeFormatter.activityStack.remove(this);
        elapsedHandler.removeCallbacks(elapsedTask);
        super.onDestroy();

    }

    /**
     * Clearing isResumed makes the next timer tick do nothing and not re-post itself, which ends
     * the tick chain while paused. State is saved unless the result page has already opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (!resultOpened) {
            saveLocalState();
        }

    }

    /**
     * Re-posts the tick after a stop; it fires a second later, by which time onResume has set
     * isResumed again.
     */
    @Override
    protected void onRestart() {
        if (timerHandler != null && answerable) {
            timerHandler.postDelayed(timerTask, 1000);
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    private boolean isResumed;

    /**
     * Removes a pending tick so no countdown runs while the screen is not visible.
     */
    @Override
    protected void onStop() {
        if (timerHandler != null && answerable) {
            timerHandler.removeCallbacks(timerTask);
        }
        super.onStop();
    }

    /**
     * Requests the full paper from the server, with a key that is an MD5 over paperViewID, the
     * version "1", today's date, a configured key and the private key. VerifyRequest reports to
     * dataHandler; a network error posts 9, which also reloads the local paper data.
     */
    @SuppressLint("SimpleDateFormat")
    public void requestPaperQuestions() {
        Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        String newVersionName = "1";
        String mpersonalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String privateKey = AppPreferences.getInstance3().getPrivateKey();
        params.put("pkey", Md5Util.md5HexUtf8(paper.getPaperViewID() + newVersionName + time + mpersonalKey + privateKey));
        params.put("time", time);
        params.put("userID", PageExtra.getUid());
        params.put("classID", PageExtra.getClassId());
        params.put("courseID", paper.getCourseID());
        params.put("paperViewID", paper.getPaperViewID());
        params.put("platformSource", "1");
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", AppPreferences.getInstance3().getLongTime());
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
        url = StringUtil.buildUrlWithParams(url, params);
        VerifyRequest verifyRequest = new VerifyRequest(dataHandler, context, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToastShort(getApplicationContext(), "吆，出现一个未知错误，请重试下");
                dataHandler.sendEmptyMessage(9);
            }

        }, paper.getPaperViewID());
        BaseApplication.getVolleyUtil().addStringRequest(verifyRequest);
    }

    /**
     * Returns the content of the stored group question with that id, or "" when none matches.
     */
    public String getQuestionTypeById(String id) {
        String type = "";
        for (Question2 question : groupQuestions) {
            if (id.equals(question.getId())) {
                type = question.getContent();
                break;
            }
        }
        return type;
    }

    /**
     * Stops and hides the loading layout.
     */
    public void hideLoading() {
        loadingLayout.stopLoading();
        loadingLayout.setVisibility(View.GONE);

    }

    /**
     * 答案提交
     */
    public void submitAnswers(final Activity activity) {
        // Grades and submits on a worker thread. Option answers are graded by
        // QuestionDb.getQuestionResult and summed into totalScore. Paper modes save the paper
        // score, member questions, errors and done questions inside one transaction, and wrong
        // answers in cmd 0, 3 and 1025 are queued for upload. Typed answers are added as results
        // without grading. Then cmd 0 uploads the score and counts the attempt, cmd 1025 uploads
        // the homework, and non-homework modes open the result page from this thread.
        Thread thread = new Thread() {
            public void run() {
                questionResults = new ArrayList<QuestionResult>();
                doneQuestionIds = new ArrayList<String>();
                errorQuestionIds = new ArrayList<String>();
                rightQuestionIds = new ArrayList<String>();
                recordResults = new ArrayList<RecordResult>();

                ArrayList<JSONObject> rs = new ArrayList<JSONObject>();
                ArrayList<RecordQuestion> recordQuestions = new ArrayList<RecordQuestion>();
                totalScore = 0;
                for (Map.Entry<String, ArrayList<Integer>> entry : optionAnswers.entrySet()) {
                    ArrayList<Integer> ans = entry.getValue();
                    if (ans.isEmpty()) {
                        continue;
                    }
                    String questionId = entry.getKey();
                    StringBuffer stringBuffer1 = new StringBuffer();
                    // Sorting makes the answer text independent of tap order: indexes [2, 0]
                    // become [0, 2], and if those option rows hold A and C the answer is "AC".
                    Collections.sort(ans);
                    for (Integer index : ans) {
                        String option = QuestionDb.getOptionValue(questionId, index.intValue());
                        stringBuffer1.append(option);// 在数据库里找到正确的选项的value,组成用户的答案
                    }
                    String userAnswer = stringBuffer1.toString();
                    Question2 question = null;
                    if (isHomeworkMode(cmd, fromType)) {
                        question = findHomeworkQuestion(questionId);
                    } else {
                        question = QuestionDb.getQuestionBasics(questionId);
                    }

                    RecordResult result = new RecordResult();

                    QuestionResult questionResult = QuestionDb.getQuestionResult(questionId, userAnswer);// 判断对错
                    questionResult.setAnswer(questionId);
                    questionResult.setAnalysis(userAnswer);
                    if (question != null) {
                        questionResult.setRemark(question.getParentId());
                        questionResult.setPartName(question.getQuesViewType());
                        questionResult.setUserAnswer(question.getAnswer());
                    }
                    result.setQuestionID(questionId);
                    result.setUserAnswer(userAnswer);
                    result.setUserScore(questionResult.getQuestionId());
                    result.setUserID(PageExtra.getUid());
                    recordResults.add(result);
                    try {
                        // The graded result's getQuestionId holds the earned score as text; a
                        // value that does not parse adds nothing to totalScore.
                        totalScore += Float.parseFloat(questionResult.getQuestionId());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    questionResults.add(questionResult);
                    doneQuestionIds.add(questionId);
                }
                int paperTotal = 0;
                // The transaction opens and commits under the same condition, so each begin here
                // has a matching end.
                if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
                    paperTotal = QuestionDb.getPaperTotalScore(Integer.parseInt(paper.getPaperID()));
                    ExamDatabase.getInstance().beginTransaction();
                    // Only a fresh answer (cmd 0) creates a score row; its id is stamped on each
                    // result below.
                    if (cmd == 0) {
                        paperScoreId = QuestionDb.savePaperScore(paper.getSiteCourseID(), paperTotal, paper.getPaperViewID(),
                                PageExtra.getUid(), totalScore, paper.getContestTimeLimit() * 60 - remainingTime, paper.getCwID(),
                                paper.getPaperID());
                    }
                }
                for (int i = 0; i < questionResults.size(); i++) {
                    QuestionResult questionResult = questionResults.get(i);
                    RecordQuestion rQuestion = new RecordQuestion();
                    rQuestion.setParentID(questionResult.getRemark());
                    rQuestion.setQuestionID(questionResult.getAnswer());
                    rQuestion.setQuesType("" + questionResult.getQuestionIndex());
                    rQuestion.setQuesViewType(questionResult.getPartName());
                    rQuestion.setRightAnswer(questionResult.getUserAnswer());
                    rQuestion.setScore("" + questionResult.getScore());
                    rQuestion.setSplitScore("" + questionResult.getSplitScore());
                    rQuestion.setUserAnswer(questionResult.getAnalysis());
                    recordQuestions.add(rQuestion);
                    // 用户做的题目保存用户的试卷里
                    questionResults.get(i).setQuesTypeId(paperScoreId);
                    if (cmd == 0) {
                        QuestionDb.saveMemberQuestion(questionResults.get(i));
                    }
                    // A part index above zero marks a right answer; everything else counts as
                    // wrong.
                    if (questionResults.get(i).getPartIndex() > 0) {
                        rightQuestionIds.add(questionResult.getAnswer());
                    } else {
                        if (cmd == 0 || cmd == 3 || cmd == 1025) {
                            ErrorQuestion errorQuestion = new ErrorQuestion();
                            errorQuestion.setQuestionID(questionResult.getAnswer());
                            errorQuestion.setUserAnswer(questionResult.getAnalysis());
                            // The location follows the same rule as loadExtras: paperUse "6" gives
                            // "4", any other non-blank value gives "5", and homework gives "2".
                            if (paper != null && !StringUtil.isBlank(paper.getPaperUse())) {
                                if ("6".equals(paper.getPaperUse())) {
                                    errorQuestion.setLocationDesc("4");
                                } else {
                                    errorQuestion.setLocationDesc("5");
                                }
                            } else if (isHomeworkMode(cmd, fromType)) {
                                errorQuestion.setLocationDesc("2");
                            }
                            pendingErrorQuestions.add(errorQuestion);
                        }
                        if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
                            QuestionDb.saveQuestionError(siteCourseId, 0, paper.getPaperViewID(), questionResult.getAnswer(),
                                    questionResult.getAnalysis(), PageExtra.getUid());
                        }
                        errorQuestionIds.add(questionResult.getAnswer());
                    }
                    if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
                        QuestionDb.saveDoneQuestion(paper.getPaperViewID(), PageExtra.getUid(), questionResult.getAnswer(),
                                questionResult.getPartIndex());
                    }
                }
                // Typed answers are recorded with part index 2 and their score from shortScores.
                // They are not added to totalScore or to the right and wrong lists, so
                // calcScorePercent ignores them.
                Iterator<Map.Entry<String, String>> map = shortAnswers.entrySet().iterator();
                while (map.hasNext()) {
                    Map.Entry<String, String> entry = map.next();
                    QuestionResult questionResult = new QuestionResult();
                    questionResult.setAnswer(entry.getKey());
                    questionResult.setPartIndex(2);
                    Float score = shortScores.get(entry.getKey());
                    if (score == null) {
                        score = 0f;
                    }
                    questionResult.setQuestionId("" + score);
                    questionResult.setAnalysis(entry.getValue());
                    questionResult.setQuesTypeId(paperScoreId);
                    if (cmd == 0) {
                        QuestionDb.saveMemberQuestion(questionResult);
                    }
                    questionResults.add(questionResult);
                    doneQuestionIds.add(entry.getKey());
                    if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
                        QuestionDb.saveDoneQuestion(paper.getPaperViewID(), PageExtra.getUid(), questionResult.getAnswer(),
                                questionResult.getPartIndex());
                    }
                }
                if (cmd != 3 && !isHomeworkMode(cmd, fromType)) {
                    ExamDatabase.getInstance().markTransactionSuccessful();
                    ExamDatabase.getInstance().endTransaction();
                }
                if (cmd == 0) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("paperViewID", paper.getPaperViewID());
                        jsonObject.put("spendTime", paper.getContestTimeLimit() * 60 - remainingTime);
                        jsonObject.put("paperID", paper.getPaperID());
                        jsonObject.put("CwID", paper.getCwID());
                        jsonObject.put("question", PaperScoreSubmitter.buildQuestionArray(recordQuestions));
                        rs.add(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    submitPaperScore(rs, recordResults, totalScore);

                    // Counts attempts per paper: a stored count of 0 writes "1", and a count of 2
                    // writes "3".
                    int num = PaperSubmitDao.getSubmitTimes(paper.getPaperID());
                    if (num != 0) {
                        PaperSubmitDao.updateSubmitTimes(paper.getPaperID(), (++num) + "");
                    } else {
                        PaperSubmitDao.updateSubmitTimes(paper.getPaperID(), "1");
                    }

                } else if (cmd == 1025) {
                    submitHomeworkAnswers(buildAnswersJson(questionResults), "" + calcScorePercent(), recordResults);
                }
                // Uploads the queued error questions in every mode.
                new ExamRequestBuilder(context).submitErrorQuestions2(pendingErrorQuestions, cwId);
                // Gives this worker thread a looper before openResultPage runs on it; Looper.loop
                // then keeps the thread serving that queue.
                Looper.prepare();
                if (!isHomeworkMode(cmd, fromType)) {
                    openResultPage(activity, questionResults, doneQuestionIds, errorQuestionIds, rightQuestionIds, totalScore);
                }
                Looper.loop();
            }
        };
        thread.start();
    }

    /**
     * Wrong answers collected by submitAnswers for the ExamRequestBuilder upload.
     */
    private List<ErrorQuestion> pendingErrorQuestions = new ArrayList<ErrorQuestion>();

    /**
     * Set while the answer card is open from this screen. The submit and offline dialogs' cancel
     * buttons clear it instead of restarting the timer, and onActivityResult clears it on the
     * card's 1036 signal.
     */
    private boolean navigatingToCard = false;
    /**
     * Set once the result page opens, so onPause stops saving state.
     */
    private boolean resultOpened = false;

    /**
     * Main-thread handler for view changes requested by the loader thread and by timerTask: 5 and
     * 1956 hide the loading overlay, 1955 shows it, and 1833 offers to submit (online) or save
     * (offline) when time runs out. 1957 shows the error-question toolbar and footer and adds a
     * drop-down arrow to the clickable title.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 5:
                    loadingOverlay.setVisibility(View.GONE);
                    break;
                case 1833:
                    // 考试时间结束后
                    if (NetworkUtil.isNetworkConnected(ExamActivity.this)) {
                        // 交卷
                        showExitDialog(ExamActivity.this, true);
                    } else {
                        // 保存本地
                        showExitDialog(ExamActivity.this, false);
                    }
                    break;
                case 1955:
                    loadingOverlay.setVisibility(View.VISIBLE);
                    break;
                case 1956:
                    loadingOverlay.setVisibility(View.GONE);
                    break;
                case 1957:
                    rightLayout.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    loadingOverlay.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.VISIBLE);

                    titleView.setOnClickListener(context);
                    Drawable d = getResources().getDrawable(R.drawable.phone_exam_mistake_arrow);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    titleView.setCompoundDrawablePadding(ScreenUtil.dpToPx(3));
                    titleView.setCompoundDrawables(null, null, d, null);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Seconds spent answering: timerTask counts it up in homework mode and elapsedTask in
     * error-question answer mode. It is saved with homework state and sent as useTime and
     * spendTime.
     */
    int elapsedSeconds = 0;

    /**
     * One-second tick that acts only while resumed; when not resumed it neither counts nor
     * re-posts, so onRestart must post it again. Homework counts up without limit. Papers count
     * down, and when remainingTime goes from 1 to 0 the tick stops re-posting and uiHandler shows
     * the time-up dialog.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (isResumed) {
                if (isHomeworkMode(cmd, fromType)) {
                    elapsedSeconds++;
                    titleView.setText(TimeFormatter.formatClock(elapsedSeconds));
                    timerHandler.postDelayed(this, 1000);
                } else {
                    remainingTime--;
                    titleView.setText(TimeFormatter.formatClock(remainingTime));
                    if (remainingTime > 0) {
                        timerHandler.postDelayed(this, 1000);
                    } else {
                        // 考试时间结束
                        uiHandler.sendEmptyMessage(1833);
                    }
                }
            }
        }
    };

    /**
     * Main-thread results of loading and submitting: 0, 2 and 4 show an answering session and 1
     * shows read-only results. 8, 9, 11 and 12 reload the paper from the local tables, and 1346
     * delivers homework questions. 913 and 914 follow a homework upload, 932 shows a network tip,
     * and 933 drives error-question paging.
     */
    Handler dataHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                case 2:
                case 4:
                    showQuestions();
                    submitButton.setVisibility(View.VISIBLE);
                    break;
                // Read-only display adjusts the title, progress and submit button, and an empty
                // list finishes with a toast. The start page comes from the "questionId" extra:
                // homework uses indexOfGroupQuestion, and other modes fall back from -1 to 0.
                case 1:
                    answerable = false;
                    currentIndex = 0;
                    if (recordType != null) {
                        RecordBean recordBean = (RecordBean) getIntent().getSerializableExtra("recordBean");
                        titleView.setText(recordBean.getTitle());
                    } else if (!isHomeworkMode(cmd, fromType)) {
                        titleView.setText(paper.getPaperViewName());
                    }

                    progressView.setVisibility(View.INVISIBLE);
                    submitButton.setVisibility(View.GONE);
                    if (!isHomeworkMode(cmd, fromType)) {
                        if (questionIds.isEmpty()) {
                            ToastUtil.showToast(context, R.string.exam_no_question);
                            finish();
                            return;
                        }
                    } else {
                        if (questions == null || questions.size() == 0) {
                            ToastUtil.showToast(context, R.string.exam_no_question);
                            finish();
                            return;
                        }
                    }
                    currentQuestionId = getIntent().getStringExtra("questionId");
                    if (currentQuestionId != null) {
                        if (isHomeworkMode(cmd, fromType)) {
                            currentIndex = indexOfGroupQuestion(currentQuestionId);
                        } else {
                            currentIndex = questionIds.indexOf(currentQuestionId);
                        }
                        if (currentIndex < 0) {
                            currentIndex = 0;
                        }

                    }
                    int position = currentIndex;
                    if (isHomeworkMode(cmd, fromType)) {
                        currentQuestionId = groupedQuestions.get(currentIndex).getId();
                    } else {
                        currentQuestionId = questionIds.get(currentIndex);
                    }
                    hideLoading();
                    // Records page over the passed questions. Other read-only views page over
                    // groupedQuestions with the paper id, or for homework with "" and the intent's
                    // siteCourseID.
                    if (recordType != null) {
                        pagerAdapter = new ViewPagerAdapter(questionIds, context, questionIndexMap, "", "",
                                dataHandler, questions);
                    } else {
                        String paperId;
                        if (!isHomeworkMode(cmd, fromType)) {
                            paperId = paper.getPaperID();
                        } else {
                            siteCourseId = getIntent().getStringExtra("siteCourseID");
                            paperId = "";
                        }
                        pagerAdapter = new ViewPagerAdapter(questionIds, context, questionIndexMap, siteCourseId,
                                paperId, dataHandler, groupedQuestions);
                    }

                    viewPager.setAdapter(pagerAdapter);

                    viewPager.setCurrentItem(position);
                    break;

                case 8:
                case 9:
                // VerifyRequest reports a parsed paper with 11, a failed parse with 12
                case 11:
                case 12:
                    loadPaperData();
                    break;
                // The message object is a map with "questions" and "taskQuestion". The task
                // detail's getPaperName becomes siteCourseId, as in the homework upload
                // parameters. An empty list leaves the loading view up.
                case 1346:
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                    questions = (ArrayList<Question2>) hashMap.get("questions");
                    taskQuestion = (QuestionDetail) hashMap.get("taskQuestion");
                    if (taskQuestion != null) {
                        siteCourseId = taskQuestion.getPaperName();
                    }
                    if (questions != null && questions.size() > 0) {
                        showQuestions();
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 913:
                    openResultPage(ExamActivity.this, questionResults, doneQuestionIds, errorQuestionIds,
                            rightQuestionIds, totalScore);
                    break;
                case 914:
                    ToastUtil.showToastShort(ExamActivity.this, "网络异常");
                    progressDialog.cancel();
                    break;
                case 932:
                    String loadTip = (String) msg.obj;
                    networkTipView.setText(loadTip);
                    break;
                case 933:
                    Bundle bundle = msg.getData();
                    int endRow = bundle.getInt("endRow");
                    int arraylenth = bundle.getInt("arraylenth");
                    // Paging stops once a page returns fewer rows than pageSize.
                    if (arraylenth >= pageSize) {
                        requestErrorQuestions(courseId, String.valueOf(endRow));
                    } else {
                        loadErrorQuestions(courseId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drives elapsedTask on the main thread; it is separate from timerHandler, so error mode can
     * count time without the paper countdown.
     */
    private Handler elapsedHandler = new Handler();

    // counts the seconds spent answering in error-question mode
    private Runnable elapsedTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            elapsedHandler.postDelayed(elapsedTask, 1000);
        }
    };

    // moves the pager to the page after the current one
    public Handler nextPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The position comes from the current view's tag. ViewPager clamps an item past the
            // last page, so on the last page the pager stays put.
            if (pagerAdapter != null && pagerAdapter.getCurrentView() != null) {
                Integer position = (Integer) pagerAdapter.getCurrentView().getTag();
                if (isHomeworkMode(cmd, fromType)) {
                    if (position.intValue() < questions.size()) {
                        viewPager.setCurrentItem(position.intValue() + 1);
                    }
                } else if (position.intValue() < questionIds.size()) {
                    viewPager.setCurrentItem(position.intValue() + 1);
                }
            }
        }
    };

    /**
     * Id of the question on screen; favorites, typed answers and the pager listener use it.
     */
    private String currentQuestionId;
    private String currentQuestionType;
    /**
     * Pager position of that question; saved and restored with the local state.
     */
    private int currentIndex;

}
