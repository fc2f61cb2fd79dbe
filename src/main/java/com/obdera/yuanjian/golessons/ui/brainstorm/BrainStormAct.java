/*
 * Shows one brainstorm activity in a lesson: its description, an optional cover image and
 * attachment, a countdown, and the list of student posts, which the teacher can pin, like and
 * award coins to. The integer actionStatus drives the screen (0 not started, 1 answering, 2
 * scoring, 3 finished) through updateStatusUi, updateRefreshVisibility and applyStatus. HTTP calls
 * go through StringRequestHelper; each success is parsed on a new thread and posted on the event
 * bus, and the matching @Subscriber method updates the views on the activity. Group messages from
 * the websocket cause reloads or state changes. A non-empty taskId switches the screen to
 * micro-task mode, which hides the timer, changes URLs and stops socket notices.
 */
package com.obdera.yuanjian.golessons.ui.brainstorm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.golessons.entity.StormStudentPost;
import com.obdera.yuanjian.golessons.entity.gson.GsonActionStatusChange;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormAllUserAnswer;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormDetail;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormScoreNumber;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketBrainStormPraiseStuAnswerMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketBrainStormStickStuAnswerMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketBrainStormStuSortAnswerMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketBrainStormStuSubmitAnswerMsg;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.widget.ActionRefreshView;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.ChangeStudentCoin;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 功能：头脑风暴主页面
 *
 */

