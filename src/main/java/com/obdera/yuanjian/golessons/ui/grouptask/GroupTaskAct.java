/*
 * Runs a lesson's group task for both teacher and student, moving it through stages held in
 * status; going by the title-bar labels each stage sets, 0 is before start, 1 is running, 2 is
 * scoring and 3 is ended. Each network call parses its JSON on a new thread and posts the result
 * on the event bus, where the @Subscriber overload for that type picks it up. The group-list
 * response rebuilds every group view from scratch. Socket messages arriving on the bus either
 * trigger delayed reloads or change the local stage, and the right title-bar button drives the
 * teacher's transitions. A student who opens the page in stage 2 is first moved into a group and
 * has its answer checked before the list loads.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.util.StringUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;
import com.obdera.yuanjian.golessons.entity.gson.GsonActionStatusChange;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGetGroupAnswerContent;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGroupInfoList;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTMoveStuToOtherGroup;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketGTMarkScoreMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketGTStuJoinGroupMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketGTStuSubmitAnswerMsg;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.view.GroupTaskItemView;
import com.obdera.yuanjian.golessons.widget.ActionRefreshView;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * initListeners reads status, actionId and prepareId, so initViews must already have filled them
 * from the intent when it runs.
 */
public class GroupTaskAct extends BaseUIActivity {
    /**
     * Current stage, 0 when the intent carries none; click listeners read it at click time, so
     * changing it also changes what later clicks do.
     */
    private int status = 0;

    private String actionId;
    private String beginTime;
    private String limitTime;

    private ExpandTextView descriptionView;
    private LinearLayout partakeLayout;
    private SupportAntiChronometer countdownTimer;
    private LinearLayout groupListContainer;
    private LinearLayout waitingListContainer;

    private boolean loaded = false;
    /**
     * Ids of groups marked submitted, rebuilt on each list response; splitBeans uses it to decide
     * which list each bean joins.
     */
    private HashMap<String, Boolean> submittedGroups = new HashMap<>();
    /**
     * Groups shown in the waiting list, that is, groups not marked as answered.
     */
    private ArrayList<GroupTaskBean> unsubmittedGroups = new ArrayList<>();
    /**
     * Groups shown in the main list; collectSubmittedGroups fills it first, and splitBeans skips
     * any bean already present.
     */
    private ArrayList<GroupTaskBean> submittedBeans = new ArrayList<>();
    /**
     * Every group in the last list response except those whose capacity is "0" or empty.
     */
    private ArrayList<GroupTaskBean> allGroupBeans = new ArrayList<>();

    /**
     * Scratch value recomputed for each bean in renderSubmittedGroups and handed to that bean's
     * item view.
     */
    private boolean canSubmit = false;
    /**
     * Maps a group id to its child index in groupListContainer, written while the submitted groups
     * are rendered.
     */
    private HashMap<String, Integer> groupPositions = new HashMap<>();
    private TextView scoreCountText;
    private TextView hintText;
    private ActionRefreshView refreshView;
    /**
     * Server clock string from the intent or from a start response or message, fed to
     * TimeUtils.updateServerTimeGap.
     */
    private String serverCurrentTime;
    private String prepareId;

    /**
     * 教师评分比例
     */
    private String teacherScorePercent;
    /**
     * Group the student was moved into, set only from the move response; it stays null for
     * teachers and for students who did not enter in stage 2, and it blocks scoring one's own
     * group.
     */
    private String myGroupId;

    private boolean isPrepare;
    /**
     * Read from the "taskId" extra; when empty, loadGroupInfo uses the prepare-based URL,
     * otherwise the daily one.
     */
    private String taskId;
    /**
     * 是否已经开始请求
     */
    private boolean pendingStart = false;

    /**
     * 已经被移动到分组中获取到了答案内容
     */
    private boolean movedToGroup = false;

    /**
     * 已经被移动到了分组中，收到了答案内容
     */
    private boolean answerReceived = false;

