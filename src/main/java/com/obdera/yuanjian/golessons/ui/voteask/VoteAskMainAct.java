/*
 * Shows one questionnaire action as a swipeable pager of question pages, with the questionnaire
 * theme above it. It collects the user's answers and either submits them, starts the action for a
 * teacher, or shows the results once the action has ended. initViews reads the intent extras,
 * initData binds the views, and initListeners requests the detail; actionId, actionStatus and
 * prepareId must therefore be set before that request is built. Both HTTP responses are parsed on
 * a background thread and come back through EventBus subscribers, which update the screen. Socket
 * group messages, also delivered through EventBus, move students to the results view and teachers
 * to the running-action screen.
 */
package com.obdera.yuanjian.golessons.ui.voteask;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.entity.Option;
import com.obdera.yuanjian.golessons.entity.Question;
import com.obdera.yuanjian.golessons.entity.VoteOptionResult;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.gson.GsonVoteAskDetail;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.view.SimpleQuestionView;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 问卷调查
 */
public class VoteAskMainAct extends BaseUIActivity {

    /**
     * Filled in refreshQuestionViews with the theme as title and the instructions as body, taken
     * from the loaded detail.
     */
    private ExpandTextView themeView;
    /**
     * 题目
     */
    private ViewPager viewPager;
    /**
     * Read once from PageExtra in initViews; handleActionStateMsg, onReceiveEventBus and onDestroy
     * query PageExtra.isTeacher() again instead.
     */
    private boolean isTeacher;
    private String actionId;
    private String prepareId;
    private boolean isPrepare;
    private String taskId;
    /**
     * Set to "0" by startVoteAsk and startVoteAskPrepare and to "1" by startVoteAskTask; decides
     * whether the task or the prepare variant of the detail URL and the submit parameters is used.
     */
    private String actionFromWhereGo;
    /**
     * Taken from the intent, defaulting to 0, and forced to 3 when a student receives the
     * end-of-action socket message; the value is only interpreted through the ActivityStateUtil
     * status checks.
     */
    private int actionStatus = 0;
    private ArrayList<View> pageViews;
    private ArrayList<Question> questions;
    private QuesPageAdapter pageAdapter;

    /**
     * Becomes true when initViews finds cached answers or a submission succeeds; it drives the
     * disabled "已提交" button and gates the cache write in onDestroy.
     */
    private boolean answersLoaded = false;
    /**
     * Both flags are passed unchanged to every SimpleQuestionView in refreshQuestionViews; the
     * branch for previously submitted answers keeps whatever showAnswers already held.
     */
    private boolean showAnswers = false;
    private boolean answersEditable = false;
    /**
     * Maps question ID to answer string; initViews may replace this map with the cached one, and
     * it is what buildAnswerJson serialises on submit.
     */
    private HashMap<String, String> userAnswers = new HashMap<>();
    /**
     * Null until the first successful detail response arrives; refreshQuestionViews,
     * handleActionStateMsg and the teacher start path all read it.
     */
    private GsonVoteAskDetail detail;
    private LinearLayout participantLayout;
    private TextView submitNumberView;

    /**
     * One listener is shared by all question pages, so answers from every page land in the same
     * userAnswers map.
     */
    SimpleQuestionView.OnAnswerListener answerListener = new SimpleQuestionView.OnAnswerListener() {

        @Override
        public void onAnswer(String questionId, String value, boolean isNext) {
            // The page change is posted to the pager's queue, so the answer below is stored before
            // the pager actually moves.
            if (isNext) {
                goToNextQuestion();
            }
            // An empty value removes the entry rather than storing "", so a cleared answer no
            // longer counts toward the non-empty check in onBarRightClick.
            if (TextUtils.isEmpty(value)) {
                if (userAnswers.containsKey(questionId)) {
                    userAnswers.remove(questionId);
                }
            } else {
                userAnswers.put(questionId, value);
            }

        }
    };