public class BrainStormAct extends BaseUIActivity {
    /**
     * Tag for the Logger2 debug lines in the request callbacks.
     */
    public static final String TAG = BrainStormAct.class.getSimpleName();
    /**
     * Time limit from the detail response, passed with beginTime to TimeUtils.resumeCountdown in
     * the detail subscriber and in onRestart.
     */
    private String limitMinute;
    /**
     * True while the rows show coin input fields; set in initViews to canSetCoins && !marked and
     * then changed by setEditMode and onActivityResult.
     */
    private boolean editing;
    private ActionRefreshView refreshView;
    private SwipeRefreshLayout refreshLayout;
    private ExpandTextView contentView;
    private LinearLayout partakeLayout;
    private TextView scoreText;
    private ImageView coverImage;
    private ListView listView;
    private SupportAntiChronometer timer;
    private LinearLayout taskLayout;
    private TextView submitCountText;
    private TextView statusText;
    private TextView submitCountTeacherText;
    private TextView actionButton;
    private TextView heartText;
    private ImageView heartIcon;
    /**
     * The pin label tapped last, stored by the row click so the tag_update_stick_ui event can
     * change its text after the server answers.
     */
    private TextView stickText;
    private StormStudentPostAdapter adapter;
    /**
     * Computed once in initViews: teacher, launched with setCoins, and status 3; every
     * coin-editing path checks it first.
     */
    private boolean canSetCoins;
    /**
     * Whether coins have already been given; while false, getView resets each row's coins to 100,
     * so the list shows the default award.
     */
    private boolean marked;
    private String beginTime;
    /**
     * Set by showStartedState so the next detail response calls updateStatusUi once, which sets
     * the title button text for answering; it is cleared there, or by a failed start request.
     */
    private boolean firstLoad = false;
    /**
     * Shared with the adapter, which receives this same list in updateAdapter, so coin changes
     * made in the adapter are what buildCoinsJson sends.
     */
    private List<StormStudentPost> posts = new ArrayList<>();
    private String prepareId;
    private String actionId;
    private String taskId; // 微任务（用于微任务头脑风暴）
    private String courseId;// 微任务（用于微任务头脑风暴）
    /**
     * Latest coin value per student id, filled by onChangeStudentCoins; a later value for the same
     * student replaces the earlier one.
     */
    private HashMap<String, String> changedCoins = new HashMap<>();
    /**
     * Socket state strings map to this as "1" to 1, "2" to 2 and "0" to 3 in handleActionStateMsg.
     */
    private int actionStatus = 0;// 0：未开始，1：作答中，2：评分中，3：评分结束或待评分
    /**
     * Server time from the start response or start message; each value also goes to
     * TimeUtils.updateServerTimeGap.
     */
    private String serverCurrentTime;
    /**
     * Read from the intent; when true the title bar's right button is hidden, so the activity
     * cannot be started or ended from here.
     */
    private boolean isPrepare;// 是否为备课模式
    /**
     * Two-step button: the first tap turns on edit mode, and a tap while editing asks for
     * confirmation before the coins are submitted.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (editing) {
                showSubmitConfirmDialog();
            } else {
                setEditMode(true);
            }
        }
    };

    /**
     * 启动(备课)
     */
    public static void launchPrepareMode(Context context, String actionId,
                                         int actionStatus, String prepareID, boolean isPrepare) {
        // Only this launcher puts isPrepare; the others leave it at the default false, so the
        // right button stays visible.
        Intent intent = new Intent(context, BrainStormAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("isPrepare", isPrepare);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionStatus", actionStatus);
        context.startActivity(intent);
    }

    /**
     * 启动(备课模式)
     */
    public static void launchWithPrepare(Context context, String actionId, int actionStatus, String prepareID) {
        // Like launchPrepareMode but without isPrepare, so initViews shows the title bar's right
        // button.
        Intent intent = new Intent(context, BrainStormAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionStatus", actionStatus);
        context.startActivity(intent);
    }


    /**
     * 启动方法(正常上课模式下微任务活动)
     *
     * @param taskId 微任务ID，此为区分老师在课堂上开启此微任务活动还是查看微任务活动的标志 老师开启此微任务活动是传taskID老师查看此活动时taskID传""或“null”
     */
    public static void launchWithTask(Context context, String actionId, int actionStatus, String taskId,
                                      String courseId, boolean isMarked) {
        // The only launcher that sets setCoins, so coin editing is possible only for a micro-task
        // opened by a teacher with status 3.
        Intent intent = new Intent(context, BrainStormAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isMarked", isMarked);
        intent.putExtra("actionStatus", actionStatus);
        intent.putExtra("setCoins", true);
        context.startActivity(intent);
    }

    /**
     * 进入活动入口
     */
    public static void launchWithServerTime(Context context, String actionId,
                                            int actionStatus, String prepareID, String serverCurrentTime) {
        // Carries the server time, which initViews copies into serverCurrentTime.
        Intent intent = new Intent(context, BrainStormAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("serverCurrentTime", serverCurrentTime);
        intent.putExtra("actionStatus", actionStatus);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Needs actionStatus, taskId and canSetCoins to be read from the intent already (initViews
        // does that), because the visibility checks below use them.
        super.initData();
        contentView = (ExpandTextView) findViewById(R.id.expandable_text);
        timer = (SupportAntiChronometer) findViewById(R.id.count_time);
        partakeLayout = (LinearLayout) findViewById(R.id.show_can_partake_status);
        scoreText = (TextView) findViewById(R.id.tv_show_score_number);
        taskLayout = (LinearLayout) findViewById(R.id.task_part_number);
        submitCountText = (TextView) findViewById(R.id.tv_show_submit_number);
        submitCountTeacherText = (TextView) findViewById(R.id.tv_show_submit_number_teacher);
        // The teacher's submit counter shows only outside task mode and once the activity has
        // started.
        if (actionStatus != 0 && PageExtra.isTeacher() && TextUtils.isEmpty(taskId))
            submitCountTeacherText
                    .setVisibility(View.VISIBLE);
        statusText = (TextView) findViewById(R.id.tv_status_text);
        coverImage = (ImageView) findViewById(R.id.iv_show_cover);
        listView = (ListView) findViewById(R.id.lv_student_post);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.darker_gray, android.R.color.holo_red_light, android.R.color.darker_gray, android.R.color.holo_red_light);
        refreshView = (ActionRefreshView) findViewById(R.id.refresh_view);
        actionButton = (TextView) findViewById(R.id.make_score_action);
        // The label matches buttonClickListener: unmarked means editing starts true and the button
        // submits, while marked means the first tap switches to editing.
        if (canSetCoins) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(marked ? "修改" : "提交");
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // The task counter row appears only in micro-task mode, where onReponseEventBus fills
        // submitCountText.
        if (StringUtil.isNotEmptyOrNull(taskId)) {
            taskLayout.setVisibility(View.VISIBLE);
        } else {
            taskLayout.setVisibility(View.GONE);
        }

        // Sets the title button for the current state, requests the detail, then sets the refresh
        // button; the detail arrives later through the event bus.
        updateStatusUi(actionStatus);
        loadDetail(actionId, prepareId);
        updateRefreshVisibility(actionStatus);
        // Builds the layout for the starting state; every state after 0 also loads the posts at
        // once, while state 0 only shows the cover image.
        switch (actionStatus) {
            case 0:
                coverImage.setVisibility(View.VISIBLE);
                if (PageExtra.isTeacher()) {
                    timer.setVisibility(View.GONE);
                }
                break;
            case 1:
                // In task mode no countdown is shown; the countdown runs only for class
                // activities.
                if (TextUtils.isEmpty(taskId)) {
                    timer.setVisibility(View.VISIBLE);
                }
                refreshAnswers();
                break;
            case 2:
                partakeLayout.setVisibility(View.VISIBLE);
                timer.setVisibility(View.GONE);
                refreshAnswers();
                break;
            case 3:

                refreshAnswers();
                break;
            default:
                refreshAnswers();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Copies the launch extras into fields; initData and initListeners read these fields, so
        // this setup is needed before them.
        isPrepare = getIntent().getBooleanExtra("isPrepare", false);
        actionId = getIntent().getStringExtra("actionId");
        prepareId = getIntent().getStringExtra("prepareID");
        serverCurrentTime = getIntent().getStringExtra("serverCurrentTime");
        actionStatus = getIntent().getIntExtra("actionStatus", 0);
        // finish() only asks the activity to close; the rest of this method still runs.
        if (TextUtils.isEmpty(actionId)) {
            Toast.makeText(this, "活动ID无效，不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        titleBar.setTitle("头脑风暴");
        if (isPrepare) {
            titleBar.getRightButton().setVisibility(View.GONE);
        } else {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        }
        titleBar.getRightButton().setText("开始");
        taskId = getIntent().getStringExtra("taskId");
        courseId = getIntent().getStringExtra("courseId");
        marked = getIntent().getBooleanExtra("isMarked", false);
        // Example: a teacher opening a finished micro-task through launchWithTask gets true; any
        // other launcher, or status 1, gives false.
        canSetCoins = PageExtra.isTeacher() && getIntent().getBooleanExtra("setCoins", false) && actionStatus == 3;
        // Editing starts on only when coins can be set and none have been given yet.
        editing = canSetCoins && !marked;
    }

    @Override
    protected void initOthers() {
        // Opens the participant list with the literal codes passed as given; the teacher's submit
        // counter below opens the general version.
        partakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonActionPartakeStudentAct.launchBrainStorm(BrainStormAct.this, actionId, "7", actionStatus, prepareId, true);
            }
        });
        submitCountTeacherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonActionPartakeStudentAct.launchFromAction(BrainStormAct.this, actionId, "2", actionStatus, prepareId);
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh works only while answering or scoring; after 500 ms it reloads
                // both the scored count and the post list on the lazily created handler.
                if ((actionStatus == 1 || actionStatus == 2)) {
                    LoadingDialog.showMessage(activity, "刷新中...");
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadScoreNumber(actionId, prepareId);
                            refreshAnswers();
                        }
                    }, 500);

                }
            }
        });
        // When the countdown runs out the app only shows a message; the state stays unchanged
        // until the teacher ends the activity.
        timer.setOnTimeCompleteListener(new SupportAntiChronometer.TimeCompleteListener() {
            @Override
            public void onComplete() {
                Toast.makeText(BrainStormAct.this, "活动结束，请手动结束活动", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTick(long timeText) {
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 请求数据，然后更新UI
                refreshAnswers();
            }
        });
        // Taps open the post detail only outside edit mode, so touching a row while entering coins
        // does not leave the screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editing) {
                    StormStudentPost post = posts.get(position);
                    BrainStormTopicDetailAct.start(activity, post.getStudentName(), post.getPostContent());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a drag starts, the focused coin field loses focus, which makes
                // onFocusChange remove the text watcher from it.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only at the very top: for example, first position 0
                // with a top edge of 0 enables it, while any scroll offset disables it; an empty
                // list with no child counts as top.
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    refreshLayout.setEnabled(true);
                    LogUtils.logDebug("滑动", "true");
                } else {
                    refreshLayout.setEnabled(false);
                    LogUtils.logDebug("滑动", "false");
                }
            }
        });
        actionButton.setOnClickListener(buttonClickListener);
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent; the base class places this view.
        return View.inflate(this, R.layout.actionx_brainstorm, null);
    }

    /**
     * 顶部返回
     */
    @Override
    protected void onBarLeftClick() {
        // The back arrow closes the screen after the base handling.
        super.onBarLeftClick();
        finish();
    }

    /**
     * 顶部开始、评分、查看评分...等按钮
     */
    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // The title button does different things per state: start, end answering, end scoring, or
        // open the participant list.
        switch (actionStatus) {
            case 0:
                // Switches to answering on the screen first, then tells the server; a failed
                // request resets the state to 0 in fetchActionStatus.
                showStartedState();
                fetchActionStatus();
                break;
            case 1:
                // For a class activity the teacher is asked to confirm the end of answering; in
                // task mode the button opens the task participant list.
                if (TextUtils.isEmpty(taskId)) {
                    if (PageExtra.isTeacher()) {
                        submitCountTeacherText.setVisibility(View.VISIBLE);
                    }
                    showEndActionDialog();
                } else {
                    LessonActionPartakeStudentAct.launchForAction(this, taskId, courseId, actionId, "2",
                            "2", actionStatus, prepareId);
                }
                break;
            case 2:
                showScoreEndDialog();
                break;
            case 3:
                LogUtils.logError("--" + taskId + "-" + actionId + "-" + prepareId);
                // An empty, null or literal "null" taskId opens the class participant list; any
                // other value opens the task version with courseId.
                if (TextUtils.isEmpty(taskId) || "null".equals(taskId)) {
                    if (taskId != null) {
                        LessonActionPartakeStudentAct.launchFromAction(this, actionId, "2", actionStatus, prepareId);
                    } else {
                        LessonActionPartakeStudentAct.launchFromAction(this, actionId, "2", actionStatus, prepareId);
                    }
                } else {
                    LessonActionPartakeStudentAct.launchForAction(this, taskId, courseId, actionId, "2",
                            "2", actionStatus, prepareId);
                }
                break;
            default:
                // Any state outside 0 to 3 only shows the start label again.
                titleBar.getRightButton().setText("开始");
                break;
        }

    }

    /**
     * 结束活动，进入评分
     */
    public void showEndActionDialog() {
        // On confirm, the screen switches to scoring before the socket call sends state "2", so
        // the teacher does not wait for the echo; cancel only closes the dialog.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView container = dialog.getContentView();
        container.messageView.setText("结束活动后进入评分阶段， " + "学生将不能继续作答？");
        container.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoringState();
                WebSocketUtils.submitActivityState(actionId, "2", prepareId,
                        "2");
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
     * 结束评分
     */
    public void showScoreEndDialog() {
        // Sends state "0", which handleActionStateMsg treats as finished (status 3), after the
        // local switch to finished.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView container = dialog.getContentView();
        container.messageView.setText("确定结束评分？");
        container.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishedState();
                WebSocketUtils.submitActivityState(actionId, "0", prepareId,
                        "2");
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
     * 获取金豆刷新后的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 with data brings back the marked flag; editing is worked out again from
        // it and the list is reloaded so the rows show the new coins.
        if (requestCode == 200 && data != null) {
            marked = data.getBooleanExtra("isMarked", false);
            editing = canSetCoins && !marked;
            loadAnswerList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles every websocket group message: the type string and this actionId decide which reload
     * runs, and state messages are checked afterwards in every case.
     */
    @Subscriber
    public void onReceiveEventBus(GroupMsg msg) {
        //接收到长连接消息通知进度条消失
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        LoadingDialog.dismissWithContext(activity);
        // New posts, likes and pins reload the list with the 2-second delay, so several messages
        // in a row lead to one request; a score-sort message reloads only the scored count.
        if (WebSocketUtils.isSameMessageType("tnfb_submitAnswer", msg.getContent())) {
            // 学生提交帖子
            if (SocketBrainStormStuSubmitAnswerMsg.checkMsgTypeIsThis(msg.getContent(), actionId) != null) {
                LoadingDialog.showMessage(activity, "加载中。。。");
                loadAnswerList(true);
            }
        } else if (WebSocketUtils.isSameMessageType("tnfb_sortAnswer", msg.getContent())) {
            // 刷新评分人数
            if (SocketBrainStormStuSortAnswerMsg.checkMsgTypeIsThis(msg.getContent(), actionId) != null) {
                LoadingDialog.showMessage(activity, "加载中。。。");
                loadScoreNumber(actionId, prepareId);
            }
        } else if (WebSocketUtils.isSameMessageType("tnfb_praised", msg.getContent())) {
            // 点赞/取消点赞
            if (SocketBrainStormPraiseStuAnswerMsg.checkMsgTypeIsThis(msg.getContent(), actionId) != null) {
                LoadingDialog.showMessage(activity, "加载中。。。");
                loadAnswerList(true);
            }
        } else if (WebSocketUtils.isSameMessageType("tnfb_setTop", msg.getContent())) {
            // 置顶/取消置顶
            if (SocketBrainStormStickStuAnswerMsg.checkMsgTypeIsThis(msg.getContent(), actionId) != null) {
                LoadingDialog.showMessage(activity, "加载中。。。");
                loadAnswerList(true);
            }
        }
        // Loading is dismissed again at once, so the "加载中" dialogs shown above close right after
        // they open.
        LoadingDialog.dismissWithContext(activity);

        // activity状态监测
        if (handleActionStateMsg(msg)) {
            return;
        }
    }

    /**
     * 恢复活动状态
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The state saved in preferences under the "2" and actionId key holds any change that came
        // in while the screen was in the background.
        String s = AppPreferences.getInstance3().getString(ActivityStateUtil.buildStateKey("2", actionId));
        try {
            if (StringUtil.isNotEmptyOrNull(s)) {
                int state = WebSocketUtils.parseStatus(s);// 获取在后台的时候的活动最新状态
                // A different state is applied fully through applyStatus, which may reload posts
                // or delete the saved key.
                if (actionStatus != state) {
                    actionStatus = state;
                    applyStatus(state);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The countdown is started again from the stored beginTime and limitMinute, but only for
        // class activities.
        if (TextUtils.isEmpty(taskId)) {
            TimeUtils.resumeCountdown(beginTime, limitMinute, actionStatus, timer, null);
        }
    }

    /**
     * 处理活动状态变化的消息（仅老师端）
     */
    private boolean handleActionStateMsg(GroupMsg msg) {
        // Only teachers follow state messages here; for students this always returns false.
        if (!PageExtra.isTeacher()) {
            return false;
        }
        // 监测活动开始或结束的消息
        SocketActionStateMsg ret = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), actionId);

        if (ret != null) {
            // Each change to answering runs the same steps as a local start: loading dialog,
            // server time update, and a detail reload that triggers the firstLoad title update.
            if ("1".equals(ret.getState())) {
                // 进入作答状态,每次进入作答状态都加载数据
                showStartedState();
                saveServerTime(msg);
                loadDetail(actionId, prepareId);
            } else if ("2".equals(ret.getState())) {
                // 转为评分状态
                showScoringState();
            } else if ("0".equals(ret.getState())) {
                // 转为结束状态
                showFinishedState();

            }
            // Returns true for any matching state message, even one whose state string is not "0",
            // "1" or "2".
            return true;
        }
        return false;
    }

    /**
     * 通知服务器开始活动，并记录服务器时间
     */
    private void fetchActionStatus() {
        // Sends state "1"; on success it reads the server time from messageBody.startActivity and
        // then reloads the detail whether or not that parsing worked.
        WebSocketUtils.submitActivity(actionId, "1", prepareId, "2", new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    GsonActionStatusChange statusChange = new JsonUtils().fromJson(response, GsonActionStatusChange.class);
                    serverCurrentTime = statusChange.getMessageBody().getStartActivity().getCurrentTime();
                    // Any parsing exception is caught above, so a missing field skips only the
                    // time update.
                    TimeUtils.updateServerTimeGap(serverCurrentTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadDetail(actionId, prepareId);
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(activity);
                actionStatus = 0;
                firstLoad = false;
                updateRefreshVisibility(actionStatus);
            }
        });
    }

    private void saveServerTime(GroupMsg msg) {
        // Parses the message content directly as the message body, while fetchActionStatus reaches
        // the same object through getMessageBody on the full response.
        try {
            GsonActionStatusChange.MessageBodyEntity statusEntity = new JsonUtils().fromJson(msg.getContent(), GsonActionStatusChange
                    .MessageBodyEntity.class);
            serverCurrentTime = statusEntity.getStartActivity().getCurrentTime();
            TimeUtils.updateServerTimeGap(serverCurrentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes no title text itself; the detail response does that because firstLoad is set here.
     */
    private void showStartedState() {
        LoadingDialog.showMessage(this, "加载中...");
        actionStatus = 1;
        firstLoad = true;
        updateRefreshVisibility(actionStatus);
    }

    /**
     * Status 3 also removes the saved state key in applyStatus.
     */
    private void showFinishedState() {
        actionStatus = 3;
        applyStatus(actionStatus);
    }

    private void showScoringState() {
        actionStatus = 2;
        applyStatus(actionStatus);
    }


    /**
     * Sets the title button, then the layout: states 0 and 1 change nothing more; 2 shows the list
     * and participants and reloads posts; 3 hides refresh and participants.
     */
    private void applyStatus(int status) {
        updateStatusUi(status);
        switch (status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                timer.setVisibility(View.GONE);
                partakeLayout.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refreshAnswers();
                break;
            case 3:
                refreshView.setVisibility(View.GONE);
                updateRefreshVisibility(status);
                partakeLayout.setVisibility(View.GONE);
                // Deleting the saved state means onRestart will not apply an old state again after
                // the activity has finished.
                AppPreferences.getInstance3().removeKey(ActivityStateUtil.buildStateKey("2", actionId));
                break;
        }
    }

    /**
     * State 2 leaves the refresh button as it was, so it stays as answering left it.
     */
    private void updateRefreshVisibility(int status) {
        switch (status) {
            case 0:
                refreshView.setVisibility(View.GONE);
                break;
            case 1:
                if (TextUtils.isEmpty(taskId)) {
                    refreshView.setVisibility(View.VISIBLE);
                } else {
                    refreshView.setVisibility(View.GONE);
                }
                break;
            case 2:
                break;
            case 3:
                refreshView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Besides setting labels, state 1 for a teacher outside task mode also loads the post list, so
     * calling this for that state starts a request.
     */
    private void updateStatusUi(int status) {
        switch (status) {
            case 0:
                titleBar.getRightButton().setText("开始");
                break;
            case 1:
                if (TextUtils.isEmpty(taskId)) {
                    if (PageExtra.isTeacher()) {
                        refreshAnswers();
                        submitCountTeacherText.setVisibility(View.VISIBLE);
                    }
                    titleBar.getRightButton().setText("结束活动");
                } else {
                    statusText.setText("任务进行中");
                    if (PageExtra.isTeacher()) {
                        titleBar.getRightButton().setText("参与情况");
                    }
                }

                break;
            case 2:
                titleBar.getRightButton().setText("结束评分");
                break;
            case 3:
                if (PageExtra.isTeacher()) {
                    titleBar.getRightButton().setText("参与情况");
                } else {
                    titleBar.getRightButton().setText("已结束");
                    // Students cannot press the button once the activity has finished.
                    titleBar.getRightButton().setEnabled(false);
                }
                // The status text changes only in task mode; for a class activity it keeps its
                // previous text.
                if (StringUtil.isNotEmptyOrNull(taskId)) {
                    statusText.setText("任务已结束");
                }
                break;
            default:
                titleBar.getRightButton().setText("开始");
                break;
        }
    }

    /**
     * 设置评分模式
     *
     * @param isSetting
     */
    private void setEditMode(boolean isSetting) {
        // Does nothing unless coins can be set, so buttonClickListener never changes editing for
        // other users.
        if (!canSetCoins) return;
        editing = isSetting;
        refreshLayout.setEnabled(!isSetting);
        // Hides the description while editing so more space is left for the rows.
        contentView.setContentVisibility(!isSetting);
        actionButton.setText(isSetting ? "提交" : "修改");
        if (isSetting) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Leaving edit mode reloads the list from the server, so the rows show the stored
            // coins and not the local values.
            hideLoading();
            loadAnswerList(false);
        }
    }

    /**
     * 确认按当前显示的金豆进行分配
     */
    private void showSubmitConfirmDialog() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView container = dialog.getContentView();
        container.messageView.setText("您是否确认按照目前显示的金豆进行分配？");
        container.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScores();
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
     * 提交金豆
     */
    private void submitScores() {
        // Sends one entry per post from buildCoinsJson with the task, the course's cware id and
        // the literal type "2"; the course is looked up from courseId.
        PrepareApiUrls apiUrl = new PrepareApiUrls();
        String coins = buildCoinsJson().toString();
        Map<String, String> prarmems = apiUrl.createTaskCoinsParams(PageExtra.getUid(), taskId,
                PrepareUtils.findCourseById(courseId).getCwareID(), coins, null,
                "2");
        StringRequestHelper.post(apiUrl.getTeacherGiveGoldcoinsUrl(), prarmems, new StringRequestHelper
                .HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GsonCommonRes in = new JsonUtils().fromJson(response, GsonCommonRes.class);
                LoadingDialog.dismissWithContext(activity);
                // Only a success code sets marked and leaves edit mode, which triggers the reload;
                // any other code keeps the teacher in edit mode with the values typed so far.
                if (ActivityStateUtil.isStateOneAlt(in.getCode())) {
                    marked = true;
                    Toast.makeText(BrainStormAct.this.activity, "打分成功", Toast.LENGTH_SHORT).show();
                    setEditMode(false);
                } else {
                    Toast.makeText(BrainStormAct.this.activity, "打分失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(activity);
                Toast.makeText(BrainStormAct.this.activity, "打分失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 构造金豆数据
     */
    private JSONArray buildCoinsJson() {
        // Follows the order of posts, with coins as strings; for example, a post for student "s1"
        // with 30 coins becomes {"coins":"30","studentUid":"s1"}.
        JSONArray ret = new JSONArray();

        for (int i = 0; i < posts.size(); i++) {
            StormStudentPost post = posts.get(i);
            String coins = "" + post.getCoins();
            String studentId = posts.get(i).getStudentId();
            JSONObject studentCoins = new JSONObject();

            try {
                studentCoins.put("coins", coins);
                studentCoins.put("studentUid", studentId);
                ret.put(studentCoins);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 刷新头脑风暴活动（第一次进入，手动刷新，socket通知）
     */
    private void refreshAnswers() {
        // Loads without delay; the delayed form is used only for socket messages.
        loadAnswerList(false);
    }

    /**
     * 获取头脑风暴详情
     *
     * @param actionId
     */
    private void loadDetail(String actionId, String prepareId) {

        // The result comes back through the GsonBrainStormDetail subscriber; if parsing throws
        // JsonSyntaxException nothing is posted, so that subscriber does not run.
        String url = new LessonRequestBuilder().getBrainstormDetailUrl(actionId, prepareId);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonUtils jsonUtils = new JsonUtils();
                            GsonBrainStormDetail entity = jsonUtils.fromJson(response,
                                    GsonBrainStormDetail.class);
                            EventBusUtil.postEvent(entity);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // A failed request only closes the loading dialog; the screen keeps whatever
                // detail it had.
                Logger2.debug(TAG, "onErrorResponse: ");
                LoadingDialog.dismissWithContext(activity);
            }
        });

    }

    /**
     * 加载学生帖子列表，needDelay为true时延迟2秒后加载
     *
     */
    private void loadAnswerList(boolean needDelay) {
        // Uses the handler shared with the refresh button, created the first time it is needed.
        if (handler == null) {
            handler = new Handler();
        }

        if (needDelay) {
            // Removes every pending callback on the handler, including a pending manual refresh;
            // for example, three socket messages within two seconds cause one request, two seconds
            // after the last message.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAnswerList(actionId, prepareId, PageExtra.getUid());
                }
            }, 2000);
        } else {
            requestAnswerList(actionId, prepareId, PageExtra.getUid());
        }
    }

    private void loadScoreNumber(final String actionId, String prepareId) {
        // The result is shown by the GsonBrainStormScoreNumber subscriber; a failed request
        // changes nothing.
        String url = new LessonRequestBuilder().getScoreNumberUrl(actionId, prepareId);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonUtils jsonUtils = new JsonUtils();
                            GsonBrainStormScoreNumber entity = jsonUtils.fromJson(response,
                                    GsonBrainStormScoreNumber.class);
                            EventBusUtil.postEvent(entity);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取各个学生列表接口
     *
     * @param actionId
     * @param uid
     */
    private void requestAnswerList(final String actionId, String prepareId, String uid) {
        Logger2.debug(TAG, "getBrainStormUserAnswerList: " + "获取头脑风暴学生提交的帖子列表");
        String url;
        // Class mode sends the prepare id; task mode sends an empty prepare id together with
        // taskId.
        if (TextUtils.isEmpty(taskId)) {
            url = new LessonRequestBuilder().getAnswerListUrl(actionId, prepareId, uid);
        } else {
            url = new LessonRequestBuilder().getAnswerListUrlWithTask(actionId,
                    "", uid, taskId);
        }

        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonUtils jsonUtils = new JsonUtils();
                            GsonBrainStormAllUserAnswer entity = jsonUtils.fromJson(response, GsonBrainStormAllUserAnswer.class);
                            // The tag sends the list to
                            // onReponseEventBus(GsonBrainStormAllUserAnswer) and not to other
                            // subscribers of the same type.
                            EventBusUtil.postEventWithTag(entity, "tag_get_useranswer_list");
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.debug(TAG, "onErrorResponse: ");
                // On failure the pull-to-refresh spinner and the loading dialog are stopped, so
                // the screen does not stay stuck.
                refreshLayout.setRefreshing(false);
                LoadingDialog.dismissWithContext(activity);
            }
        });
    }

    /**
     * 更新头脑风暴列表适配器
     *
     * @param postList
     */
    private void updateAdapter(ArrayList<StormStudentPost> postList) {
        // An empty response leaves the old rows and the old adapter in place, so the list is never
        // cleared here.
        if (ListUtils.isEmpty(postList)) {
            return;
        }
        // The first non-empty list also hides the cover and shows the list; every call builds a
        // new adapter, which resets selectedPosition to -1.
        if (adapter == null) {
            posts = postList;
            adapter = new StormStudentPostAdapter(posts);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
        } else {
            posts = postList;
            adapter = new StormStudentPostAdapter(posts);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 返回活动进行过程，学生的作答详情
     */
    private ArrayList<StormStudentPost> buildPosts(GsonBrainStormAllUserAnswer answer) {
        // Turns each server answer into a row: "1" means pinned or liked, and any other value
        // means no.
        ArrayList<StormStudentPost> posts = new ArrayList<StormStudentPost>();

        if (ListUtils.isNotEmpty(answer.getAnswerList())) {
            for (GsonBrainStormAllUserAnswer.AnswerListEntity entity : answer.getAnswerList()) {

                StormStudentPost post = new StormStudentPost();

                if ("1".equals(entity.getCheckTop())) {
                    post.setStick(true);
                } else {
                    post.setStick(false);
                }
                if ("1".equals(entity.getCheckLike())) {
                    post.setPraised(true);
                } else {
                    post.setPraised(false);
                }
                post.setHeartNumber(Integer.valueOf(entity.getCountLike()));
                post.setPostContent(entity.getUserAnswer());
                post.setStudentName(entity.getFullname());
                post.setRecordID(entity.getRecordID());
                post.setStudentId(entity.getStudentID());

                int coins = 0;
                try {
                    // The server value includes a base of 100: "130" becomes 30, "80" becomes 0,
                    // and a value that is not a number leaves 0.
                    coins = Math.max(Integer.parseInt(entity.getGetCoins()) - 100, 0);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }

                post.setCoins(coins);
                posts.add(post);
            }

        }

        return posts;
    }

    /**
     * 点赞/取消点赞
     */
    private void praisePost(final String recordId, String uid, final String param) {
        // param is "1" to like and "0" to remove a like, as chosen by the row's current praised
        // flag.
        Map<String, String> map = new LessonRequestBuilder().buildBrainstormOperateParams(uid, recordId, param);
        StringRequestHelper.post(new LessonRequestBuilder().getBrainstormSupportUrl(), map, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GsonCommonRes res = GsonCommonRes.fromJson(response);
                            // The response is always posted to refresh the list and show its
                            // message; the heart update follows only for a success code.
                            EventBusUtil.postEventWithTag(res, "brain_storm_praise");
                            if (ActivityStateUtil.isStateOneAlt(res.getCode())) {
                                EventBusUtil.postEventWithTag(param, "tag_update_heart_ui");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.debug(TAG, "onErrorResponse: ");
            }
        });

    }

    /**
     * Uses the heartIcon and heartText fields; updateHeartUi's instanceof checks make this do
     * nothing while either field is null.
     */
    @Subscriber(tag = "tag_update_heart_ui")
    private void eventBusUpdateHeartUI(String state) {
        updateHeartUi(heartIcon, heartText, state);
    }

    /**
     * Changes the label stored in stickText by the last pin click.
     */
    @Subscriber(tag = "tag_update_stick_ui")
    private void eventBusUpdateStickUI(String state) {
        updateStickUi(stickText, state);
    }

    /**
     * Sent by the adapter's text watcher after each accepted coin value.
     */
    @Subscriber(tag = "eventbus_tag_change_students_coins")
    private void onChangeStudentCoins(ChangeStudentCoin coin) {
        if (coin != null) {
            changedCoins.put(coin.getStudentId(), coin.getNewMarkCoins());
        }
    }

    /**
     * 更新点赞数和点赞图标
     */
    private void updateHeartUi(View iconView, View countView, String state) {
        // Both views must have the expected types, and null fails instanceof, so the method then
        // does nothing.
        if (countView instanceof TextView && iconView instanceof ImageView) {
            TextView countText = (TextView) countView;
            ImageView icon = (ImageView) iconView;
            String text = countText.getText().toString();
            // An empty count counts as 0; for example "5" with state "1" becomes "6" and a red
            // heart, while any other state gives "4" and the plain heart.
            int count = Integer.parseInt(TextUtils.isEmpty(text) ? "0" : text);
            if ("1".equals(state)) {
                count++;
                countText.setText("" + count);
                icon.setImageResource(R.drawable.red_heart);
            } else {
                count--;
                countText.setText("" + count);
                icon.setImageResource(R.drawable.contact_heart);
            }
        }
    }

    /**
     * 更新置顶按钮文字
     */
    private void updateStickUi(View view, String state) {
        if (view instanceof TextView) {
            TextView stickView = (TextView) view;
            // Only "1" means pinned; any other state shows the unpinned label.
            if ("1".equals(state)) {
                stickView.setText("已置顶");
            } else {
                stickView.setText("置顶");
            }
        }
    }

    /**
     * 置顶/取消置顶
     */
    private void stickAnswer(final String param, String recordId, String uid) {
        // Parameter order differs from praisePost: the pin flag comes first and the request is
        // built with the vote parameter builder.
        Map<String, String> map = new LessonRequestBuilder().buildVoteOperateParams(param, recordId, uid);
        StringRequestHelper.post(new LessonRequestBuilder().getBrainstormStickUrl(), map, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonCommonRes res = GsonCommonRes.fromJson(response);
                        // The response is always posted so the list reloads; the label changes
                        // only for a success code.
                        EventBusUtil.postEventWithTag(res, "tag_brain_storm_stick_user_answer");

                        if (ActivityStateUtil.isStateOneAlt(res.getCode())) {
                            EventBusUtil.postEventWithTag(param, "tag_update_stick_ui");
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.debug(TAG, "onErrorResponse: ");
            }
        });

    }

    /**
     * After a pin change, the list is reloaded, the server message is shown, and in class mode the
     * response's messageBody is sent to the group socket.
     */
    @Subscriber(tag = "tag_brain_storm_stick_user_answer")
    private void onReponseEventBusFromStick(GsonCommonRes res) {
        loadAnswerList(false);
        Toast.makeText(this, res.getMsg(), Toast.LENGTH_SHORT).show();
        sendSocketNotice(res.getMessageBody(), "头脑风暴-置顶/取消置顶 帖子");
    }

    /**
     * Same steps as the pin handler, for likes.
     */
    @Subscriber(tag = "brain_storm_praise")
    private void onReponseEventBusFromPraise(GsonCommonRes res) {
        loadAnswerList(false);
        Toast.makeText(this, res.getMsg(), Toast.LENGTH_SHORT).show();
        sendSocketNotice(res.getMessageBody(), "头脑风暴-点赞/取消点赞 帖子");
    }

    /**
     * Socket notices go out only for class activities; in task mode nothing is sent.
     */
    private void sendSocketNotice(String msg, String mark) {
        if (isStandalone()) {
            WebSocketUtils.sendSocketMessage(msg, mark);
        }
    }

    /**
     * True when taskId is null or empty.
     */
    private boolean isStandalone() {
        return TextUtils.isEmpty(taskId);
    }

    @Subscriber(tag = "tag_get_useranswer_list")
    private void onReponseEventBus(GsonBrainStormAllUserAnswer answer) {
        LoadingDialog.dismissWithContext(activity);
        // Class mode shows scored/class and submitted/class counts; for example, 12 submitted out
        // of 40 gives "已提交人数 (12/40)". Task mode fills only the task counter.
        if (TextUtils.isEmpty(taskId)) {
            scoreText.setText(answer.getScoreStudentNum() + "/" + answer.getClassStudentNum());
            submitCountTeacherText.setText(String.format("已提交人数 (%1s/%2s)", answer.getSubStudentNum(), answer.getClassStudentNum()));
        } else {
            submitCountText.setText("已提交人数 " + answer.getSubStudentNum() + "/" + answer.getClassStudentNum());
        }
        refreshLayout.setRefreshing(false);
        hideLoading();

        // Rebuilding the rows resets any coins not yet submitted to the server's values.
        updateAdapter(buildPosts(answer));
    }

    @Subscriber
    private void onReponseEventBus(GsonBrainStormDetail brainStormEntity) {
        LoadingDialog.dismissWithContext(this);
        // Only a success code fills the screen; any other code shows an error and closes the
        // activity.
        if (ActivityStateUtil.isStateOneAlt(brainStormEntity.getCode())) {
            contentView.setTitle(brainStormEntity.getBrainstromInfo().getTheme());
            contentView.setContent(brainStormEntity.getBrainstromInfo().getInstructions());
            // The attachment row shows only when both a file path and a suffix are present.
            if (StringUtil.isNotEmptyOrNull(brainStormEntity.getBrainstromInfo().getFilePath()) && StringUtil.isNotEmptyOrNull(brainStormEntity.getBrainstromInfo()
                    .getSuffix())) {
                contentView.setLocationVisibility(true);
                contentView.bindContent(this, brainStormEntity.getBrainstromInfo().getSuffix(), brainStormEntity.getBrainstromInfo().getFilePath(), brainStormEntity.getBrainstromInfo().getFileName(), taskId, "", "");
            } else {
                contentView.setLocationVisibility(false);
            }

            try {
                // The cover is loaded only before the start, because later states hide it; Picasso
                // errors are caught so the rest of the detail still shows.
                if (actionStatus == 0 && !TextUtils.isEmpty(brainStormEntity.getBrainstromInfo().getImgUrl()))
                    Picasso.with(activity).load(brainStormEntity.getBrainstromInfo().getImgUrl()).fit().centerCrop().placeholder(R
                            .drawable.brainstorm_icon).error(R.drawable.brainstorm_icon).into(coverImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            beginTime = brainStormEntity.getBrainstromInfo().getBeginTime();
            limitMinute = brainStormEntity.getBrainstromInfo().getLimitMinute();
            // Runs only after a start (local or by socket), so the title button switches to its
            // answering label once the detail is back.
            if (firstLoad) {
                firstLoad = false;
                updateStatusUi(actionStatus);
            }
            // The countdown is restarted from the new start time and limit, only for class
            // activities.
            if (TextUtils.isEmpty(taskId)) {
                TimeUtils.resumeCountdown(beginTime, limitMinute, actionStatus, timer, null);
            }
        } else {
            Toast.makeText(BrainStormAct.this, "获取活动详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscriber
    private void onReponseEventBus(GsonBrainStormScoreNumber scoreNumber) {
        LoadingDialog.dismissWithContext(activity);
        // Shows scored/class, for example "12/40".
        scoreText.setText(scoreNumber.getScoreStudentNum() + "/" + scoreNumber.getClassStudentNum());
    }


    /**
     * Shows the posts and also acts as touch and focus listener for each row's coin field, so that
     * only the field being edited runs the text watcher.
     */
    class StormStudentPostAdapter extends BaseAdapter implements
            View.OnTouchListener, View.OnFocusChangeListener {
        /**
         * The same list object the activity holds in posts, so setCoins here changes what is
         * submitted.
         */
        List<StormStudentPost> posts;
        LayoutInflater inflater;

        public StormStudentPostAdapter(List<StormStudentPost> posts) {
            this.posts = posts;
            if (inflater == null)
                inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public Object getItem(int position) {
            return posts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, as no stable id is kept.
            return position;
        }

        /**
         * The row whose coin field was last tapped, set in onTouch; -1 means none, and the watcher
         * then ignores changes.
         */
        private int selectedPosition = -1;
        private TextWatcher textWatcher = new TextWatcher() {
            // Text before each change, used to spot a digit typed in front of a lone "0".
            private String leftStr;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.leftStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 未选中内容不编辑
                if (selectedPosition == -1)
                    return;

                int coins;
                try {
                    // Examples: "-5" gives a message and 0; "05" becomes "5"; "70" typed in front
                    // of "0" becomes "7"; "150" gives a message and 100; empty or non-numeric text
                    // gives 0. Each replace runs this watcher again on the new text.
                    coins = Integer.parseInt(s.toString());
                    if (coins < 0) {
                        Toast.makeText(activity, "金豆数最小为0", Toast.LENGTH_SHORT).show();
                        s.replace(0, s.length(), "0");
                        coins = 0;
                    } else if (s.toString().length() > 1 && s.toString().substring(0, 1).equals("0")) {
                        s.replace(0, s.length(), "" + coins);
                    } else if (coins > 9 && this.leftStr != null && this.leftStr.equals("0")) {
                        s.replace(0, s.length(), "" + coins / 10);
                    } else if (coins > 100) {
                        Toast.makeText(activity, "金豆数不能超过设定的最大值", Toast.LENGTH_SHORT).show();
                        coins = 100;
                        s.replace(0, s.length(), "" + coins);
                    }
                } catch (NumberFormatException e) {
                    s.replace(0, s.length(), "0");
                    coins = 0;
                }

                // Once any value is typed, getView stops resetting coins to 100.
                marked = true;
                StormStudentPost originPost = (StormStudentPost) getItem(selectedPosition);
                ChangeStudentCoin event = new ChangeStudentCoin();
                event.setStudentId(originPost.getStudentId());
                event.setNewMarkCoins("" + coins);
                // Writes to the shared list, then redraws; getView gives focus back to the
                // selected row, so typing can go on.
                posts.get(selectedPosition).setCoins(coins);
                notifyDataSetChanged();
                EventBusUtil.postEventWithTag(event, "eventbus_tag_change_students_coins");
            }
        };

        @Override
        public View getView(final int position, View rowView, ViewGroup group) {
            ViewHolder holder;
            final StormStudentPost post = posts.get(position);

            if (rowView == null) {
                // Inflated without a parent; the views are stored in a holder on the row so reused
                // rows skip the lookups.
                rowView = inflater.inflate(R.layout.item_student_stormpost, null);
                holder = new ViewHolder();

                holder.studentName = (TextView) rowView.findViewById(R.id.tv_student_name);
                holder.heartNumber = (TextView) rowView.findViewById(R.id.tv_heart_number);
                holder.stickPost = (TextView) rowView.findViewById(R.id.tv_stick_post);
                holder.stickStatus = (TextView) rowView.findViewById(R.id.status_of_stick);
                holder.postContent = (TextView) rowView.findViewById(R.id.tv_student_post_content);
                holder.giveNumber = (TextView) rowView.findViewById(R.id.tv_give_number);
                holder.teacherLayout = (LinearLayout) rowView.findViewById(R.id.special_teacher_layout);
                holder.praiseLayout = (LinearLayout) rowView.findViewById(R.id.layout_consult);
                holder.coinsEdit = (EditText) rowView.findViewById(R.id.brain_storm_give_gold_number);
                // heartCount and heartNumber look up the same id, and so do heartIcon and
                // praiseIcon, so each pair is one view.
                holder.heartCount = (TextView) rowView.findViewById(R.id.tv_heart_number);
                holder.heartIcon = (ImageView) rowView.findViewById(R.id.iv_show_heart_icon);
                holder.imageGrid = (MultiImageView) rowView.findViewById(R.id.multiImagView);
                holder.praiseIcon = (ImageView) rowView.findViewById(R.id.iv_show_heart_icon);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // Listeners and the position tag are set again on each bind, since a reused row may
            // now show a different post.
            holder.coinsEdit.setOnTouchListener(this);
            holder.coinsEdit.setOnFocusChangeListener(this);
            holder.coinsEdit.setTag(position);

            // Only the selected row keeps focus after redraws; the others lose it, which removes
            // their watcher.
            if (selectedPosition != -1 && position == selectedPosition) {
                holder.coinsEdit.requestFocus();
            } else {
                holder.coinsEdit.clearFocus();
            }

            holder.studentName.setText(post.getStudentName());
            holder.heartNumber.setText("" + post.getHeartNumber());

            // Teachers get a pin toggle on every row; students see only a "pinned" label on pinned
            // posts.
            if (PageExtra.isTeacher()) {
                holder.stickPost.setVisibility(View.VISIBLE);
                holder.stickPost.setText(post.isStick() ? "已置顶" : "置顶");
            } else {
                if (post.isStick()) {
                    holder.stickPost.setVisibility(View.GONE);
                    holder.stickStatus.setText("已置顶");
                    holder.stickStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.stickStatus.setVisibility(View.GONE);
                    holder.stickPost.setVisibility(View.GONE);
                }
            }

            holder.stickPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingDialog.showMessage(activity, "加载中。。。");
                    // Stores the tapped label for the later update; a pinned post sends "0" to
                    // unpin and any other post sends "1".
                    stickText = (TextView) v;
                    if (post.isStick()) {
                        stickAnswer("0", post.getRecordID(), PageExtra.getUid());
                    } else {
                        stickAnswer("1", post.getRecordID(), PageExtra.getUid());
                    }
                }
            });
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingDialog.showMessage(activity, "加载中。。。");
                    // Likes work as a toggle from the post's current praised flag, which the list
                    // reload then refreshes.
                    if (post.isPraised()) {
                        praisePost(post.getRecordID(), PageExtra.getUid(), "0");
                    } else {
                        praisePost(post.getRecordID(), PageExtra.getUid(), "1");
                    }
                }
            });

            holder.praiseIcon.setImageResource(post.isPraised() ? R.drawable.red_heart : R.drawable.contact_heart);

            if (RichContentHelper.containsImgTag(post.getPostContent())) {

                // Image URLs are taken from the content once and kept on the post; the text is
                // shown with its image tags removed.
                if (ListUtils.isEmpty(post.getPicList())) {
                    post.setPicList(RichContentHelper.extractImageSrcs(post.getPostContent()));
                }

                holder.postContent.setText(RichContentHelper.removeImgTags(post.getPostContent()));
                final ArrayList<String> picUrls = post.getPicList();
                holder.imageGrid.setList(picUrls);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The clicked image's index within this post's pictures is passed as the
                        // start position for the viewer.
                        Intent intent = new Intent(activity, TouchNewActivity.class);
                        intent.putStringArrayListExtra("pathList", post.getPicList());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });

            } else {
                holder.imageGrid.setVisibility(View.GONE);
                holder.postContent.setText(post.getPostContent());
            }

            // 有金豆设置权限
            if (canSetCoins) {
                holder.teacherLayout.setVisibility(View.VISIBLE);
                // Each bind also sets pull-to-refresh, so it stays off while coins are being
                // edited.
                refreshLayout.setEnabled(!editing);
            } else {
                holder.teacherLayout.setVisibility(View.GONE);
            }

            // 可以编辑金豆
            if (canSetCoins) {
                // Editing shows the input; otherwise the given amount is shown as text.
                if (editing) {
                    holder.coinsEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.coinsEdit.setVisibility(View.GONE);
                }
                if (!editing) {
                    holder.giveNumber.setVisibility(View.VISIBLE);
                } else {
                    holder.giveNumber.setVisibility(View.GONE);
                }

                holder.giveNumber.setText(post.getCoins() + "个");

                // Example: an unmarked post that buildPosts gave 30 is shown and stored as 100, so
                // submitting without edits sends 100 for that student.
                if (marked) {
                    holder.coinsEdit.setText(post.getCoins() + "");
                } else {
                    post.setCoins(100);
                    holder.coinsEdit.setText("100");
                }

            } else {
                holder.teacherLayout.setVisibility(View.GONE);
            }

            // 记下当前item的位置
            rowView.setTag(R.id.brain_storm_holder, position);

            return rowView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Selection happens on finger up, and returning false lets the field handle the touch
            // as usual and take focus.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                EditText e = (EditText) v;
                this.selectedPosition = (Integer) e.getTag();
            }

            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText e = (EditText) v;

            // The watcher is on a field only while it has focus, so setText on other rows during
            // binding does not count as typing.
            if (hasFocus) {
                e.addTextChangedListener(textWatcher);
            } else {
                e.removeTextChangedListener(textWatcher);
            }
        }


        /**
         * Caches the row views found in getView.
         */
        class ViewHolder {
            TextView studentName, heartNumber, stickPost, stickStatus, postContent;
            TextView giveNumber;
            TextView heartCount;
            LinearLayout teacherLayout, praiseLayout;
            EditText coinsEdit;
            ImageView heartIcon;
            MultiImageView imageGrid;
            ImageView praiseIcon;
        }
    }
}