    /**
     * Opens the page without a server time or prepare flag, so isPrepare is false and the right
     * button shows.
     */
    public static void startGroupTask(Context context, String actionId, int status, String prepareId){
        Intent intent = new Intent(context, GroupTaskAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Same launch as startGroupTask, plus the server time that initViews stores in
     * serverCurrentTime.
     */
    public static void startGroupTaskWithTime(Context context, String actionId, int status, String prepareId, String currentServerTime){
        Intent intent = new Intent(context, GroupTaskAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("serverCurrentTime", currentServerTime);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * With isPrepare true, initViews hides the right button, so the stage cannot be advanced from
     * this page.
     */
    public static void startGroupTaskPrepare(Context context, String actionId, int status, String prepareId, boolean isPrepare) {
        Intent intent = new Intent(context, GroupTaskAct.class);
        intent.putExtra("isPrepare", isPrepare);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Binds the view fields that the other init methods and every event handler use without
        // null checks.
        countdownTimer = (SupportAntiChronometer) this.findViewById(R.id.countdown_timer);
        descriptionView = (ExpandTextView) this.findViewById(R.id.description_view);
        partakeLayout = (LinearLayout) this.findViewById(R.id.partake_layout);
        scoreCountText = (TextView) this.findViewById(R.id.score_count_text);
        hintText = (TextView) this.findViewById(R.id.hint_text);
        groupListContainer = (LinearLayout) this.findViewById(R.id.group_list);
        waitingListContainer = (LinearLayout) this.findViewById(R.id.waiting_list);
        refreshView = (ActionRefreshView) this.findViewById(R.id.action_refresh_view);
    }

    @Override
    protected void initListeners() {
        // During the running stage only the teacher sees the countdown.
        if (status == 1 && PageExtra.isTeacher()) {
            countdownTimer.setVisibility(View.VISIBLE);
        } else if(status == 2 && !PageExtra.isTeacher()){
            // 学生端在评分阶段先请求移动分组
            moveStudentToGroup(null, PageExtra.getUid(), actionId, null, PageExtra.getUid(), prepareId, null);
            // Returning skips the list load; for a student in stage 2 the list loads only after
            // the move response and possibly the answer response, through the @Subscriber
            // overloads further down.
            return;
        }
        updateRefreshVisibility(status);
        if (ActivityStateUtil.isStatusTwo(status)) {
            showScoreLayout();
        }
        loadGroupInfo(prepareId, actionId, PageExtra.getUid());
    }

    @Override
    protected void initViews() {
        LogUtil.log(">] 分组任务");
        // Extra keys must match those the start methods write, including the capitalised
        // "prepareID".
        actionId = getIntent().getStringExtra("actionId");
        status = getIntent().getIntExtra("status", 0);
        prepareId = getIntent().getStringExtra("prepareID");
        serverCurrentTime = getIntent().getStringExtra("serverCurrentTime");
        isPrepare = getIntent().getBooleanExtra("isPrepare",false);
        taskId = getIntent().getStringExtra("taskId");
        if(isPrepare){
            titleBar.getRightButton().setVisibility(View.GONE);
        }else{
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        }
        titleBar.setTitle("分组任务");
        // The label is "开始" whatever the status; updateActionButton corrects it once the first
        // list response arrives through refreshViews.
        titleBar.getRightButton().setText("开始");
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_grouptask, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        this.finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // The button acts on the current stage: 0 starts, 1 asks to end answering, 2 asks to end
        // scoring, 3 does nothing.
        switch (status) {
            case 0:
                // enterStartingStage must run before the request because it sets pendingStart,
                // which the list response reads to finish the start and show its toast.
                enterStartingStage();
                requestStartAction();
                break;
            case 1:
                showEndActivityDialog();
                break;
            case 2:
                // 结束评分
                showEndScoringDialog();
                break;
            case 3:
                break;
            // Values outside 0 to 3 only reset the label and show a toast; nothing is sent.
            default:
                titleBar.getRightButton().setText("开始");
                Toast.makeText(this, "活动开始", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Subscriber
    public void onReceiveEventBus(GroupMsg groupMsg) {
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);

        // A non-null result is treated as a state message for this action.
        SocketActionStateMsg stateMsg = SocketActionStateMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
        // 老师关闭活动后
        if (stateMsg != null && "0".equals(stateMsg.getState())) {
            // A close reloads at once, with no delay, so the final groups and scores are fetched.
            loadGroupInfo(prepareId, actionId, PageExtra.getUid());

            // Stage 3 is set directly here; handleStateMsg below still runs and, for a student,
            // calls enterEndedStage as well.
            status = 3;
            updateActionButton(status);
            partakeLayout.setVisibility(View.GONE);

            // 学生端清除本地的缓存
            if (!PageExtra.isTeacher()) {
                // This key uses the lesson prepare id from PageExtra rather than this page's
                // prepareId, and it is the same key the move response handler reads.
                AppPreferences.getInstance3().removeKey(LessonActionCache.buildKey4("3", PageExtra.getCurrentLessonPrepareID(),
                        actionId, PageExtra.getUid()));
            }
        } else if (WebSocketUtils.isSameMessageType("fz_changeGroup", groupMsg.getContent())) {
            // 变更分组
            SocketGTStuJoinGroupMsg tempMsg = SocketGTStuJoinGroupMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (tempMsg != null) {
                // Change, answer and score messages all reload through the delayed path, so a
                // burst of messages within two seconds collapses into one request.
                reloadGroupInfo(prepareId, actionId, PageExtra.getUid(), true);
            }

        } else if (WebSocketUtils.isSameMessageType("fz_content_change", groupMsg.getContent())) {
            // 小组作答
            SocketGTStuSubmitAnswerMsg tempMsg = SocketGTStuSubmitAnswerMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (tempMsg != null) {
                reloadGroupInfo(prepareId, actionId, PageExtra.getUid(), true);
            }
        } else if (WebSocketUtils.isSameMessageType("fz_score", groupMsg.getContent())) {
            // 教师评分
            SocketGTMarkScoreMsg tempMsg = SocketGTMarkScoreMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (tempMsg != null) {
                reloadGroupInfo(prepareId, actionId, PageExtra.getUid(), true);
            }
        }

        // Runs for every message but acts only on state messages, so a close message both reloads
        // above and updates the stage there.
        if (handleStateMsg(groupMsg)) {
            return;
        }
    }

    @Subscriber
    private void onReponseEventBus(GsonGTGroupInfoList result) {
        // Any code that isStateOneAlt rejects closes the page, including on a refresh during the
        // activity.
        if (ActivityStateUtil.isStateOneAlt(result.getCode())) {
            LoadingDialog.dismissWithContext(activity);
            // Kept as a string because checkScoreRange parses it again and falls back to 50 when
            // it cannot.
            teacherScorePercent = String.valueOf(result.getTeacherScorePercent());

            LogUtils.logError("---" + result.toString());
            // collectSubmittedGroups and splitBeans append to these collections, so without
            // clearing them each refresh would list every group again.
            clearBeans();

            descriptionView.setTitle(result.getTheme());
            descriptionView.setContent(result.getInstructions());
            // The attachment row shows only when both filePath and suffix are non-empty.
            if(StringUtil.isNotEmptyOrNull(result.filePath) && StringUtil.isNotEmptyOrNull(result.suffix)) {
                descriptionView.setLocationVisibility(true);
                descriptionView.bindContent(this, result.suffix, result.filePath, result.fileName, taskId, "", "");
            }else{
                descriptionView.setLocationVisibility(false);
            }

            allGroupBeans = convertGroups(result);
            refreshViews();
            // Has an effect only for a teacher in the scoring stage.
            updateScoreCount(result.getGroupScoreNum(), result.getGroupUserNum());

            beginTime = result.getBeginTime();
            limitTime = result.getLimitTime();

            // pendingStart is set by enterStartingStage, so this completes a start begun either by
            // the button or by a start message.
            if (pendingStart) {
                LoadingDialog.dismissWithContext(this);
                pendingStart = false;
                updateActionButton(status);
                Toast.makeText(this, "活动开始", Toast.LENGTH_SHORT).show();
            }
            // Restarts the countdown from the server's begin and limit times on every response.
            TimeUtils.resumeCountdown(beginTime, limitTime, status, countdownTimer, null);
        } else {
            Toast.makeText(this, "获取活动详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Parses the socket message body directly, while updateServerTime unwraps messageBody from an
     * HTTP response; any parse or null failure is caught, which leaves the previous time gap in
     * place.
     */
    private void updateServerTimeFromMsg(GroupMsg groupMsg) {
        try {
            GsonActionStatusChange.MessageBodyEntity messageBody = new JsonUtils().fromJson(groupMsg.getContent(), GsonActionStatusChange.MessageBodyEntity.class);
            serverCurrentTime = messageBody.getStartActivity().getCurrentTime();
            TimeUtils.updateServerTimeGap(serverCurrentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the start response wrapped in messageBody; failures are only printed.
     */
    private void updateServerTime(String json) {
        try {
            GsonActionStatusChange responseEntity = new JsonUtils().fromJson(json, GsonActionStatusChange.class);
            serverCurrentTime = responseEntity.getMessageBody().getStartActivity().getCurrentTime();
            TimeUtils.updateServerTimeGap(serverCurrentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStartAction() {
        // Sends state "1" for this action; on success the list load is what clears pendingStart
        // and dismisses the loading dialog.
        WebSocketUtils.submitActivity(actionId, "1", prepareId, "3",
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        updateServerTime(result);
                        loadGroupInfo(prepareId, actionId, PageExtra.getUid());
                    }

                    // On failure the page returns to status 0 and the loading dialog is closed.
                    @Override
                    public void onFailure() {
                        LoadingDialog.dismissWithContext(activity);
                        pendingStart = false;
                        status = 0;
                        updateRefreshVisibility(status);
                        Toast.makeText(activity, "开始活动失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Confirming moves the local stage to 2 before telling the server, then reloads so the
     * teacher's scoring count appears.
     */
    public void showEndActivityDialog() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView exitConfirmView = dialog.getContentView();
        exitConfirmView.messageView.setText("结束活动后进入评分阶段， 学生将不能继续作答？");
        exitConfirmView.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterScoringStage();
                // Sent without a callback; the local stage is already 2 by this point.
                WebSocketUtils.submitActivityState(actionId, "2", prepareId, "3");
                // 调用接口更新数据
                loadGroupInfo(prepareId, actionId, PageExtra.getUid());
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

    /**
     * changeStatus shows the score entry and hides the teacher's countdown;
     * updateRefreshVisibility has no case for 2, so the refresh view keeps its stage-1 visibility.
     */
    private void enterScoringStage() {
        status = 2;
        changeStatus(status);
        updateRefreshVisibility(status);
    }

    public void showEndScoringDialog() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView exitConfirmView = dialog.getContentView();
        exitConfirmView.messageView.setText("确定结束评分？");
        exitConfirmView.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEndedStage();
                // State "0" is the same value socket handlers treat as the activity closing.
                WebSocketUtils.submitActivityState(actionId, "0", prepareId, "3");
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

    /**
     * changeStatus(3) also removes the saved stage, so onRestart will not restore an earlier
     * stage.
     */
    private void enterEndedStage() {
        status = 3;
        changeStatus(status);
        updateRefreshVisibility(status);
    }

    /**
     * The loading dialog stays up until the list response sees pendingStart or the start request
     * fails.
     */
    private void enterStartingStage() {
        LoadingDialog.showMessage(this, "加载中。。。");
        status = 1;
        pendingStart = true;
        updateRefreshVisibility(status);
    }

    @Override
    protected void initOthers() {
        partakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at click time, so the participant page gets the current stage.
                LessonActionPartakeStudentAct.launchBrainStorm(GroupTaskAct.this, actionId,
                        "7",
                        status, prepareId, false);
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh acts only in stages 1 and 2; the load starts 500 ms after the dialog
                // appears, and the list response or a failure dismisses the dialog.
                if (status == 1
                        || status == 2) {
                    LoadingDialog.showMessage(activity, "刷新中...");
                    // The handler is shared with reloadGroupInfo, whose
                    // removeCallbacksAndMessages(null) also cancels a refresh still pending here.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadGroupInfo(prepareId, actionId,
                                    PageExtra.getUid());
                        }
                    }, 500);
                }
            }
        });

        countdownTimer.setOnTimeCompleteListener(new SupportAntiChronometer.TimeCompleteListener() {

            @Override
            public void onTick(long duration) {

            }

            @Override
            public void onComplete() {
                // When time runs out nothing is sent; the teacher is only told to end the activity
                // by hand.
                Toast.makeText(activity, "活动结束，请手动结束活动", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true for any state message of this action, whether or not a stage change applied;
     * teachers follow start "1" and scoring "2", and students follow only the end "0".
     */
    private boolean handleStateMsg(GroupMsg groupMsg) {
        SocketActionStateMsg stateMsg = SocketActionStateMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
        if (stateMsg != null) {
            if (PageExtra.isTeacher()) {
                // 教师端
                if ("1".equals(stateMsg.getState())) {
                    // 开始
                    enterStartingStage();
                    updateServerTimeFromMsg(groupMsg);
                    loadGroupInfo(prepareId, actionId, PageExtra.getUid());
                } else if ("2".equals(stateMsg.getState())) {
                    // 进入评分
                    enterScoringStage();
                }
            } else {
                // 学生端
                if ("0".equals(stateMsg.getState())) {
                    // 结束
                    enterEndedStage();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list, then, unless the activity has ended, adopts the stage saved under the
        // state key when it differs from the local one.
        loadGroupInfo(prepareId, actionId, PageExtra.getUid());

        // 未结束时根据本地保存的状态同步
        if (status != 3) {
            String sStatus = AppPreferences.getInstance3().getString(ActivityStateUtil.buildStateKey("3", actionId));
            try {
                if (StringUtil.isNotEmptyOrNull(sStatus)) {
                    // A malformed saved value throws NumberFormatException, which is caught and
                    // leaves the stage unchanged.
                    int savedStatus = WebSocketUtils.parseStatus(sStatus);
                    if (status != savedStatus) {
                        status = savedStatus;
                        // changeStatus does not touch the refresh view, so its visibility stays as
                        // it was before the restart.
                        changeStatus(status);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Uses beginTime and limitTime from the previous response; the reload started above calls
        // resumeCountdown again when it arrives.
        TimeUtils.resumeCountdown(beginTime, limitTime, status, countdownTimer, null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Applies the label and visibility for a stage; only stage 3 also deletes the saved stage.
     */
    private void changeStatus(int state) {
        updateActionButton(state);
        switch (state) {
            case 2:
                partakeLayout.setVisibility(View.VISIBLE);
                if (PageExtra.isTeacher()) {
                    countdownTimer.setVisibility(View.GONE);
                }
                break;
            case 3:
                partakeLayout.setVisibility(View.GONE);
                AppPreferences.getInstance3().removeKey(ActivityStateUtil.buildStateKey("3", actionId));
                break;
            case 1:
            case 0:
                break;
            default:
                break;
        }
    }

    /**
     * Stage 2 has no case, so the refresh view keeps whatever visibility it already had.
     */
    private void updateRefreshVisibility(int status) {
        switch (status) {
            case 0:
                refreshView.setVisibility(View.GONE);
                break;
            case 1:
                refreshView.setVisibility(View.VISIBLE);
                break;
            case 3:
                refreshView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only stage 3 and a student's stage 2 disable the button, and no case enables it again.
     */
    private void updateActionButton(int newStatus) {
        switch (newStatus) {
            case 0:
                titleBar.getRightButton().setText("开始");
                break;
            case 2:
                if (PageExtra.isTeacher()) {
                    titleBar.getRightButton().setText("结束评分");
                } else {
                    titleBar.getRightButton().setText("评分阶段");
                    titleBar.getRightButton().setEnabled(false);
                }
                break;
            case 3:
                if (PageExtra.isTeacher()) {
                    titleBar.getRightButton().setText("已结束");
                    titleBar.getRightButton().setEnabled(false);
                } else {
                    titleBar.getRightButton().setText("已结束");
                    titleBar.getRightButton().setEnabled(false);
                }
                break;
            case 1:
                titleBar.getRightButton().setText("结束活动");
                break;
            default:
                titleBar.getRightButton().setText("开始");
                break;
        }
    }

    private void updateScoreCount(String finished, String total) {
        // For example, finished "3" and total "10" for a teacher in scoring shows "已评分人数 3/10".
        if (PageExtra.isTeacher() && status == 2) {
            showScoreLayout();
            scoreCountText.setText("已评分人数 " + finished + "/" + total);
        }
    }

    private void showScoreLayout() {
        if (PageExtra.isTeacher()) {
            partakeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshViews() {
        // Order matters: collectSubmittedGroups fills submittedGroups before splitBeans reads it,
        // and both lists must be complete before rendering.
        collectSubmittedGroups();
        splitBeans();
        renderWaitingGroups();
        renderSubmittedGroups();
        updateActionButton(status);
    }

    private void renderSubmittedGroups() {
        groupListContainer.removeAllViews();
        if (ListUtils.isNotEmpty(submittedBeans)) {
            int i = 0;
            for (final GroupTaskBean bean : submittedBeans) {
                // In the ended stage each shown group is recorded through TimeUtils.recordAction
                // on every render.
                if (status == 3) {
                    TimeUtils.recordAction(PageExtra.getUid(), prepareId, actionId, bean.getGroupId());
                }
                GroupTaskItemView icon = new GroupTaskItemView(this);
                // 判断是否可以评分，学生不能给自己的分组评分
                if (status == 2) {
                    if (PageExtra.isTeacher()) {
                        canSubmit = checkScoreRange(teacherScorePercent);
                    } else {
                        if (bean.getGroupId().equals(myGroupId)) {
                            canSubmit = false;
                        } else {
                            canSubmit = checkScoreRange(teacherScorePercent) && movedToGroup;
                        }
                    }
                } else {
                    // Outside the scoring stage every submitted group is passed as scorable.
                    canSubmit = true;
                }
                icon.bindData(bean, status, canSubmit, actionId);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // status and movedToGroup are read when the item is tapped, not when it
                        // was rendered.
                        GroupAnswerContentAct.startFromPrepare(GroupTaskAct.this, actionId, bean.getGroupId(),
                                bean.getGroupStudentNumber(), status, teacherScorePercent, myGroupId, prepareId, movedToGroup);
                    }
                });
                groupListContainer.addView(icon, i);
                // The index matches the position passed to addView just above.
                groupPositions.put(bean.getGroupId(), i);
                i++;
            }
        }
    }

    /**
     * The parsed value is the teacher's share: a teacher may score unless it is 0, a student
     * unless it is 100. "0.0" parses to 0 just like "0", and a parse failure counts as 50, which
     * allows both.
     */
    private boolean checkScoreRange(String teacherScorePercent) {
        float studentMinScore;
        try {
            studentMinScore = Float.parseFloat(teacherScorePercent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            studentMinScore = 50;
        }
        if (PageExtra.isTeacher()) {
            return studentMinScore != 0;
        }
        return studentMinScore != 100;
    }

    private void renderWaitingGroups() {
        waitingListContainer.removeAllViews();
        if (ListUtils.isNotEmpty(unsubmittedGroups)) {
            for (final GroupTaskBean bean : unsubmittedGroups) {
                GroupTaskItemView icon = new GroupTaskItemView(this);
                // Waiting groups are always passed as not scorable.
                icon.bindData(bean, status, false, actionId);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only in the running stage does a tap open the group's student list with
                        // the changeable flag set.
                        if (status == 1) {
                            GroupStudentListAct.startWithChangeable(activity, actionId, bean.getGroupId(), true);
                        }
                    }
                });
                waitingListContainer.addView(icon);
            }
        }
    }

    private void moveStudentToGroup(String fromGroupId, String studentUid, String actionId, String toGroupId,
                                    String operatorUid, String prepareId, String remark) {
        // The response is parsed off-thread and posted for
        // onReponseEventBus(GsonGTMoveStuToOtherGroup); on failure nothing is posted, so the
        // student's load chain stops here.
        Map<String, String> params = new LessonRequestBuilder().buildMoveStudentParams(fromGroupId, studentUid, actionId,
                toGroupId, operatorUid, prepareId, remark);
        StringRequestHelper.post(new LessonRequestBuilder().getMoveStudentUrl(), params,
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GsonGTMoveStuToOtherGroup moveResult = new JsonUtils().fromJson(result,
                                        GsonGTMoveStuToOtherGroup.class);
                                EventBusUtil.postEvent(moveResult);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    private void loadGroupInfo(String prepareId, String lessonId, String uid) {
        // An empty taskId selects the prepare-based URL; otherwise the daily URL is used.
        StringRequestHelper.get(isTaskIdEmpty() ? new LessonRequestBuilder().getGroupInfoUrl(prepareId, lessonId, uid)
                        : new LessonRequestBuilder().getGroupInfoUrlWithDaily("", lessonId, uid, lessonId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        // Parsing runs on a fresh thread, and the result reaches
                        // onReponseEventBus(GsonGTGroupInfoList) through the bus.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GsonGTGroupInfoList entity = new JsonUtils().fromJson(result,
                                        GsonGTGroupInfoList.class);
                                EventBusUtil.postEvent(entity);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure() {
                        // A network failure keeps the current views and stage, whereas an error
                        // code in the response closes the page.
                        LoadingDialog.dismissWithContext(activity);
                        Toast.makeText(activity, "获取活动详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private boolean isTaskIdEmpty() {
        return TextUtils.isEmpty(taskId);
    }

    /**
     * With delay, each call cancels every pending handler callback and schedules one load two
     * seconds later; three messages 0.5 s apart give a single request two seconds after the last
     * one.
     */
    private void reloadGroupInfo(final String prepareId, final String lessonId, final String uid, boolean delay) {
        if (handler == null) {
            handler = new Handler();
        }
        if (delay) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroupInfo(prepareId, lessonId, uid);
                }
            }, 2000);
        } else {
            loadGroupInfo(prepareId, lessonId, uid);
        }
    }

    private void loadAnswerContent(String groupId, final String lessonId, final String uid, final String prepareId) {
        // The response is posted for onReponseEventBus(GsonGTGetGroupAnswerContent); on failure
        // nothing is posted.
        StringRequestHelper.get(new LessonRequestBuilder().getGroupSubmitContentUrlWithPrepare(groupId, lessonId, uid, prepareId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GsonGTGetGroupAnswerContent answerContent = new JsonUtils().fromJson(result,
                                        GsonGTGetGroupAnswerContent.class);
                                EventBusUtil.postEvent(answerContent);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Must run before each conversion because the collect and split steps only append.
     */
    private void clearBeans() {
        submittedGroups.clear();
        unsubmittedGroups.clear();

        submittedBeans.clear();
        allGroupBeans.clear();
    }

    /**
     * Drops groups whose capacity is "0" or empty, names each group by its number plus "组", and
     * marks it submitted when isAnswer is "1".
     */
    public static ArrayList<GroupTaskBean> convertGroups(GsonGTGroupInfoList entity) {
        ArrayList<GroupTaskBean> groupTaskBeans = new ArrayList<>();
        List<GsonGTGroupInfoList.ResultListEntity> resultList = entity.getResultList();
        if (ListUtils.isNotEmpty(resultList)) {
            for (GsonGTGroupInfoList.ResultListEntity groupListEntity : resultList) {
                GroupTaskBean bean = new GroupTaskBean();
                if ("0".equals(groupListEntity.getGroupStudent()) || TextUtils.isEmpty(groupListEntity.getGroupStudent())) {
                    continue;
                }

                bean.setGroupMaxStudentNumber(groupListEntity.getGroupStudent());
                bean.setGroupId(groupListEntity.getGroupNo());
                bean.setGroupName(groupListEntity.getGroupNo() + "组");
                bean.setGroupStudentNumber(groupListEntity.getUserNum());
                if ("1".equals(groupListEntity.getIsAnswer())) {
                    bean.setSubmited(true);
                }
                try {
                    // A null or non-numeric score throws NumberFormatException, which is caught,
                    // so markScore keeps the bean's default.
                    int markScore = Integer.valueOf(groupListEntity.getGroupScore());
                    bean.setMarkScore(markScore);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                bean.setGetCoins(groupListEntity.getSetCoins());
                groupTaskBeans.add(bean);
            }
        }
        return groupTaskBeans;
    }

    private void collectSubmittedGroups() {
        // Adds each submitted bean to the map and to submittedBeans; splitBeans later finds these
        // same objects and skips them.
        for (GroupTaskBean bean : allGroupBeans) {
            if (bean.isSubmited()) {
                submittedGroups.put(bean.getGroupId(), true);
                submittedBeans.add(bean);
            }
        }
    }

    private void splitBeans() {
        // Membership is decided by group id, so if two entries share groupNo "2" and only one has
        // answered, both end up in submittedBeans.
        for (GroupTaskBean bean : allGroupBeans) {
            if (submittedGroups.containsKey(bean.getGroupId())) {
                if (!submittedBeans.contains(bean)) {
                    submittedBeans.add(bean);
                }
            } else {
                if (!unsubmittedGroups.contains(bean)) {
                    unsubmittedGroups.add(bean);
                }
            }
        }
    }

    @Subscriber
    private void onReponseEventBus(GsonGTMoveStuToOtherGroup result) {
        // On success the student's target group is stored; a cached answer under the lesson key
        // counts as already answered, and otherwise the group's answer is fetched. Any other code
        // closes the page.
        if (ActivityStateUtil.isStateOneAlt(result.getCode())) {
            // 将移动到其它组
            myGroupId = result.getMessageBody().getToGroup();
            String answerContent = AppPreferences.getInstance3().getString(LessonActionCache.buildKey4
                    ("3", PageExtra.getCurrentLessonPrepareID(), actionId, PageExtra.getUid()));
            if (StringUtil.isNotEmptyOrNull(answerContent)) {
                // 已经答题过了，直接重载列表
                movedToGroup = true;
                loadGroupInfo(prepareId, actionId, PageExtra.getUid());
            } else {
                // 获取答案内容
                loadAnswerContent(myGroupId, actionId, PageExtra.getUid(), prepareId);
            }
        } else {
            Toast.makeText(activity, "您未参加分组任务活动", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscriber
    private void onReponseEventBus(GsonGTGetGroupAnswerContent result) {
        // Only the first answer response is handled, so later repeats do not trigger another
        // reload.
        if (answerReceived) {
            return;
        }
        answerReceived = true;

        // movedToGroup needs both a success code and a non-empty answer; the list loads either
        // way, so a student without an answer sees scoring disabled.
        if (ActivityStateUtil.isStateOneAlt(result.getCode()) && StringUtil.isNotEmptyOrNull(result.getUserAnswer())) {
            movedToGroup = true;
        }
        loadGroupInfo(prepareId, actionId, PageExtra.getUid());
    }
}
