/*
 * Keeps a survey/questionnaire (action type "1") or an in-class test (type "4") running, with a
 * countdown and a submitted/total counter. A launch helper puts the ids in the Intent; initViews
 * copies them to fields, initData binds views, and initListeners sets the title and fetches the
 * first status, so extras and views must be ready by then. Status comes from an HTTP GET, is
 * parsed on a worker thread and posted through EventBusUtil to the @Subscriber overloads, which
 * update the countdown and counter. Socket GroupMsg events raise or refetch the counter, and a
 * state "0" message, the end button or a changed cached state on restart all go through
 * stopAction.
 */
package com.obdera.yuanjian.golessons.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.yuanjian.golessons.entity.gson.GsonLessonTestGoing;
import com.obdera.yuanjian.golessons.entity.gson.GsonVoteAskGoing;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketLTStuSubmitMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketVoteAskStuSubmitAnswerMsg;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.widget.ActionRefreshView;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import org.simple.eventbus.Subscriber;

/***
 * 问卷、课堂测试 activity
 */
public class ActionDoingAct extends BaseUIActivity {
    /**
     * Bound in initData and started only by showCountdown or by the non-resume branch of
     * loadStatus; when it reaches zero it only shows a toast and never ends the action itself.
     */
    private SupportAntiChronometer countdownTimer;
    /**
     * 活动状态 1 为进行中 首页状态0为结束
     */
    private int actionStatus = 1;
    /**
     * Action类型
     */
    private String actionType;
    /**
     * Action Id
     */
    private String actionId;
    /**
     * Lesson PrepareId
     */
    private String prepareID;
    /**
     * Action Name
     */
    private String actionName;
    /**
     * Action 时间限制
     */
    private String limitTime;
    /**
     * 进入活动时是否需要 httpget 活动状态
     */
    private boolean needResumeGoing = true;
    /**
     * 进入闭合界面，禁止网络操作之类，无效数据
     */
    private boolean ended = false;

    /**
     * Shows the "submitted/total" label, written by both status subscribers and by
     * increaseJoinNum.
     */
    private TextView joinNumText;
    LinearLayout partakeLayout;
    /**
     * Begin time, limit and server time stay raw strings for TimeUtils.calcRemainSeconds; the test
     * subscriber fills beginTime and limitTime only while they are empty, the survey subscriber
     * always overwrites them.
     */
    private String beginTime;
    private String currentDate;
    private ActionRefreshView refreshView;

    /**
     * increaseJoinNum never raises joinNum above totalNum, and both stay 0 until a status response
     * parses, so a submit message that arrives first still shows 0/0.
     */
    private int joinNum = 0;
    private int totalNum = 0;


