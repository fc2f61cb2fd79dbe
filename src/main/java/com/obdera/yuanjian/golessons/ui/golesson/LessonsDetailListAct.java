/*
 * Runs one lesson screen for a prepare ID, for teachers and students. It loads the lesson's
 * activities, daily tasks and homework with a signed HTTP request and fills three adapters. It
 * sets up the classroom socket in a fixed order: fetch a key, store it, fetch the address list,
 * store the addresses, then start the socket service. Taps on list rows are routed by detail type,
 * action type, numeric status and role to the matching activity screen, or resolved through a
 * server IP to open a resource. Callbacks and EventBus subscribers share the fields prepareId,
 * activityList, currentActivity, socketReady, resumeFlag and the static instance, which initData
 * must fill before any listener or callback uses them.
 */
package com.obdera.yuanjian.golessons.ui.golesson;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.FrameToast;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.lib.util.NetUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.adapter.LessonActivityAdapter;
import com.obdera.yuanjian.golessons.entity.socket.SocketIpAddress;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.BrainStormAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.StormReportIdeaAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.StormStudentSortAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskSelectGroupAct;
import com.obdera.yuanjian.golessons.ui.lessontest.LessonTestAct;
import com.obdera.yuanjian.golessons.ui.randomask.RandomAskAct1;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.util.ToastUtil;
import com.obdera.yuanjian.homework.adapter2.TeacherHomeworkAdapter;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.adapter.TaskListAdapter;
import com.obdera.yuanjian.prepare.entity.DetailEntity;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.ui.ResourcesActivity;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.TeachingActionDialog;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.obdera.yuanjian.sign.TeacherSignInActivity;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;
import com.obdera.yuanjian.lessondialog.PrepareResourceDialog;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.simplelib.cache.NetworkUtil;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class LessonsDetailListAct extends BaseUIActivity implements View.OnClickListener, TeacherHomeworkAdapter.OnPublishListener {

    public static final String TAG = LessonsDetailListAct.class.getSimpleName();
    /**
     * Assigned in initData so the static refreshFromSocket can reach the live screen;
     * refreshFromSocket does nothing while this is null.
     */
    public static LessonsDetailListAct instance;
    private TextView lessonTitleView;
    ImageView signInButton;
    ImageView addActionButton;
    ImageView rollCallButton;
    TeachingActionDialog prepareDialog;
    /**
     * Optional Serializable extra; it supplies isOver and the initial title, and saveLessonTitle
     * compares the edited title against its title.
     */
    public Lesson lesson;
    PullToRefreshScrollView refreshScrollView;

    String syllabusId;// 排课ID
    String courseId;// 课程ID
    String coursewareId;// 课件标识
    String coursewareName;// 课件标题
    String coursewareUnitId;// cwID

    public String prepareId;// 备课ID
    /**
     * Raw lesson status string ("0", "1" or "2") taken from lesson, or from the "isOver" extra
     * when lesson gives none; initData maps it to lessonStatus.
     */
    String isOver;// 课程状态

    /**
     * Set by jumpToActivity before any request goes out, and read later by getIpCome, so a
     * resource opens with the fields of the row tapped last.
     */
    public GsonLesson.ActivityListEntity currentActivity;
    /**
     * Derived in initData from isOver and passed to the activity adapter; only the value "2" makes
     * the title editable and lets saveLessonTitle upload it.
     */
    String lessonStatus;
    boolean isSklbMode;
    private ListView activityListView;
    private LessonActivityAdapter activityAdapter;
    /**
     * Rows shown by activityListView; the item click listener indexes this list by position, so it
     * is replaced together with the adapter's data in loadLessonDetail and updateActivityAdapter.
     */
    private List<GsonLesson.ActivityListEntity> activityList = new ArrayList<>();
    /**
     * Copy of activityList refilled only by updateActivityAdapter.
     */
    private List<GsonLesson.ActivityListEntity> activityListBackup = new ArrayList<>();
    TeacherPrepareApi teacherLessonManager;
    private TextView classTitleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView randomAskButton;
    ListView firstTaskListView;
    ListView secondTaskListView;
    ListView homeworkListView;
    TaskListAdapter firstTaskAdapter;
    TaskListAdapter secondTaskAdapter;
    TeacherHomeworkAdapter homeworkAdapter;
    private RelativeLayout randomAskLayout;

    /**
     * Written on a background thread in fetchServerIp; when a response has no code 1 the value
     * from an earlier call is kept and posted again.
     */
    private String serverIp;

    /**
     * Taken from the detail response and passed to the homework adapter with the work list.
     */
    private String siteCourseId;

    /**
     * Becomes true only when the address response carries code "200"; while it is false, each
     * GsonLesson event starts the key-then-address chain again.
     */
    private boolean socketReady = false;

    /**
     * Entry point for swipe refresh and for the reload after a successful submit; it only
     * delegates to loadLessonDetail.
     */
    private void refreshLessons() {
        loadLessonDetail();

    }

    private void fetchSocketIpAddress() {
        // Without a network the toast and dismissal happen, but the request below is still issued.
        if (!NetUtil.isNetworkAvailable(BaseApplication.appContext)) {
            ToastUtil.showToast(BaseApplication.appContext, "请连接网络", 1);
            LoadingDialog.dismissWithContext(this);
        }

        StringRequestHelper.get(WebSocketUtils.getSocketUrl(), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {

                    if (StringUtil.isNotEmptyOrNull(response)) {
                        // The body is expected to hold JSON before its first "=", and only that
                        // part is parsed; a body without "=" makes substring throw, and the catch
                        // lets control fall through to the failure toast below.
                        String ipJson = response.substring(0, response.indexOf("="));
                        JsonUtils utils = new JsonUtils();
                        SocketIpAddress socketIpAddress = utils.fromJson(ipJson, SocketIpAddress.class);

                        String code = socketIpAddress.getCode();

                        // Any code other than "200" skips the address handling and reaches the
                        // failure path; with "200" the ready flag is set even if the address list
                        // turns out empty.
                        if ("200".equals(code)) {
                            socketReady = true;

                            List<SocketIpAddress.ListEntity> list = socketIpAddress.getList();
                            if (ListUtils.isNotEmpty(list)) {
                                // 存入SP，启动socket的服务
                                saveSocketAddresses(list);
                                WebSocketUtils.startSocketService(LessonsDetailListAct.this);
                                // Returning here skips the failure toast and the dismissal, so the
                                // loading dialog stays up; the "socket_connect_succ" subscriber
                                // further down is where it is closed on this path.
                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after an empty body, a parse error, a non-"200" code or an empty address
                // list; the toast appears only when PageExtra holds a current lesson prepare ID.
                if (!TextUtils.isEmpty(PageExtra.getCurrentLessonPrepareID())) {
                    Toast.makeText(LessonsDetailListAct.this, "课堂初始化失败，请重新进入", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissWithContext(LessonsDetailListAct.this);
            }

            @Override
            public void onFailure() {
                Logger2.error(TAG, "onErrorResponse: ");
                if (!TextUtils.isEmpty(PageExtra.getCurrentLessonPrepareID())) {
                    Toast.makeText(LessonsDetailListAct.this, "课堂初始化失败，请重新进入", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissWithContext(LessonsDetailListAct.this);
            }
        });
    }

    /**
     * 获取socket的key，成功后再获取socket的ip地址
     */
    private void fetchWebsocketKey() {
        // Starts the socket setup chain: the key is stored under prepareId followed by
        // "websocket_key_value" (prepare ID "88" gives "88websocket_key_value"), and only then is
        // the address fetch made, so the addresses are never requested before a key is stored.
        WebSocketUtils.requestSocketKey(new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AppPreferences.getInstance3().setString(prepareId + "websocket_key_value", response);
                //有了key之后，去获取ip地址
                fetchSocketIpAddress();
            }

            @Override
            public void onFailure() {
                Logger2.error(TAG, "onErrorResponse: getWebsocketKey 获取socket的key失败");
                // This failure branch checks the prepareId field, whereas the address failure
                // branches check PageExtra's current lesson prepare ID.
                if (!TextUtils.isEmpty(prepareId)) {
                    Toast.makeText(LessonsDetailListAct.this, "课堂初始化失败，请重新进入", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissWithContext(LessonsDetailListAct.this);
            }
        });
    }

    /**
     * A null list keeps the current rows but still pushes them to the adapter; the adapter is
     * created only if it does not exist yet, otherwise it just gets the prepare ID and the new
     * list.
     */
    private void updateActivityAdapter(List<GsonLesson.ActivityListEntity> activityList) {
        if (activityList != null) {
            this.activityList = activityList;

            activityListBackup.clear();
            activityListBackup.addAll(this.activityList);
        }
        if (activityAdapter == null) {
            activityAdapter = new LessonActivityAdapter(this, this.activityList, lessonStatus, this);
            activityAdapter.prepareId = prepareId;
            activityListView.setAdapter(activityAdapter);
        } else {
            activityAdapter.prepareId = prepareId;
            activityAdapter.setActivities(this.activityList);
        }
    }

    /**
     * Only teachers change the title bar; the right text is set to the sign-in caption but hidden,
     * and both right buttons appear only when isOver is "1".
     */
    private void setupTeacherButtons() {
        if (PageExtra.isTeacher()) {
            titleBar.getRightTextView().setText("签到信息");
            titleBar.getRightTextView().setVisibility(View.GONE);
            titleBar.rightImageButton.setVisibility(View.GONE);
            if ("1".equals(isOver)) {
                titleBar.rightButton.setVisibility(View.VISIBLE);
                titleBar.rightSecondButton.setVisibility(View.VISIBLE);

                titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTeacherSignIn();
                    }
                });
                titleBar.rightSecondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast does not stop the launch, so the random-ask screen is opened
                        // even with an empty syllabus ID.
                        if (TextUtils.isEmpty(syllabusId)) {
                            FrameToast.show(activity, "排课ID获取失败!");
                        }
                        Intent intent = new Intent(activity, RandomAskAct1.class);
                        intent.putExtra("SyllabusID", syllabusId);
                        intent.putExtra("CourseID", courseId);
                        startActivity(intent);
                    }
                });
            } else {
                titleBar.rightButton.setVisibility(View.GONE);
                titleBar.rightSecondButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routing order: a non-empty link path wins and returns at once; detail type "2" is a
     * classroom activity sent to a screen by action type 1 to 4; any other detail type is a
     * resource that needs the server IP first. Exceptions are caught and printed, so a failed
     * route leaves the screen as it is.
     */
    private void jumpToActivity(final Context context, GsonLesson.ActivityListEntity entity) {
        try {
            currentActivity = entity;
            if (entity != null && !TextUtils.isEmpty(entity.getLinkPath())) {
                LinkOpener.open(entity.getLinkPath());
                return;
            }
            if (entity.getDetailType().equals("2")) {//活动
                String actionType = entity.getType();
                String actionStatus = entity.getCurState();
                LogUtil.e(">] 跳转 actionType=" + actionType + "---actionStatus=" + actionStatus);
                // The default 3 is used when curState is not numeric; for example "abc" gives 3,
                // which leads to the status-three (results) branch of each opener.
                int actionStatusInt = 3;
                try {
                    actionStatusInt = Integer.parseInt(actionStatus);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Each remark is the action type, an underscore and the detail ID, so detail "15"
                // of type "1" reports "1_15"; action types other than "1" to "4" open nothing.
                if ("1".equals(actionType)) {//问卷调查
                    reportActionStatus(entity.getPrepareID(), "1_" + entity.getDetailID());
                    openVoteAskActivity(context, entity, actionStatusInt);
                } else if ("2".equals(actionType)) {//头脑风暴
                    reportActionStatus(entity.getPrepareID(), "2_" + entity.getDetailID());
                    openBrainStormActivity(context, entity, actionStatusInt);
                } else if ("3".equals(actionType)) {//小组任务
                    reportActionStatus(entity.getPrepareID(), "3_" + entity.getDetailID());
                    openGroupTaskActivity(context, entity, actionStatusInt);
                } else if ("4".equals(actionType)) {//随堂测试
                    reportActionStatus(entity.getPrepareID(), "4_" + entity.getDetailID());
                    openLessonTestActivity(context, entity, actionStatusInt);
                }
            } else {
                // This dialog is closed either by the failure callback of fetchServerIp or by
                // getIpCome when the IP event arrives.
                LoadingDialog.showMessage(this, "请稍候...");
                reportActionStatus(entity.getPrepareID(), "");
                // The resource itself opens later in getIpCome, which reads currentActivity set at
                // the top of this method.
                fetchServerIp();
            }
            LogUtil.e(">] 跳转 actionsEntity=" + CommonUtil.debugString(entity));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the test result page for one action; the URL is built from the action ID, the screen's
     * prepareId and the theme, and the same IDs are passed as extras.
     */
    private void openStatistics(final Context context, String actionId, String theme) {
        Intent intent = new Intent(activity, StatisticsActivity.class);
        intent.putExtra("title", "随堂测结果");
        String url = new LessonRequestBuilder().getLessonTestResultUrl(actionId, prepareId, theme);
        intent.putExtra("url", url);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareId);

        context.startActivity(intent);
    }


    /**
     * 把解析到的Socket地址存储在SharedPreference中
     *
     * @param list response返回的数据部分
     */
    private void saveSocketAddresses(List<SocketIpAddress.ListEntity> list) {
        ToastHelper.showToast(this, "长链接地址为：" + "ws://" + list.get(0).getAddr() + ":" + list.get(0).getPort(), Toast.LENGTH_SHORT);

        StringBuilder stringBuilder = new StringBuilder();
        for (SocketIpAddress.ListEntity listEntity : list) {
            String addr = listEntity.getAddr();
            int port = listEntity.getPort();
            String target = "ws://" + addr + ":" + port;
            stringBuilder.append(target + "_");
        }

        AppPreferences.getInstance3().setString("web_socket_ip_key", stringBuilder.toString());
    }

    /**
     * The syllabus ID is wrapped in a one-element JSON array, so "S1" becomes ["S1"]; that same
     * string is stored in ModelApplication.rootPath and the course ID in dbPath before the sign-in
     * screen starts.
     */
    private void openTeacherSignIn() {
        Intent intent = new Intent(activity, TeacherSignInActivity.class);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(syllabusId);
        intent.putExtra("syllabusID", jsonArray.toString());//syllabusId
        intent.putExtra("courseID", courseId);
        ModelApplication.rootPath = jsonArray.toString();
        ModelApplication.dbPath = courseId;
        startActivity(intent);
    }

    // ---------------------------打开随堂专栏-----------------------------

    /**
     * 打开头脑风暴 页面
     */
    private void openBrainStormActivity(Context mContext, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();

        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                BrainStormAct.launchWithPrepare(mContext, actionId, 0, PageExtra.getCurrentLessonPrepareID());
            } else {
                showActivityNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                BrainStormAct.launchWithServerTime(mContext, actionId, 1, PageExtra.getCurrentLessonPrepareID(), entity.getCurrentTime());
            } else {
                StormReportIdeaAct.start(mContext, actionId, entity.getDetailID(), prepareId);
            }
        } else if (ActivityStateUtil.isStatusTwo(actionStatus)) {
            if (isTeacher) {
                BrainStormAct.launchWithPrepare(mContext, actionId, 2, PageExtra.getCurrentLessonPrepareID());
            } else {
                String id = AppPreferences.getInstance3().getAnswerCache(LessonActionCache.buildKey4("2", PageExtra.getCurrentLessonPrepareID(), actionId,
                        PageExtra.getUid()));
                if (StringUtil.isNotEmptyOrNull(id)) {
                    StormStudentSortAct.launch(mContext, actionId);
                } else {
                    Toast.makeText(LessonsDetailListAct.this, "你没有参与作答，请等待活动结束", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            BrainStormAct.launchWithPrepare(mContext, actionId, 3, PageExtra.getCurrentLessonPrepareID());
        }
    }

    /**
     * Opens the question screen for an already-running or finished test; the action ID is passed
     * as "SceneTeachUserID" together with fixed values cmd 1, recordType "4" and locationDesc "3",
     * and FLAG_ACTIVITY_NEW_TASK is added.
     */
    private void openGBDoQuestion(int actionStatus, String actionId) {
        Intent intent = new Intent(this, GBDoQuestionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cmd", 1);
        intent.putExtra("SceneTeachUserID", actionId);
        intent.putExtra("recordType", "4");
        intent.putExtra("locationDesc", "3");
        intent.putExtra("actionStatus", actionStatus);
        startActivity(intent);
    }

    /**
     * 打开小组任务 页面
     */
    private void openGroupTaskActivity(Context mContext, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();

        boolean isTeacher = PageExtra.isTeacher();

        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                GroupTaskAct.startGroupTask(mContext, actionId, 0, PageExtra.getCurrentLessonPrepareID());
            } else {
                showActivityNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                GroupTaskAct.startGroupTaskWithTime(mContext, actionId, 1, PageExtra.getCurrentLessonPrepareID(), entity.getCurrentTime());
            } else {
                // 学生进入：选择组别
                GroupTaskSelectGroupAct.start8(mContext, actionId);
            }
        } else if (ActivityStateUtil.isStatusTwo(actionStatus)) {
            if (isTeacher) {
                GroupTaskAct.startGroupTask(mContext, actionId, 2, PageExtra.getCurrentLessonPrepareID());
            } else {
                boolean has = AppPreferences.getInstance3().hasJoinedGroupTask(PageExtra.getUid(), actionId, PageExtra.getCurrentLessonPrepareID());
                if (has) {
                    GroupTaskAct.startGroupTask(mContext, actionId, 2, PageExtra.getCurrentLessonPrepareID());
                } else {
                    Toast.makeText(LessonsDetailListAct.this, "您没有参加该活动，请等待活动结束后查看", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            GroupTaskAct.startGroupTask(mContext, actionId, 3, PageExtra.getCurrentLessonPrepareID());
        }
    }

    /**
     * 打开随堂测试 页面
     */
    private void openLessonTestActivity(Context mContext, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                LessonTestAct.launch(mContext, actionId, PageExtra.getCurrentLessonPrepareID(), entity.getTheme());
            } else {
                showActivityNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                ActionDoingAct.launchActionResume(LessonsDetailListAct.this, actionId, "4",
                        entity.getLimitMinute(), true, entity.getTheme());
            } else {
                boolean isSubmitted = LessonActionCache.getActionFlag(PageExtra.getCurrentLessonPrepareID(), actionId, PageExtra.getUid());
                if (isSubmitted) {
                    Logger2.debug("AAA", "actionsEntity:" + entity.toString());
                    openGBDoQuestion(actionStatus, actionId);
                } else {
                    //进入答题页面
                    LogUtil.e(">] 备课id=" + CommonUtil.debugString(entity));
                    GBDoQuestionActivity.startLiveExam(mContext, actionId, "", actionStatus, entity.getBeginTime(), entity.getPrepareID());
                }
            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            // At status 3 teachers see the statistics page; students first drop the cached answer
            // stored under "action_lesson_test_4_" plus the action ID, so the question screen does
            // not reuse it.
            if (isTeacher) {
                openStatistics(mContext, actionId, entity.getTheme());
            } else {

                //清除缓存后进入页面
                AppPreferences.getInstance3().removeCache("action_lesson_test_4_" + actionId);
                openGBDoQuestion(actionStatus, actionId);

            }
        }
    }

    /**
     * 打开投票问卷 页面
     */
    private void openVoteAskActivity(Context mContext, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();

        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                VoteAskMainAct.startVoteAsk(mContext, actionId, 0, PageExtra.getCurrentLessonPrepareID());
            } else {
                showActivityNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                ActionDoingAct.launchActionResume(LessonsDetailListAct.this, actionId, "1",
                        entity.getLimitMinute(), true, entity.getTheme());
            } else {
                VoteAskMainAct.startVoteAsk(mContext, actionId, 1, PageExtra.getCurrentLessonPrepareID());
            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            VoteAskMainAct.startVoteAsk(mContext, actionId, 3, PageExtra.getCurrentLessonPrepareID());
        }
    }
    //---------------------------打开随堂专栏 end-------------------------

    @Subscriber
    private void onReponseGetLessonDetail(GsonLesson lessonse) {

        LoadingDialog.dismissWithContext(this);//关闭加载等待对话框
        if (lessonse == null) return;

        if (!socketReady) {
            //没有key的情况下，去获取key
            fetchWebsocketKey();
        }
        if (classTitleView != null) {
            classTitleView.setText(lessonse.getClassTitle());
        }
        try {
            // The first event after onResume only clears resumeFlag; later events that arrive
            // during a swipe refresh stop the spinner and return before the adapter update when
            // the activity list is empty.
            if (!resumeFlag) {
                if (swipeRefreshLayout.isRefreshing()) {
                    //下拉刷新，关闭刷新状态
                    swipeRefreshLayout.setRefreshing(false);
                    List<GsonLesson.ActivityListEntity> activeList = lessonse.getActivityList();
                    if (ListUtils.isEmpty(activeList)) {
                        return;
                    }
                }
            } else {
                resumeFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null list from the event keeps the existing rows (see updateActivityAdapter).
        updateActivityAdapter(lessonse.getActivityList());


    }

    /**
     * Set by onResume and cleared by the next GsonLesson event, so that one event skips the
     * swipe-refresh check.
     */
    private boolean resumeFlag = false;

    private void showActivityNotStarted() {
        Toast.makeText(LessonsDetailListAct.this, "活动尚未开始 ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static entry for socket code: when a screen is alive it broadcasts the "activity_add" notice
     * and posts a local refresh event.
     */
    public static void refreshFromSocket() {
        LessonsDetailListAct act = instance;
        if (act != null) {
            act.sendActivityAddNotice();
        }
    }

    /**
     * Uploads the title only for a teacher, with lessonStatus "2" and a title that differs from
     * lesson's; finish() is reached only through the upload callback, so in every other case this
     * method leaves the screen open.
     */
    private void saveLessonTitle() {
        final String lessonTitle = lessonTitleView.getText().toString();

        // 老师 && 课程状态为"2" && 课程名有更改 --> 则上传课程名字
        if (PageExtra.isTeacher() && "2".equals(lessonStatus)
                && !lesson.getLessonTitle().equals(lessonTitle)) {

            // Falls back to the prepare ID that initData stored in preferences.
            if (prepareId == null) {
                prepareId = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
            }
            teacherLessonManager.fetchPrepareTheme(prepareId, syllabusId, lessonTitle, new TeacherPrepareApi.ThemeCallback() {
                @Override
                public void onThemeResult(String result, String msg) {

                    // A non-null result is parsed as JSON and its "msg" is shown; otherwise the
                    // callback's own message is used.
                    String message = result != null ? com.alibaba.fastjson.JSON.parseObject(result).getString("msg") : msg;
                    FrameToast.show(activity, message);
                    finish();
                }
            });

        }
    }

    /**
     * Requests the server IP with a 10-second timeout; a successful body is parsed on a new thread
     * and the IP is handed to getIpCome through the "IPSERVER_LessonsDetailListAct" event tag,
     * while a failure only closes the loading dialog.
     */
    private void fetchServerIp() {

        StringRequestHelper.getWithTimeout(new PrepareApiUrls().buildServerIpUrl("1"), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");

                            // Only code 1 updates serverIp; the event below is posted in either
                            // case, carrying the earlier value when the code differs or the JSON
                            // is invalid.
                            if (1 == code) {
                                serverIp = jsonObject.optString("serverIp");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        EventBusUtil.postEventWithTag(serverIp, "IPSERVER_LessonsDetailListAct");
                    }
                }).start();

            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(LessonsDetailListAct.this);//关闭加载等待对话框
            }
        }, 10000);
    }


    /**
     * Reads the intent extras, stores the IDs in preferences and ModelApplication globals, sets
     * button visibility by role and lesson status, builds the adapters and refresh views, and
     * starts the socket key fetch; the listeners and callbacks later dereference the views and
     * adapters created here.
     */
    @Override
    protected void initData() {
        super.initData();
        instance = this;
        coursewareId = getIntent().getStringExtra("cwareID");
        prepareId = getIntent().getStringExtra("prepareID");
        syllabusId = getIntent().getStringExtra("syllabusID");
        courseId = getIntent().getStringExtra("courseID");
        coursewareName = getIntent().getStringExtra("cwName");
        coursewareUnitId = getIntent().getStringExtra("cwID");

        lesson = (Lesson) getIntent().getSerializableExtra("lesson");
        if (lesson != null) {
            isOver = lesson.getIsOver();
        }
        // The "isOver" extra is read only when lesson is absent or gives a null status.
        if (isOver == null) {
            isOver = getIntent().getStringExtra("isOver");
        }
        isSklbMode = getIntent().getBooleanExtra("sklb", false);

        // These preference values are written even when the extras are null; loadLessonDetail and
        // saveLessonTitle read "xjbk_prepareID" back when prepareId is empty.
        AppPreferences.getInstance3().putString("xjbk_prepareID", prepareId);// prepareId
        AppPreferences.getInstance3().putString("xjbk_courseID", courseId);
        AppPreferences.getInstance3().putString("xjbk_cwareID", coursewareId);
        AppPreferences.getInstance3().putString("xjbk_syllabusID", syllabusId);
        String classList = getIntent().getStringExtra("classList");//班级排课列表
        if (!TextUtils.isEmpty(classList)) {
            AppPreferences.getInstance3().putString("classList", classList);
        }


        // Same one-element JSON array form as in openTeacherSignIn; the submit success handler
        // turns this rootPath into a syllabus key through ExamHelper.getSyllabusKey.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(syllabusId);
        ModelApplication.rootPath = jsonArray.toString();//syllabusId
        // logTag and dbPath both become the course ID; logTag is handed to TeachingActionDialog
        // below.
        ModelApplication.logTag = ModelApplication.dbPath = courseId;
        LogUtil.e(">] 教师端上课");

        titleBar.titleView.setText(coursewareName);

        teacherLessonManager = new TeacherPrepareApi();

        randomAskButton = (TextView) findViewById(R.id.tv_random_ask);
        randomAskLayout = (RelativeLayout) findViewById(R.id.rl_random_ask);
        ModelApplication.syncDone = false;

        addActionButton = (ImageView) findViewById(R.id.imgbtn_add_action);
        addActionButton.setOnClickListener(this);
        signInButton = (ImageView) findViewById(R.id.imgbtn_sign_in);
        signInButton.setOnClickListener(this);

        rollCallButton = (ImageView) findViewById(R.id.imgbtn_roll_call);
        rollCallButton.setOnClickListener(this);

        classTitleView = (TextView) findViewById(R.id.tv_class_title);
        lessonTitleView = (TextView) findViewById(R.id.tv_lesson_title);
        lessonTitleView.setTextColor(getResources().getColor(R.color.font_text));
        if (lesson != null && !TextUtils.isEmpty(lesson.getLessonTitle())) {
            lessonTitleView.setText(lesson.getLessonTitle());
        }
        if (PageExtra.isTeacher()) {
            if (TextUtils.isEmpty(prepareId)) {
                //老师端
                if (PageExtra.isTeacher()) {
                    Toast.makeText(LessonsDetailListAct.this, "当前无备课", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LessonsDetailListAct.this, "没有备课，如果老师添加了备课，请重新进入上课界面即可获取数据~~", Toast.LENGTH_SHORT).show();
                }

            }

            randomAskButton.setVisibility(View.GONE);
            randomAskLayout.setVisibility(View.GONE);

            // In list mode lessonStatus is isOver itself; otherwise it is remapped, so isOver "1"
            // gives "0", "0" gives "2" and "2" gives "1". An isOver outside "0" to "2" leaves
            // lessonStatus null and the buttons as the layout defines them.
            if (isSklbMode) {
                lessonStatus = isOver;
                if ("1".equals(lessonStatus)) {
                    signInButton.setVisibility(View.GONE);
                    addActionButton.setVisibility(View.VISIBLE);
                    rollCallButton.setVisibility(View.VISIBLE);
                    randomAskLayout.setVisibility(View.GONE);
                } else if ("0".equals(isOver)) {
                    signInButton.setVisibility(View.GONE);
                    addActionButton.setVisibility(View.GONE);
                    randomAskLayout.setVisibility(View.GONE);
                } else if ("2".equals(isOver)) {
                    signInButton.setVisibility(View.VISIBLE);
                    addActionButton.setVisibility(View.VISIBLE);
                    rollCallButton.setVisibility(View.VISIBLE);

                    randomAskLayout.setVisibility(View.GONE);
                }
            } else {
                if ("1".equals(isOver)) {
                    lessonStatus = "0";
                    randomAskLayout.setVisibility(View.GONE);
                    signInButton.setVisibility(View.GONE);
                    addActionButton.setVisibility(View.GONE);
                    rollCallButton.setVisibility(View.VISIBLE);
                } else if ("0".equals(isOver)) {
                    lessonStatus = "2";
                    randomAskLayout.setVisibility(View.GONE);
                    signInButton.setVisibility(View.VISIBLE);
                    addActionButton.setVisibility(View.VISIBLE);
                    rollCallButton.setVisibility(View.VISIBLE);
                } else if ("2".equals(isOver)) {
                    lessonStatus = "1";
                    randomAskLayout.setVisibility(View.VISIBLE);
                    signInButton.setVisibility(View.GONE);
                    addActionButton.setVisibility(View.VISIBLE);
                    rollCallButton.setVisibility(View.VISIBLE);
                }
            }

        } else {// 学生端不显示按钮
            signInButton.setVisibility(View.GONE);
            rollCallButton.setVisibility(View.GONE);
            addActionButton.setVisibility(View.GONE);
            findViewById(R.id.group_button).setVisibility(View.GONE);

            randomAskButton.setVisibility(View.GONE);
            randomAskLayout.setVisibility(View.GONE);
        }
        // Only "2" makes the title focusable, which matches the status that saveLessonTitle
        // requires before uploading.
        if ("2".equals(lessonStatus)) {
            lessonTitleView.setFocusable(true);
        } else {
            lessonTitleView.setFocusable(false);
        }

        prepareDialog = new TeachingActionDialog(this, com.obdera.webcast.R.style.MyDialogStyle,
                ModelApplication.logTag, "");
        // Runs after the status branches, so the random-ask layout ends hidden even where a branch
        // made it visible.
        randomAskLayout.setVisibility(View.GONE);
        activityListView = (ListView) findViewById(R.id.lessons_detail_list);
        // Built with the still-empty activityList; updateActivityAdapter later reuses this
        // instance because it is not null.
        activityAdapter = new LessonActivityAdapter(this, activityList, lessonStatus, this);
        activityListView.setAdapter(activityAdapter);
        activityAdapter.prepareId = prepareId;

        // -------------------头部任务列表--------初始化---------------
        firstTaskListView = (ListView) findViewById(R.id.lv_always_task);
        firstTaskAdapter = new TaskListAdapter(this);
        firstTaskAdapter.setListView(firstTaskListView);
        firstTaskListView.setAdapter(firstTaskAdapter);//设置适配器

        secondTaskListView = (ListView) findViewById(R.id.lv_main_task);
        secondTaskAdapter = new TaskListAdapter(this);
        secondTaskAdapter.setListView(secondTaskListView);
        secondTaskListView.setAdapter(secondTaskAdapter);//设置适配器

        // --------------作业任务列表------------------------------------

        homeworkListView = (ListView) findViewById(R.id.lv_homeWork_list);
        homeworkAdapter = new TeacherHomeworkAdapter(LessonsDetailListAct.this,
                coursewareUnitId, coursewareId, homeworkListView);
        homeworkAdapter.listener = this;
        homeworkListView.setAdapter(homeworkAdapter);//设置适配器

        //---------------------下拉刷新控件初始化-------------------------------
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swr_fresh);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.darker_gray,
                R.color.common_top_bg_qian, android.R.color.darker_gray,
                R.color.common_top_bg_qian);

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Both callbacks reload, but PULL_FROM_START lets the user pull only from the top.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLessonDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLessonDetail();
            }

        });
        fetchWebsocketKey();

    }

    @Override
    protected void initListeners() {

        // Resource types are loaded only when a non-empty value for the activity type is already
        // stored; dismissHandler receives the completion message.
        if (!EmptyChecker.isEmpty(AppPreferences.getInstance3().getResourceTypes(ResourcesActivity.ACTIVITY_TYPE + ""))) {
            new PrepareApiUrls().loadResourceTypes(ResourcesActivity.ACTIVITY_TYPE, LessonsDetailListAct.this, dismissHandler);
        }
        setupTeacherButtons();
    }

    /**
     * Sends the map form of {"type": "activity_add"} to the other socket clients and posts an
     * empty GsonLesson, which this screen's GsonLesson subscriber receives.
     */
    public void sendActivityAddNotice() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "activity_add");
        WebSocketUtils.broadcastMessage(CommonUtil.debugString(hashMap));

        EventBusUtil.postEvent(new GsonLesson());
    }


    /**
     * Handler created while the activity is constructed on the main thread, so messages run there;
     * only what == 5 closes the loading dialog and other codes are ignored.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                LoadingDialog.dismissWithContext(LessonsDetailListAct.this);
            }
        }
    };

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.lessons_detail_list, null);
    }

    @Override
    protected void initOthers() {

        if (titleBar.backView != null) {
            titleBar.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Same random-ask launch as the title-bar button: the empty-ID toast does not stop the
        // screen from opening.
        randomAskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(syllabusId)) {
                    FrameToast.show(activity, "排课ID获取失败!");
                }
                Intent intent = new Intent(activity, RandomAskAct1.class);
                intent.putExtra("SyllabusID", syllabusId);
                intent.putExtra("CourseID", courseId);
                startActivity(intent);
            }
        });


        // ----------------下拉刷新------------------
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLessons();
            }
        });

        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the activityList field, which is replaced together with the
                // adapter data on each load, so the tapped row and the routed entity match.
                jumpToActivity(activity, activityList.get(position));
            }

        });


    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        // Teachers go through saveLessonTitle, which finishes only after an upload; students
        // finish at once.
        if (PageExtra.isTeacher()) {
            saveLessonTitle();// 保存课程名字
        } else {
            finish();
        }

    }


    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        openTeacherSignIn();
    }

    /**
     * 报告 打开活动数据结果
     *
     * @param prepareId PrepareID
     * @param result    remark，如果是打开活动的，加上 actionType_actionId
     */
    public void reportActionStatus(String prepareId, String result) {
        if (PageExtra.isTeacher()) {
            return;
        }

        StringRequestHelper.getWithTimeout(new ApiRequestBuilder().getStatLogUrl(12, prepareId, result), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }

            @Override
            public void onFailure() {
            }
        }, 20 * 1000);
    }

    @Override
    public void onPublished() {
        loadLessonDetail();
    }

    @Override
    public void finish() {
        LoadingDialog.dismissWithContext(this);//关闭加载等待对话框
        super.finish();
    }


    @Subscriber(tag = "IPSERVER_LessonsDetailListAct")
    public void getIpCome(String ip) {
        LogUtil.e(">]onReceiveEventBus getIpCome");
        Logger2.debug("AAA", "IPSERVER_LessonsDetailListAct:" + ip);
        LoadingDialog.dismissWithContext(LessonsDetailListAct.this);//关闭加载等待对话框
        String ipHead = "http://";
        ip = ipHead + ip;

        ResourceOpenHelper.getInstance().openResource(currentActivity.getRsc_type_id(), ip, currentActivity.getFilePath(), currentActivity.getSuffix(), currentActivity.getDetailID(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Empties the list the adapter shows before either submit; the size check below then reads
        // this cleared list.
        activityList.clear();

        // Request 2000 returns one DetailEntity under "detail", which is submitted as a
        // one-element list with the screen's course, courseware, prepare and syllabus IDs.
        if (requestCode == 2000) {
            if (data != null) {
                DetailEntity detailEntity = (DetailEntity) data
                        .getSerializableExtra("detail");
                LogUtil.e(">]fanhui2=" + CommonUtil.debugString(detailEntity));
                List<DetailEntity> detailEntities = new ArrayList<DetailEntity>();
                detailEntities.add(detailEntity);
                teacherLessonManager.submitDetailsToLessons(detailEntities,
                        courseId, coursewareId, prepareId,
                        syllabusId, LessonsDetailListAct.this);
            }
        } else if (requestCode == 400) {
            if (data != null) {
                List<DetailEntity> details = new ArrayList<DetailEntity>();
                SelectedResourceAction resourceAction = (SelectedResourceAction) data
                        .getSerializableExtra("chooseItems");
                String tyString = data.getStringExtra("type");
                if (ListUtils.isNotEmpty(resourceAction.getChooseItems())) {
                    for (int i = 0; i < resourceAction.getChooseItems().size(); i++) {
                        GsonResourceItem.ResourceListEntity detailEntity = resourceAction.getChooseItems().get(i);
                        DetailEntity detailEntity2 = new DetailEntity();
                        detailEntity2.setDetailType(tyString);
                        detailEntity2.setType(detailEntity.getResourceTypeID());
                        detailEntity2.setDetailID(detailEntity.getResourceID());
                        details.add(detailEntity2);
                    }
                    teacherLessonManager.submitDetailsToLessons(
                            details, courseId, coursewareId, prepareId,
                            syllabusId, LessonsDetailListAct.this);
                }
            }
        }
        if (activityList == null || activityList.size() == 0) {
            return;
        }


        String detail = "";
        try {

            // Builds {"details": [...]} with detailID, detailType and type for each row; if JSON
            // building fails, detail stays an empty string and that is sent.
            JSONArray detailArray = new JSONArray();
            if (activityList != null && activityList.size() > 0) {
                for (int i = 0; i < activityList.size(); i++) {
                    GsonLesson.ActivityListEntity detailEntity = activityList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("detailID", detailEntity.getDetailID());
                    object.put("detailType", detailEntity.getDetailType());
                    object.put("type", detailEntity.getType());
                    detailArray.put(object);

                }
            }

            JSONObject parentObject = new JSONObject();
            parentObject.put("details", detailArray);
            detail = parentObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //--------------网络请求是要提交当前课堂----------------
        if (NetworkUtil.isConnected(LessonsDetailListAct.this)) {
            // Sent only with a connection; without one, no dialog is shown and nothing is posted.
            LoadingDialog.showMessage(LessonsDetailListAct.this, "正在加载...");//显示加载等待对话框
            String url = new PrepareApiUrls().buildShangkeActivityUrl(detail);
            Request<String> mstrigRequest = new com.android.volley.toolbox.StringRequest(
                    com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        LoadingDialog.dismissWithContext(LessonsDetailListAct.this);//关闭加载等待对话框
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        int prepareID = jsonObject.optInt("prepareID");
                        // On code 1 the returned prepare ID is stored under the syllabus key from
                        // rootPath, the lists reload and an "activity_add" notice goes to the
                        // other socket clients; any other code only shows the server message.
                        if (code == 1) {
                            AppPreferences.getInstance3().savePrepareID(ExamHelper.getSyllabusKey(ModelApplication.rootPath), prepareID + "");
                            refreshLessons();
                            FrameToast.show(LessonsDetailListAct.this, msg);
                            //备课之后，让其他人也刷新页面
                            JSONObject notice = new JSONObject();
                            try {
                                notice.put("type", "activity_add");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            WebSocketUtils.broadcastMessage(notice.toString());
                        } else {
                            FrameToast.show(LessonsDetailListAct.this, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError s) {
                    LoadingDialog.dismissWithContext(LessonsDetailListAct.this);//关闭加载等待对话框
                    Toast.makeText(LessonsDetailListAct.this, "备课失败", Toast.LENGTH_SHORT).show();
                }
            });
            // A 10-second timeout with no retries and a backoff multiplier of 1.0; a new request
            // queue is created for this request.
            mstrigRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
            com.android.volley.toolbox.Volley.newRequestQueue(LessonsDetailListAct.this).add(mstrigRequest);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {

            if (!PageExtra.isTeacher()) {
                return;
            }
            PrepareResourceDialog dialog = new PrepareResourceDialog(this, v
                    .getTag().toString());
            dialog.classCode = syllabusId;
            dialog.courseId = courseId;
            dialog.cwareId = coursewareId;
            // The dialog's courseTitle field receives the prepare ID.
            dialog.courseTitle = prepareId;
            dialog.cwareName = coursewareName;
            dialog.homeworkCwId = coursewareUnitId;

            // Sign-in stores "xjbk_kqkh" "1" with detail type "3", roll call stores "0" with
            // detail type "5", and both show the resource dialog; the add button instead fills and
            // shows prepareDialog, leaving the resource dialog unused.
            if (R.id.imgbtn_sign_in == v.getId()) {
                AppPreferences.getInstance3().putString("xjbk_kqkh", "1");
                AppPreferences.getInstance3().putString("xjbk_detailType", "3");
                dialog.show();
            } else if (R.id.imgbtn_roll_call == v.getId()) {
                AppPreferences.getInstance3().putString("xjbk_kqkh", "0");
                AppPreferences.getInstance3().putString("xjbk_detailType", "5");
                dialog.show();
            } else if (R.id.imgbtn_add_action == v.getId()) {
                prepareDialog.syllabusId = syllabusId;
                prepareDialog.bankCourseId = courseId;
                prepareDialog.cwareId = coursewareId;
                prepareDialog.cwName = coursewareName;
                prepareDialog.activity = this;
                prepareDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the socket service that fetchSocketIpAddress starts after a successful address
        // fetch.
        WebSocketUtils.stopSocketService(this);

    }

    @Subscriber
    public void onReceiveEventBus(GroupMsg msg) {
        LogUtil.e(">]onReceiveEventBus长连接groupMsg2=" + CommonUtil.debugString(msg));

        if (!PageExtra.isTeacher()) {
            // 学生端刷新页面数据
            loadLessonDetail();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flag is consumed by the next GsonLesson event, not by the load started on the next line.
        resumeFlag = true;
        loadLessonDetail();
    }

    /**
     * @param b
     *         老师端获得到socket状态
     */
    @Subscriber(tag = "socket_connect_succ")
    private void onReceiveEventBus(boolean b) {
        LogUtil.e(">]onReceiveEventBus");
        LoadingDialog.dismissWithContext(LessonsDetailListAct.this);//关闭加载等待对话框
        if (!b) {
            Toast.makeText(activity, "课堂连接初始化失败，请退出进入重试", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 加载上课界面数据
     */
    public void loadLessonDetail() {

        try {
            LogUtil.e(">]getLessonsDetail prepareID=" + prepareId);

            if (TextUtils.isEmpty(prepareId)) {
                prepareId = AppPreferences.getInstance3().getString("xjbk_prepareID", null);

            }
            if (TextUtils.isEmpty(prepareId)) {
                return;
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("prepareID", prepareId);
            stringMap.put("schoolID", PageExtra.getSchoolId());
            // pkey is the UTF-8 MD5 hex of prepareId followed by platform source, version name,
            // current time, personal key and token in this exact order; any change in order or
            // content gives a different digest.
            String key = prepareId + HttpManager.platformSource + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token;
            String pkey = Md5Util.md5HexUtf8(key);
            stringMap.put("pkey", pkey);
            String url = null;
            if (PageExtra.isTeacher()) {
                url = ApiPaths.prepareDetailTeaPath;
            } else {
                url = ApiPaths.prepareDetailStuPath;
            }
            HttpManager.getInstance().getWithParams(url, stringMap, new HttpCallback() {
                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    refreshScrollView.onRefreshComplete();
                    swipeRefreshLayout.setRefreshing(false);
                    FrameToast.show(LessonsDetailListAct.this.activity, msg);
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        refreshScrollView.onRefreshComplete();
                        swipeRefreshLayout.setRefreshing(false);
                        com.alibaba.fastjson.JSONObject job = com.alibaba.fastjson.JSON.parseObject(result);
                        String code = job.getString("code");
                        // Only code "1" updates the screen; any other code shows the server's
                        // "msg", and a parse error is caught after the refresh indicators have
                        // already stopped.
                        if ("1".equals(code)) {
                            siteCourseId = job.getString("siteCourseID");
                            if (!TextUtils.isEmpty(job.getString("classTitle"))) {
                                lessonTitleView.setText(job.getString("classTitle"));
                            }
                            String activityListJson = job.getString("activityList");
                            String dailyTaskListJson = job.getString("dailyTaskList");
                            String workListJson = job.getString("workList");
                            List<GsonLesson.ActivityListEntity> activityList = com.alibaba.fastjson.JSON.parseObject(activityListJson, new TypeReference<List<GsonLesson.ActivityListEntity>>() {
                            });
                            List<GsonMyTaskList.TaskListEntity> dailyTaskList = com.alibaba.fastjson.JSON.parseObject(dailyTaskListJson, new TypeReference<List<GsonMyTaskList.TaskListEntity>>() {
                            });
                            List<GsonMyTaskList.TaskListEntity> lessonTaskList = new ArrayList<>();
                            List<GsonMyTaskList.TaskListEntity> mainTaskList = new ArrayList<>();
                            // Daily tasks are split by itemType: "1" fills the first task list,
                            // "3" the second, and any other type is shown in neither.
                            for (int i = 0; i < dailyTaskList.size(); i++) {
                                if ("1".equals(dailyTaskList.get(i).getItemType())) {
                                    lessonTaskList.add(dailyTaskList.get(i));
                                } else if ("3".equals(dailyTaskList.get(i).getItemType())) {
                                    mainTaskList.add(dailyTaskList.get(i));
                                }
                            }

                            List<TeacherHomeworkBean.Work> workList = com.alibaba.fastjson.JSON.parseObject(workListJson, new TypeReference<List<TeacherHomeworkBean.Work>>() {
                            });
                            // The field and the adapter get the same new list, keeping item clicks
                            // aligned with the rows; the list view height is then adjusted to fit
                            // the rows.
                            LessonsDetailListAct.this.activityList = activityList;
                            activityAdapter.setActivities(activityList);
                            ResourceOpenHelper.adjustListViewHeight(activityListView);
                            activityAdapter.notifyDataSetChanged();
                            activityAdapter.prepareId = prepareId;
                            activityAdapter.setListView(activityListView);

                            firstTaskAdapter.updateData(lessonTaskList, firstTaskListView);
                            secondTaskAdapter.updateData(mainTaskList, secondTaskListView);
                            homeworkAdapter.updateWorks(workList, siteCourseId);


                            // The detail IDs are joined comma-separated with no trailing comma.
                            // For example, IDs 5 and 7 give "5,7". An empty list resets the value
                            // to null.
                            if (activityList != null && activityList.size() > 0) {
                                prepareDialog.selectedItemIds = "";
                                for (int i = 0; i < activityList.size(); i++) {
                                    if (!(activityList.size() - 1 == i)) {
                                        prepareDialog.selectedItemIds += activityList.get(i)
                                                .getDetailID() + ",";
                                    } else {
                                        prepareDialog.selectedItemIds += activityList.get(i)
                                                .getDetailID();
                                    }
                                }

                            } else {
                                prepareDialog.selectedItemIds = null;
                            }
                        } else {
                            String msg = job.getString("msg");
                            FrameToast.show(LessonsDetailListAct.this.activity, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        String url1 = new LessonRequestBuilder().getLessonDetailUrl(PageExtra.getCurrentLessonPrepareID(), PageExtra.getUid());

        LogUtil.e(">]长连接触发请求getLessonsDetail");

    }

    @Override
    protected void loadData() {
    }
}