    /**
     * Teacher-only handler; it returns true whenever the message concerns this actionId, and on
     * state "1" it opens ActionDoingAct with the detail's limit time and closes this screen.
     */
    private boolean handleActionStateMsg(GroupMsg tcpMsgIn) {
        if (!PageExtra.isTeacher()) {
            return false;
        }
        SocketActionStateMsg msg = SocketActionStateMsg.checkMsgTypeIsThis(
                tcpMsgIn.getContent(), actionId);
        if (msg != null) {
            if ("1".equals(msg.getState())) {
                Toast.makeText(this, "问卷开始", Toast.LENGTH_SHORT).show();
                ActionDoingAct.launchAction(this, actionId, "1", detail.getLimitTime(), "调查/问卷");
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the parsed response into Question and Option objects in server order; sequence is
     * stored but the list is not sorted. Type, sequence and option values are parsed with
     * Integer.valueOf, so a non-numeric string throws NumberFormatException. Each option also
     * carries a VoteOptionResult holding the per-option count and percent used for result display.
     */
    private ArrayList<Question> convertQuestions(GsonVoteAskDetail detail) {
        ArrayList<Question> result = new ArrayList<Question>();
        ArrayList<GsonVoteAskDetail.QuestionsEntity> gsonQuestions = (ArrayList<GsonVoteAskDetail.QuestionsEntity>) detail.getQuestions();

        for (GsonVoteAskDetail.QuestionsEntity gsonQuestion : gsonQuestions) {
            com.obdera.yuanjian.golessons.entity.Question tempQ = new Question();
            tempQ.setContent(gsonQuestion.getContent());
            tempQ.setQuesTypeID(Integer.valueOf(gsonQuestion.getQuesTypeID()));
            tempQ.setViewTypeName(gsonQuestion.getQuesTypeName());
            tempQ.setQuestionID(gsonQuestion.getQuestionID());
            tempQ.setSequence(Integer.valueOf(gsonQuestion.getSequence()));
            ArrayList<Option> tempOptions = new ArrayList<>();
            for (GsonVoteAskDetail.QuestionsEntity.OptionsEntity gsonOptions : gsonQuestion.getOptions()) {
                Option tempO = new Option();
                // The option id is filled from the owning question's ID, parsed as an integer.
                tempO.setId(Integer.valueOf(tempQ.getQuestionID()));
                tempO.setOption(gsonOptions.getQuesOption());
                tempO.setValue(gsonOptions.getQuesValue());
                tempO.setSequence(Integer.valueOf(gsonOptions.getSequence()));
                VoteOptionResult optionResult = new VoteOptionResult();
                optionResult.setQuesOption(gsonOptions.getQuesOption());
                optionResult.setNumberSelect(gsonOptions.getNumberSelect());
                optionResult.setPercentSelect(gsonOptions.getPercentSelect());
                tempO.setOptionResult(optionResult);
                tempOptions.add(tempO);
            }
            tempQ.setOptions(tempOptions);
            result.add(tempQ);
        }
        return result;
    }

    /**
     * Builds the submit payload; for example {"q1":"A","q2":"B"} becomes
     * [{"questionID":"q1","answer":"A"},{"questionID":"q2","answer":"B"}] in HashMap iteration
     * order, and an empty map yields "[]".
     */
    private String buildAnswerJson(HashMap<String, String> arr) {
        JSONArray jarr = new JSONArray();
        try {
            Iterator<Map.Entry<String, String>> items = arr.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry<String, String> entry = items.next();
                JSONObject jvalue = new JSONObject();
                jvalue.put("questionID", entry.getKey());
                jvalue.put("answer", entry.getValue());
                jarr.put(jvalue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jarr.toString();
    }

    /**
     * Chooses the URL by origin, then parses the response off the main thread and hands it to
     * onReponseEventBus(GsonVoteAskDetail) via EventBus. A failure is only logged, so the pager
     * stays empty.
     */
    private void loadVoteDetail(String actionId, boolean showAnswers, final String preId, final String uid) {
        String requestUrl = "";
        // The task URL sends an empty prepare ID and adds taskId; the other URL sends preId
        // instead.
        if (ActivityStateUtil.isStateOne(actionFromWhereGo)) {
            requestUrl = new LessonRequestBuilder().getVoteDetailUrlWithTask(actionId, showAnswers, "", uid, taskId);
        } else {
            requestUrl = new LessonRequestBuilder().getVoteDetailUrl(actionId, showAnswers, preId, uid);
        }
        StringRequestHelper.get(requestUrl, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String json) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JsonUtils jsonUtils = new JsonUtils();
                        GsonVoteAskDetail gsonVoteAskDetail = jsonUtils.fromJson(json, GsonVoteAskDetail.class);
                        EventBusUtil.postEvent(gsonVoteAskDetail);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.log(logTag, "onErrorResponse: ");
            }
        });
    }

    /**
     * Sets the title bar, flags and participant panel for one of three cases: ended action
     * (results), already submitted, or fresh, split into teacher and student. It then rebuilds
     * every question page from detail. The right button's text set here is what onBarRightClick
     * later dispatches on, so relabelling changes click behaviour.
     */
    private void refreshQuestionViews() {

        if (ActivityStateUtil.isStatusThree(actionStatus)) { // "已结束活动"状态，展示大家的回答
            titleBar.setTitle("问卷结果");
            showAnswers = true;
            answersEditable = true;
            titleBar.getRightButton().setText("参与情况");
            titleBar.getRightButton().setEnabled(true);
            participantLayout.setVisibility(View.VISIBLE);
            // The submit count is only overwritten when the server sent a non-empty value,
            // otherwise the layout's text stays.
            if (!TextUtils.isEmpty(detail.getSubmitNumber())) {
                submitNumberView.setText(detail.getSubmitNumber());
            }
        } else {
            titleBar.setTitle("问卷");
            if (answersLoaded) {// 之前提交过，则此时应展示"已提交"状态
                answersEditable = true;

                titleBar.getRightButton().setText("已提交");
                titleBar.getRightButton().setEnabled(false);
            } else {
                if (isTeacher) {
                    showAnswers = true;
                    participantLayout.setVisibility(View.GONE);
                    answersEditable = true;
                    titleBar.getRightButton().setText("开始");
                } else {
                    showAnswers = false;
                    participantLayout.setVisibility(View.GONE);
                    answersEditable = false;
                    titleBar.getRightButton().setText("提交");
                }
            }
        }

        themeView.setTitle(detail.getTheme());
        themeView.setContent(detail.getInstructions());
        /**
         * 题目
         */
        pageViews = new ArrayList<>();
        // All pages are rebuilt on every call, and saved answers are copied into each Question
        // before binding so the pages redisplay them.
        questions = convertQuestions(detail);
        int indexShow = 1;
        int allNum = questions.size();
        // Pages are labelled by position; with 5 questions they read "1/5" through "5/5".
        for (Question question : questions) {
            View questionView;
            questionView = new SimpleQuestionView(this);
            if (null != userAnswers && userAnswers.containsKey(question.getQuestionID())) {
                question.setUserAnswer(userAnswers.get(question.getQuestionID()));
            }
            ((SimpleQuestionView) questionView).bindQuestionWithState(question,
                    indexShow + "/" + allNum, false, showAnswers, answersEditable);
            ((SimpleQuestionView) questionView).setSimpleQuestionListener(answerListener);

            pageViews.add(questionView);
            indexShow++;
        }
        // A new adapter replaces the old one, which returns the pager to its first page after each
        // refresh.
        pageAdapter = new QuesPageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);

    }

    /**
     * Receives the detail posted by loadVoteDetail; a code that fails isStateOneAlt shows an error
     * toast and closes the screen instead of rendering.
     */
    @Subscriber
    private void onReponseEventBus(GsonVoteAskDetail gsonDetail) {
        if (ActivityStateUtil.isStateOneAlt(gsonDetail.getCode())) {
            detail = gsonDetail;
            refreshQuestionViews();
        } else {
            Toast.makeText(this, "获取活动详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * An empty taskId opens the participation list for a normal action; otherwise the task variant
     * is used and also receives the origin flag.
     */
    private void gotoPartake() {
        if (TextUtils.isEmpty(taskId)) {
            LessonActionPartakeStudentAct.launchFromAction(this, actionId, "1", actionStatus, prepareId);
        } else {
            LessonActionPartakeStudentAct.launchWithTask(this, actionId, "1", actionFromWhereGo, actionStatus, taskId, prepareId);
        }
    }

    /**
     * Sends the serialised answers with parameters chosen by origin, mirroring loadVoteDetail. A
     * success is parsed off the main thread and posted with tag "submitUserAnswer"; a failure
     * dismisses the loading dialog shown in onBarRightClick and shows a toast.
     */
    private void submitAnswers(final String actionId, final String prepareId, final String uid,
                               HashMap<String, String> userAnswers) {
        String json = buildAnswerJson(userAnswers);
        Map<String, String> params = null;
        if (ActivityStateUtil.isStateOne(actionFromWhereGo)) {
            params = new LessonRequestBuilder().buildDailyAnswerParams(actionId, "", uid, json, taskId);
        } else {
            params = new LessonRequestBuilder().buildAnswerParams(actionId, prepareId, uid, json);
        }

        StringRequestHelper.post(new LessonRequestBuilder().getVoteSubmitUrl(), params, new StringRequestHelper.HttpCallback() {

            @Override
            public void onSuccess(final String json) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonCommonRes gsonTest = GsonCommonRes.fromJson(json);
                        EventBusUtil.postEventWithTag(gsonTest, "submitUserAnswer");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.log(logTag, "onErrorResponse: ");
                LoadingDialog.dismissWithContext(activity);
                Toast.makeText(VoteAskMainAct.this, "提交失败，请稍后重试.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts a normal lesson questionnaire: origin "0" and no isPrepare extra, so the right title
     * button stays visible.
     */
    public static void startVoteAsk(Context mContext, String id, int state, String prepareID) {
        Intent intent = new Intent(mContext, VoteAskMainAct.class);
        intent.putExtra("actionId", id);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionStatus", state);
        intent.putExtra("actionFromWhereGo", "0");
        mContext.startActivity(intent);
    }

    /**
     * Same as startVoteAsk but passes isPrepare; when it is true, initViews hides the right title
     * button, so nothing can be submitted or started from this screen.
     */
    public static void startVoteAskPrepare(Context mContext, String id, int state, String prepareID, boolean isPrepare) {
        Intent intent = new Intent(mContext, VoteAskMainAct.class);
        intent.putExtra("actionId", id);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("isPrepare", isPrepare);
        intent.putExtra("actionStatus", state);
        intent.putExtra("actionFromWhereGo", "0");
        mContext.startActivity(intent);
    }

    /**
     * Starts the task form with origin "1" and taskId; taskId then also selects the task
     * participation screen and becomes part of the cache key.
     */
    public static void startVoteAskTask(Context mContext, String id, int state, String prepareId, String taskId) {
        Intent intent = new Intent(mContext, VoteAskMainAct.class);
        intent.putExtra("actionId", id);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("actionFromWhereGo", "1");
        intent.putExtra("actionStatus", state);
        mContext.startActivity(intent);
    }

    /**
     * Moves only while a later page exists; on page index 2 of 3 pages, nextItem is 3, which is
     * not below the count of 3, so nothing happens.
     */
    private void goToNextQuestion() {
        final int nextItem = viewPager.getCurrentItem() + 1;
        if (nextItem < pageAdapter.getCount()) {
            viewPager.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           viewPager.setCurrentItem(nextItem, true);
                                       }
                                   }
            );
        }
    }

    /**
     * These views are used by refreshQuestionViews and initOthers, so they must be bound before
     * the detail arrives.
     */
    @Override
    protected void initData() {
        super.initData();
        themeView = (ExpandTextView) findViewById(R.id.text_theme_content);
        viewPager = (ViewPager) findViewById(R.id.vote_detail_view_pager);
        participantLayout = (LinearLayout) findViewById(R.id.layout_participation);
        submitNumberView = (TextView) findViewById(R.id.text_submit_number);
    }

    /**
     * The detail request asks for answers only when the status passes isStatusThree, the same
     * check that selects the results layout.
     */
    @Override
    protected void initListeners() {
        loadVoteDetail(actionId, ActivityStateUtil.isStatusThree(actionStatus), prepareId, PageExtra.getUid());
    }

    /**
     * Reads all launch extras. For students whose status passes isStatusOne or isStatusThree, it
     * loads cached answers under a key built from the lesson prepare ID, actionId, uid and taskId.
     * A found map sets answersLoaded; a missing one is replaced by an empty map so userAnswers is
     * never null afterwards.
     */
    @Override
    protected void initViews() {

        actionFromWhereGo = getIntent().getStringExtra("actionFromWhereGo");
        isPrepare = getIntent().getBooleanExtra("isPrepare", false);

        actionId = getIntent().getStringExtra("actionId");
        taskId = getIntent().getStringExtra("taskId");
        prepareId = getIntent().getStringExtra("prepareID");

        actionStatus = getIntent().getIntExtra("actionStatus", 0);

        if (isPrepare) {
            //课前调查隐藏按钮
            titleBar.getRightButton().setVisibility(View.GONE);
        } else {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        }

        isTeacher = PageExtra.isTeacher();
        if (!PageExtra.isTeacher()) {
            if (ActivityStateUtil.isStatusOne(actionStatus) || ActivityStateUtil.isStatusThree(actionStatus)) {

                userAnswers = LessonActionCache.readCacheMap(BaseApplication.appContext,
                        LessonActionCache.buildKey5("1", PageExtra.getCurrentLessonPrepareID(), actionId, PageExtra.getUid(), taskId));
                if (null == userAnswers) {
                    userAnswers = new HashMap<>();
                } else {
                    answersLoaded = true;
                }
            }
        }
    }

    /**
     * Tapping the submit count opens the same participation screen as the "参与情况" button.
     */
    @Override
    protected void initOthers() {
        submitNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPartake();
            }
        });
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_vote_ask, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    /**
     * Dispatches on the button's current text. "参与情况" opens participation. A teacher broadcasts
     * state "1" over the socket, opens ActionDoingAct with detail's limit time and closes this
     * screen. A student with at least one answer gets a non-cancelable confirm dialog, whose
     * confirm shows a loading dialog and submits.
     */
    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        String buttonText = titleBar.getRightButton().getText().toString();
        if ("参与情况".equals(buttonText)) {
            gotoPartake();
        } else if (isTeacher) {
            WebSocketUtils.submitActivityState(actionId, "1", prepareId, "1");
            Toast.makeText(this, "问卷开始", Toast.LENGTH_SHORT).show();
            ActionDoingAct.launchAction(VoteAskMainAct.this, actionId, "1", detail.getLimitTime(), "调查/问卷");
            finish();
        } else {
            if (null == userAnswers || userAnswers.size() <= 0) {
                Toast.makeText(this, "请先进行题目作答", Toast.LENGTH_SHORT).show();
            } else {
                final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
                dialog.show();
                ExitConfirmDialog.ExitConfirmView confirmView = dialog.getContentView();
                confirmView.messageView.setText("确认提交?");
                confirmView.exitButton.setText("确认");
                dialog.setExitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        LoadingDialog.showMessage(activity, "提交中...");
                        submitAnswers(actionId, prepareId, PageExtra.getUid(), userAnswers);
                    }
                });
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Persists answers only when answersLoaded is true and only for a student whose status passes
     * isStatusOne, on a background thread, under the same key initViews reads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answersLoaded) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!PageExtra.isTeacher()) {
                    if (ActivityStateUtil.isStatusOne(actionStatus)) {
                        LessonActionCache.writeCacheMap(BaseApplication.appContext,
                                LessonActionCache.buildKey5("1", PageExtra.getCurrentLessonPrepareID(),
                                        actionId, PageExtra.getUid(), taskId), userAnswers);
                    }
                }
            }
        }).start();
    }

    /**
     * 监听长连接消息
     *
     * @param tcpMsgIn
     */
    @Subscriber
    public void onReceiveEventBus(GroupMsg tcpMsgIn) {
        // Every group message shows a toast and is logged before any filtering by action.
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        Logger2.log(logTag, "onReceiveEventBus: socketMsg = " + tcpMsgIn.getContent());
        // 当前是否为老师，如果是老师则处理老师的逻辑，否则处理学生逻辑
        boolean isTeacher = PageExtra.isTeacher();
        // For a student, state "0" for this action switches to status 3, reloads the detail with
        // answers so the results view appears, and clears the cached answers for this action.
        if (!isTeacher) {// 学生需要判断
            SocketActionStateMsg stateMsg = SocketActionStateMsg.checkMsgTypeIsThis(
                    tcpMsgIn.getContent(), actionId);
            if (stateMsg != null) {
                if ("0".equals(stateMsg.getState())) {
                    actionStatus = 3;
                    loadVoteDetail(actionId, ActivityStateUtil.isStatusThree(actionStatus), prepareId, PageExtra.getUid());
                    LessonActionCache.clearCacheDir(BaseApplication.appContext,
                            LessonActionCache.buildKey5("1", PageExtra.getCurrentLessonPrepareID(),
                                    actionId, PageExtra.getUid(), taskId));
                }
            }
        }
        // Teachers are handled separately; handleActionStateMsg returns at once for students.
        handleActionStateMsg(tcpMsgIn);
    }

    /**
     * Receives the submit result posted by submitAnswers and always closes the loading dialog
     * first. On success, origin "0" relays the response's message body over the socket and asks
     * the student to wait; other origins just confirm. The method then marks answers as loaded and
     * redraws the pages in the submitted state. On failure it shows the server message, or a
     * default text when that is empty.
     */
    @Subscriber(tag = "submitUserAnswer")
    private void onReponseEventBus(GsonCommonRes gsonTest) {
        LoadingDialog.dismissWithContext(activity);
        if (ActivityStateUtil.isStateOneAlt(gsonTest.getCode())) {
            if (ActivityStateUtil.isStateZero(actionFromWhereGo)) {
                WebSocketUtils.broadcastMessage(gsonTest.getMessageBody());
                Toast.makeText(this, "已提交，请等待老师结束活动", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
            }
            titleBar.getRightButton().setText("已提交");
            titleBar.getRightButton().setEnabled(false);
            answersLoaded = true;
            refreshQuestionViews();
        } else {
            if (TextUtils.isEmpty(gsonTest.getMsg())) {
                Toast.makeText(this, "提交失败，请稍后重试.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, gsonTest.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Serves prebuilt page views: each view is both the page and its key, so instantiateItem adds
     * the stored view, destroyItem removes it, and isViewFromObject compares by identity.
     */
    public class QuesPageAdapter extends PagerAdapter {

        private List<View> pageViews;

        public QuesPageAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