    /***
     * 显示倒计时
     * @param beginTime 开始时间
     * @param limitTime 持续总时长
     */
    private void showCountdown(String beginTime, String limitTime, int status, SupportAntiChronometer counter,String currentDate) {
        // The countdown is shown only to teachers, and for any status other than 1 the timer is
        // left untouched.
        if (!PageExtra.isTeacher()) return;
        if (status == 1) {
            counter.setVisibility(View.VISIBLE);
            try {
                // If this throws NumberFormatException, the catch leaves the timer visible but not
                // started.
                int seconds = TimeUtils.calcRemainSeconds(beginTime, limitTime,currentDate);
                // At zero or fewer remaining seconds the timer stays visible and unstarted, and
                // the action must be ended by hand; for example, 125 seconds starts the count at
                // 125.
                if (seconds <= 0) {
                    Toast.makeText(activity,"活动结束，请手动结束活动",Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Logger2.debug(logTag,"actionCountTimeResume: "+seconds );
                    counter.setMMSS("mm : ss");
                    counter.startCountDown(seconds);
                    counter.resume();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isRemote is true when the end comes from a socket message or from a changed cached state. A
     * remote end is ignored once the confirm handler has set ended after a local end. Type "1"
     * opens VoteAskMainAct with mode 3 and type "4" only finishes; any other type does nothing.
     * Both known types delete their cached state key, so a later onRestart finds no leftover
     * state.
     */
    private void stopAction(boolean isRemote) {
        if (isRemote && this.ended) {
            return;
        }
        if ("1".equals(actionType)) {
            // Only a local end reports state "0" over the socket, tagged with the action type.
            if (!isRemote)
                //调查和问卷
                WebSocketUtils.submitActivityState(actionId, "0", prepareID,"1");
            VoteAskMainAct.startVoteAsk(this, actionId, 3, prepareID);
            //每堂课调查和问卷设置一个缓存。每次结束后，缓存删除。
            AppPreferences.getInstance3().removeKey(ActivityStateUtil.buildStateKey("1", actionId));
        } else if ("4".equals(actionType)) {
            if (!isRemote)
                WebSocketUtils.submitActivityState(actionId, "0", prepareID,"4");
            //随堂测对象
            closeAction(this, actionId);
            AppPreferences.getInstance3().removeKey(ActivityStateUtil.buildStateKey("4", actionId));
        }
    }

    /**
     * 收到活动结束消息时结束活动
     */
    private void handleStateMsg(GroupMsg msg) {
        // The content is checked against this actionId, and a null result is ignored.
        SocketActionStateMsg end = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), actionId);
        if (end == null) {
            return;
        }
        // Only state "0" ends and closes the screen; any other state leaves it running.
        if ("0".equals(end.getState())) {
            stopAction(true);
            finish();
        }
    }


    /***
     * httpget 随堂测的活动状态
     */
    private void loadLessonTestGoing(final String prepareId, final String actionId) {
        // The JSON is parsed on a new thread and the result posted as an event for the
        // GsonLessonTestGoing subscriber. A failure only dismisses the loading dialog and leaves
        // the counter and countdown as they were.
        StringRequestHelper.get(new LessonRequestBuilder().getLessonTestGoingUrl(prepareId, actionId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        GsonLessonTestGoing lessonTestGoing =
                                                        new JsonUtils()
                                                                .fromJson(response, GsonLessonTestGoing.class);
                                        EventBusUtil.postEvent(lessonTestGoing);
                                    }
                                }).start();
                    }

                    @Override
                    public void onFailure() {
                        LoadingDialog.dismissWithContext(activity);
                    }
                });
    }

    /**
     * The Intent's limit and any earlier begin time win over the server's values, and a missing
     * server date falls back to the begin time. Counts are parsed into fields for increaseJoinNum,
     * but the label shows the raw strings: "12" and "30" give 12/30 even if parsing failed and the
     * fields kept their old values.
     */
    @Subscriber
    private void onReponseEventBus(GsonLessonTestGoing goingResponse) {
        currentDate = goingResponse.getCurrentDate();
        if(TextUtils.isEmpty(limitTime)) {
            limitTime = goingResponse.getLimitMinute();
        }
        if(TextUtils.isEmpty(beginTime)) {
            beginTime = goingResponse.getBeginTime();
        }
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = goingResponse.getBeginTime();
        }
        showCountdown(beginTime, limitTime, actionStatus, countdownTimer,currentDate);
        try {
            joinNum = Integer.parseInt(goingResponse.getJoinNum());
            totalNum = Integer.parseInt(goingResponse.getTotalNum());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        joinNumText.setText(goingResponse.getJoinNum() + "/" + goingResponse.getTotalNum());
        LoadingDialog.dismissWithContext(activity);
    }

    /**
     * With delay, every pending callback on handler is cleared before a load is posted 2000 ms
     * later, so bursts collapse. For example, submits at 0, 0.5 and 1.2 s give one request at 3.2
     * s. The clear also drops a pending 500 ms reload posted by the refresh button.
     */
    private void scheduleLoad(final String prepareId, final String actionId, boolean delay) {
        if (handler == null) {
            handler = new Handler();
        }
        if (delay) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadLessonTestGoing(prepareId, actionId);
                        }
                    },
                    2000);
        } else {
            loadLessonTestGoing(prepareId, actionId);
        }
    }

    /***
     * httpget 调查的活动状态
     */
    private void loadVoteAskGoing(String prepareId, String actionId) {
        // Survey counterpart of loadLessonTestGoing that posts a GsonVoteAskGoing; it is never
        // delayed.
        StringRequestHelper.get(new LessonRequestBuilder().getVoteGoingUrl(prepareId, actionId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        GsonVoteAskGoing voteAskGoing =
                                                new JsonUtils().fromJson(response, GsonVoteAskGoing.class);
                                        EventBusUtil.postEvent(voteAskGoing);
                                    }
                                }).start();
                    }

                    @Override
                    public void onFailure() {
                        LoadingDialog.dismissWithContext(activity);
                    }
                });
    }

    /**
     * Overwrites begin time, limit and current time with the server's values. The label uses the
     * parsed ints, so a parse failure keeps showing the earlier counts.
     */
    @Subscriber
    private void onReponseEventBus(GsonVoteAskGoing going) {
        LogUtil.log(">]onReponseEventBus GsonVoteAskGoing");
        beginTime = going.getStartTime();
        limitTime = going.getLimitMinute();
        currentDate = going.getCurrentTime();
        showCountdown(beginTime, limitTime, actionStatus, countdownTimer,currentDate);
        try {
            joinNum = Integer.parseInt(going.getSubmitNum());
            totalNum = Integer.parseInt(going.getStudentTotal());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        joinNumText.setText(joinNum + "/" + totalNum);
        LoadingDialog.dismissWithContext(activity);
    }


    /**
     * The title follows the action type, and the right button becomes the end button that
     * initOthers wires up.
     */
    private void setupTitleBar() {
        if ("1".equals(actionType)) {
            titleBar.setTitle("调查/问卷");
        } else if ("4".equals(actionType)) {
            titleBar.setTitle("随堂测");
        }
        titleBar.getRightButton().setText("结束");
    }


    private void closeAction(Context context, String actionId) {
        finish();
    }

    /**
     * 启动活动
     */
    public static void launchAction(Context activity, String actionId, String actionType, String limitTime, String actionName) {
        // No prepareID or resume flag is put in the Intent, so needResumeGoing defaults to true
        // and prepareID stays null.
        Intent intent = new Intent(activity, ActionDoingAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionName", actionName);
        intent.putExtra("actionType", actionType);
        intent.putExtra("limitTime", limitTime);
        activity.startActivity(intent);
    }

    /**
     * 数据恢复前的启动
     *
     * @param needResumeGoing 是否需要 httpget 活动状态
     */
    public static void launchActionResume(Context activity, String actionId, String actionType, String limitTime,
                                          boolean needResumeGoing, String actionName) {
        // Like launchAction but with the resume flag; false makes loadStatus count down locally
        // from limitTime instead of fetching status.
        Intent intent = new Intent(activity, ActionDoingAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionName", actionName);
        intent.putExtra("actionType", actionType);
        intent.putExtra("limitTime", limitTime);
        intent.putExtra("isNeedResumeGoing", needResumeGoing);
        activity.startActivity(intent);
    }


    public static void launchActionPrepare(Context activity, String actionId, String actionType, String limitTime,
                                           boolean needResumeGoing, String actionName, String prepareID) {
        // The only launcher that passes prepareID, which stopAction sends with the state and to
        // VoteAskMainAct; the status loads use PageExtra.getCurrentLessonPrepareID instead.
        Intent intent = new Intent(activity, ActionDoingAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionName", actionName);
        intent.putExtra("actionType", actionType);
        intent.putExtra("limitTime", limitTime);
        intent.putExtra("isNeedResumeGoing", needResumeGoing);
        activity.startActivity(intent);
    }

    /**
     * 计数
     */
    private void increaseJoinNum() {
        // Called for survey submits only; for example, another submit at 30/30 still shows 30/30.
        if (joinNum < totalNum) {
            joinNum++;
        }
        joinNumText.setText(joinNum + "/" + totalNum);
    }

    @Override
    protected void initData() {
        super.initData();
        // loadStatus, the subscribers and initOthers all use countdownTimer, joinNumText and
        // refreshView, so the views must be bound before those run.
        countdownTimer = (SupportAntiChronometer)findViewById(R.id.simple_antichron);
        joinNumText = (TextView) findViewById(R.id.join_num_text);
        partakeLayout = (LinearLayout) findViewById(R.id.partake_layout);
        partakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current actionStatus, so the list reflects a status adopted in
                // onRestart.
                LessonActionPartakeStudentAct.launchFromAction(ActionDoingAct.this, actionId, actionType, actionStatus,
                        PageExtra.getCurrentLessonPrepareID());
            }
        });
        refreshView = (ActionRefreshView) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initListeners() {
        // The first load passes false, so even a test is fetched at once without the 2000 ms
        // delay.
        setupTitleBar();
        loadStatus(false);
    }

    @Override
    protected void initViews() {
        actionType = getIntent().getStringExtra("actionType");
        prepareID = getIntent().getStringExtra("prepareID");
        actionId = getIntent().getStringExtra("actionId");
        actionName = getIntent().getStringExtra("actionName");
        limitTime = getIntent().getStringExtra("limitTime");
        // A missing extra means true, which is what launchAction relies on.
        needResumeGoing = getIntent().getBooleanExtra("isNeedResumeGoing", true);
    }

    @Override
    protected void initOthers() {
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload is posted 500 ms later, so the loading dialog is visible first.
                // The reload does not wait for the 2000 ms delay. Without resume loading, the
                // local countdown keeps running and only the dialog is dismissed.
                LoadingDialog.showMessage(activity, "刷新中...");
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (needResumeGoing) {
                            loadStatus(false);
                        } else {
                            LoadingDialog.dismissWithContext(activity);
                        }
                    }
                }, 500);
            }
        });

        // Reaching zero only shows the toast; the action keeps running until it is ended through
        // the right button or by a socket message.
        countdownTimer.setOnTimeCompleteListener(new SupportAntiChronometer.TimeCompleteListener() {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onComplete() {
                Toast.makeText(activity,"活动结束，请手动结束活动",Toast.LENGTH_SHORT).show();
            }
        });
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ending needs confirmation, and cancel only closes the dialog.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
                dialog.show();
                ExitConfirmDialog.ExitConfirmView view = dialog.getContentView();
                view.messageView.setText("确定结束活动并查看活动结果？");
                view.exitButton.setText("确定");
                dialog.setExitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // stopAction(false) reports state "0" and clears the cache before ended is
                        // set, so any later remote end for this action is skipped by stopAction.
                        stopAction(false);
                        ended = true;
                        dialog.dismiss();
                        finish();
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
        });
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_do_action, null);
    }

    /**
     * With needResumeGoing, status is fetched from the server, and isLoadSpecial delays only test
     * loads. Without it, the countdown starts from limitTime read as minutes: "5" gives 300
     * seconds. A null or non-numeric limit throws NumberFormatException, which is caught and
     * leaves the timer stopped. This branch has no teacher check, unlike showCountdown.
     */
    private void loadStatus(boolean isLoadSpecial) {
        if (needResumeGoing) {
            //首次查询获取初始数据
            if ("1".equals(actionType)) {
                loadVoteAskGoing(PageExtra.getCurrentLessonPrepareID(), actionId);
            }
            if ("4".equals(actionType)) {//随堂测
                scheduleLoad(PageExtra.getCurrentLessonPrepareID(), actionId, isLoadSpecial);
            }
        } else {
            countdownTimer.setMMSS("mm : ss");//设置分秒格式
            try {
                Integer limitSeconds = Integer.valueOf(limitTime);
                countdownTimer.startCountDown(limitSeconds * 60);
                countdownTimer.resume();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every socket group message first shows a toast and logs its content. A survey submit raises
     * the counter locally, while a test submit schedules a delayed server refetch. Each message is
     * then checked for an end state.
     */
    @Subscriber
    public void onReceiveEventBus(GroupMsg groupMsg) {
        LogUtil.log(">]onReceiveEventBus");
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        Logger2.debug(logTag, "onReceiveEventBus: socketMsg = " + groupMsg.getContent());
        if ("1".equals(actionType)) {
            // 调查和问卷
            SocketVoteAskStuSubmitAnswerMsg voteQuestionSubmitMsg = SocketVoteAskStuSubmitAnswerMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (voteQuestionSubmitMsg != null) {
                increaseJoinNum();
            }
            handleStateMsg(groupMsg);
        } else if ("4".equals(actionType)) {
            // 随堂测
            SocketLTStuSubmitMsg ltStuSubmitMsg = SocketLTStuSubmitMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (ltStuSubmitMsg != null) {
                loadStatus(true);
            }
            handleStateMsg(groupMsg);
        }
    }

    /**
     * On return, the cached state for this action is compared with actionStatus. Any difference is
     * adopted and ends the action as remote, whatever the new value. The countdown is then
     * recomputed from the stored times, which restarts it only while actionStatus is 1.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //每次回来 检查状态
        String nowStatus = AppPreferences.getInstance3().getString(ActivityStateUtil.buildStateKey(actionType, actionId));
        try {
            if (StringUtil.isNotEmptyOrNull(nowStatus)) {
                int status = WebSocketUtils.parseStatus(nowStatus);
                if (actionStatus != status) {
                    actionStatus = status;
                    stopAction(true);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        showCountdown(beginTime, limitTime, actionStatus, countdownTimer,currentDate);
    }

}
