/*
 * Lets a student pick a group for a group task and then opens the answer page for that group. On
 * start it loads the group list over HTTP and parses it on a background thread. The parsed list
 * comes back through the event bus, and the screen then asks the server to place the student
 * without naming a group. If that call succeeds, the student goes straight to
 * GroupTaskStudentReportAct. If it fails, the group list is shown so the student can pick one,
 * confirm it, and send a second move request that names the group. Live socket messages update
 * member counts or close the screen.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGroupInfoList;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTMoveStuToOtherGroup;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketGTStuJoinGroupMsg;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 选择小组页面
 */
public class GroupTaskSelectGroupAct extends BaseUIActivity {


    private RecyclerView recyclerView;
    private GroupTaskAdapter groupAdapter;
    /**
     * Action id from the launching intent. It is used in every request and to filter socket
     * messages to this activity.
     */
    private String actionId;
    /**
     * Groups built from the last successful group-info response. Taps are resolved by position in
     * this list, so it must stay in the same order as the adapter's rows.
     */
    ArrayList<GroupTaskBean> groupTasks;
    /**
     * Set to true once group info has loaded, just before the first move request that names no
     * group. Set back to false when a move fails. A successful move while it is still true means
     * the student was placed without choosing.
     */
    private boolean groupInfoLoaded = false; //是否已加载小组信息

    /**
     * Raw group-info response, kept for the theme, instructions and attachment fields passed to
     * the report page. It is read unchecked when a move succeeds, so group info must have loaded
     * first.
     */
    private GsonGTGroupInfoList groupInfo;
    /**
     * Member count of the group last tapped, as a string. It is read back after a successful
     * chosen move to work out the student's place in the group.
     */
    private String selectedStudentNumber;
    /**
     * Null or empty for a normal lesson task. When set, both requests use their daily-task
     * variants and the join socket message is not sent.
     */
    private String dailyTaskId;


    /**
     * 将小组信息转换为普通信息
     */
    private ArrayList<GroupTaskBean> toGroupTasks(GsonGTGroupInfoList groupTasks) {
        ArrayList<GroupTaskBean> temp = new ArrayList<>();
        // A null or empty result list yields an empty list, which ends up as an empty selection
        // list.
        if (!ListUtils.isNotEmpty(groupTasks.getResultList())) {
            return temp;
        } else {
            //添加每一组
            for (GsonGTGroupInfoList.ResultListEntity resultList : groupTasks.getResultList()) {
                GroupTaskBean groupTaskBean = new GroupTaskBean();
                // Groups with a capacity of "0" or no capacity are left out. For example, groupNo
                // "3", capacity "5" and userNum "2" give a bean shown as "3组" with "2/5".
                if ("0".equals(resultList.getGroupStudent()) || TextUtils.isEmpty(resultList.getGroupStudent())) {
                    continue;
                }
                groupTaskBean.setGroupMaxStudentNumber(resultList.getGroupStudent());
                groupTaskBean.setGroupId(resultList.getGroupNo());
                groupTaskBean.setGroupName(resultList.getGroupNo() + "组");
                groupTaskBean.setGroupStudentNumber(resultList.getUserNum());
                if ("1".equals(resultList.getIsAnswer())) {
                    groupTaskBean.setSubmited(true);
                }
                temp.add(groupTaskBean);

            }
            return temp;
        }

    }


    /**
     * Looks up the member count of a group id in groupTasks. Returns "0" when the list is empty or
     * no group matches.
     */
    private String getStudentNumberByGroup(String toGroup) {
        if (ListUtils.isNotEmpty(groupTasks)) {
            for (int i = 0; i < groupTasks.size(); i++) {
                if (toGroup.equals(groupTasks.get(i).getGroupId())) {
                    return groupTasks.get(i).getGroupStudentNumber();
                }
            }
        }
        return "0";
    }

    /**
     * With no daily task id the lesson prepare id is sent. Otherwise an empty prepare id is sent
     * together with dailyTaskId. The success path only posts an event; the GsonGTGroupInfoList
     * subscriber does the rest.
     */
    private void loadGroupInfo(String prepareId, String actionId, String uid) {
        String params = TextUtils.isEmpty(dailyTaskId) ? new LessonRequestBuilder().getGroupInfoUrl(prepareId, actionId, uid)
                : new LessonRequestBuilder().getGroupInfoUrlWithDaily("", actionId, uid, dailyTaskId);

        StringRequestHelper.get(params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // JSON parsing runs on a new thread and the result is delivered through
                // EventBusUtil. Nothing here touches views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.postEvent(new JsonUtils().fromJson(response, GsonGTGroupInfoList.class
                        ));
                    }
                }).start();

            }

            @Override
            public void onFailure() {
                // On failure only the loading dialog is closed, so the list stays empty and
                // nothing retries.
                LoadingDialog.dismissWithContext(activity);
            }
        });
    }

    /**
     * Only called after a move request fails while no adapter exists yet. This is the first point
     * at which the group list becomes visible.
     */
    private void setupAdapter(final List<GroupTaskBean> groupTasks) {

        groupAdapter = new GroupTaskAdapter(groupTasks);

        recyclerView.setAdapter(groupAdapter);
    }

    class GroupTaskAdapter extends BaseQuickAdapter<GroupTaskBean, BaseViewHolder> {

        public GroupTaskAdapter(List<GroupTaskBean> data) {
            super(R.layout.item_group_task_select, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GroupTaskBean item) {

            // Each row shows the group id with "组" and "members/capacity". The item's checkbox is
            // always hidden.
            holder.setText(R.id.tv_group_task_select_id, item.getGroupId() + "组")
                    .setText(R.id.tv_group_task_select_number, item.getGroupStudentNumber() + "/" + item.getGroupMaxStudentNumber());
            holder.getView(R.id.cb_group_task_select).setVisibility(View.GONE);

        }
    }


    /**
     * 是否不是日常任务
     */
    private boolean isNoDailyTask() {
        return TextUtils.isEmpty(dailyTaskId);
    }

    /**
     * Posts a request to move fromUserNo into toGroup. A null toGroup and maxStudent are used for
     * the automatic placement after loading. The reply is parsed off the main thread and handled
     * by the GsonGTMoveStuToOtherGroup subscriber.
     */
    private void moveStudentToGroup(String fromGroup, String fromUserNo, String actionId, String toGroup, String toUserNo, String prepareId, final String maxStudent) {

        // Daily tasks use the full parameter set, with an empty prepare id and the daily task id
        // added, mirroring loadGroupInfo.
        Map<String, String> moveMap = TextUtils.isEmpty(dailyTaskId) ? new LessonRequestBuilder().buildMoveStudentParams(fromGroup, fromUserNo, actionId, toGroup, toUserNo, prepareId, maxStudent)
                : new LessonRequestBuilder().buildMoveStudentParamsFull(fromGroup, fromUserNo, actionId, toGroup, toUserNo, "", maxStudent, dailyTaskId);
        StringRequestHelper.post(new LessonRequestBuilder().getMoveStudentUrl(), moveMap, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.postEvent(new JsonUtils().fromJson(response, GsonGTMoveStuToOtherGroup.class));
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
     * 加入小组信息
     */
    private void sendJoinGroupMessage(String json, String what) {
        //仅非日常任务发送长连接消息
        if (isNoDailyTask()) {
            // Sent only for non-daily tasks. Other clients use it to raise that group's count.
            WebSocketUtils.sendSocketMessage(json, what);
        }
    }


    /**
     * Opens the selection screen for a normal task. dailyTaskId stays null.
     */
    public static void start8(Context context, String actionId) {
        Intent intent = new Intent(context, GroupTaskSelectGroupAct.class);
        intent.putExtra("actionId", actionId);
        context.startActivity(intent);
    }


    /**
     * Opens the selection screen for a daily task. The "dailyTaskID" extra switches both requests
     * to their daily variants.
     */
    public static void startWithDailyTask(Context context, String actionId, String dailyTaskId) {
        Intent intent = new Intent(context, GroupTaskSelectGroupAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("dailyTaskID", dailyTaskId);
        context.startActivity(intent);
    }


    /**
     * Adds one to the count of every group whose id equals the message's toGroup. A count that
     * fails to parse restarts from 0, so "2" becomes "3" but "x" becomes "1". Nothing happens
     * until the adapter exists.
     */
    private void updateGroupStudentCount(SocketGTStuJoinGroupMsg socketGTStuJoinGroupMsg) {
        if (groupAdapter != null) {
            List<GroupTaskBean> data = groupAdapter.getData();
            if (ListUtils.isNotEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    GroupTaskBean groupTaskBean = data.get(i);
                    if (groupTaskBean.getGroupId().equals(socketGTStuJoinGroupMsg.getToGroup())) {
                        int groupStudentNumber = 0;
                        try {
                            groupStudentNumber = Integer.parseInt(groupTaskBean.getGroupStudentNumber());

                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                        }
                        groupStudentNumber++;
                        groupTaskBean.setGroupStudentNumber(groupStudentNumber + "");
                    }
                }
            }
            // Pushes the edited list back so the rows redraw with the new counts.
            groupAdapter.setNewData(data);
        }
    }

    /**
     * 小组信息回调
     */
    @Subscriber
    private void onReponseEventBus(GsonGTGroupInfoList groupTasks) {

        // Only a response whose code passes isStateOneAlt is handled. On any other code the
        // loading dialog stays open.
        if (ActivityStateUtil.isStateOneAlt(groupTasks.getCode())) {


            // groupInfo must be stored before the move is requested, because the move reply reads
            // it.
            groupInfo = groupTasks;
            this.groupTasks = toGroupTasks(groupTasks);
            //设置已加载状态
            groupInfoLoaded = true;
            //请求加入小组（不指定小组）
            moveStudentToGroup(null, PageExtra.getUid(), actionId, null, PageExtra.getUid(),
                    PageExtra.getCurrentLessonPrepareID(), null);

        }


    }


    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) findViewById(R.id.rv_group_task_select_group);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));


    }

    /**
     * Starts the load. It relies on actionId and dailyTaskId having already been read in
     * initViews.
     */
    @Override
    protected void initListeners() {
        //请求小组信息
        loadGroupInfo(PageExtra.getCurrentLessonPrepareID(), actionId, PageExtra.getUid());
    }

    @Override
    protected void initViews() {
        // The loading dialog stays open until a move reply or a request failure closes it.
        LoadingDialog.showMessage(activity, "加载中...");
        actionId = getIntent().getStringExtra("actionId");
        dailyTaskId = getIntent().getStringExtra("dailyTaskID");

        titleBar.setTitle("分组任务");
    }

    @Override
    protected void initOthers() {
        // Taps check capacity before anything is sent. Rows beyond groupTasks are ignored.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (groupTasks != null && position < groupTasks.size()) {

                    GroupTaskBean groupTaskBean = groupTasks.get(position);
                    selectedStudentNumber = groupTaskBean.getGroupStudentNumber();
                    int i = 0;
                    try {
                        i = Integer.parseInt(groupTaskBean.getGroupStudentNumber());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A count that fails to parse counts as 0, and a capacity that fails to parse
                    // counts as Integer.MAX_VALUE, so such a group is never treated as full.
                    int maxStudents = Integer.MAX_VALUE;
                    try {
                        maxStudents = Integer.parseInt(groupTaskBean.getGroupMaxStudentNumber());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // For example, 5 of 5 shows the full-group toast, while 4 of 5 opens the
                    // confirm dialog.
                    if (i >= maxStudents) {
                        Toast.makeText(GroupTaskSelectGroupAct.this, "当前小组已满员, 请选择其他小组加入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showJoinConfirmDialog(groupTaskBean.getGroupId(), groupTaskBean.getGroupMaxStudentNumber());

                }

            }
        });
    }


    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_group_task_select, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
    }

    /**
     * Reuses ExitConfirmDialog, with the exit button relabelled "确定" as the confirm action. Cancel
     * only closes the dialog.
     */
    public void showJoinConfirmDialog(final String groupId, final String maxStudent) {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        dialog.getContentView().messageView.setText("是否确定加入" + groupId + "组?");
        dialog.getContentView().exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.showMessage(activity, "加载中...");
                // This request names the chosen group and its capacity. Its reply goes through the
                // same move subscriber as the automatic placement.
                moveStudentToGroup(null, PageExtra.getUid(), actionId, groupId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID(), maxStudent);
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
     * 接收到长连接消息通知
     */
    @Subscriber
    public void onReceiveEventBus(GroupMsg msg) {//判断是什么类型的消息

        // Shows a toast for every socket message before checking its type.
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        SocketActionStateMsg socketActionStateMsg = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), actionId);
        // A state message for this action with state "2" closes the selection screen.
        if (socketActionStateMsg != null && "2".equals(socketActionStateMsg.getState())) {
            Toast.makeText(this, "你没有选择小组参加活动，请等待活动结束", Toast.LENGTH_SHORT).show();

            finish();
        } else if (WebSocketUtils.isSameMessageType("fz_changeGroup", msg.getContent())) {
            //加入小组信息
            SocketGTStuJoinGroupMsg socketGTStuJoinGroupMsg = SocketGTStuJoinGroupMsg.checkMsgTypeIsThis(msg.getContent(), actionId);
            // The parse returns null for a change-group message about another action, and such
            // messages are ignored.
            if (socketGTStuJoinGroupMsg != null) {
                updateGroupStudentCount(socketGTStuJoinGroupMsg);
            }
        }


    }

    /**
     * 移动响应回调
     */
    @Subscriber
    private void onReponseEventBus(GsonGTMoveStuToOtherGroup response) {

        Logger2.log(logTag, "onReponseEventBus: GsonGTMoveStuToOtherGroup : " + response.toString());
        // The loading dialog is closed before the code check, so it closes on both success and
        // failure.
        LoadingDialog.dismissWithContext(activity);
        if (ActivityStateUtil.isStateOneAlt(response.getCode())) { //加入小组成功回调

            // Taken when the stored preference says this student already chose a group for this
            // action and lesson, or when this reply answers the automatic placement made right
            // after loading.
            if (AppPreferences.getInstance().isSelectGroup(PageExtra.getUid(), actionId, PageExtra.getCurrentLessonPrepareID())
                    || groupInfoLoaded) { //已加入分组

                LoadingDialog.dismissWithContext(activity);
                LogUtils.logErrorWithTag("AAA", "1111" + groupInfo.toString());
                AppPreferences.getInstance().setSelectGroup(PageExtra.getUid(), actionId, PageExtra.getCurrentLessonPrepareID());
                // The member count passed on is read from the loaded list, not recounted.
                GroupTaskStudentReportAct.startReport(this, actionId, response.getMessageBody().getToGroup(), getStudentNumberByGroup(response.getMessageBody().getToGroup()), groupInfo.getTheme(), groupInfo.getInstructions(),
                        dailyTaskId, groupInfo.filePath, groupInfo.fileName, groupInfo.suffix);
                finish();
            } else {
                // After a chosen move, the count passed on is the tapped group's count plus one.
                // For example, "3" becomes "4", and an unparsable count becomes "1".
                int studentNumber = 0;
                try {
                    studentNumber = Integer.parseInt(selectedStudentNumber);

                } catch (NumberFormatException e) {

                    e.printStackTrace();
                }
                studentNumber++;

                // The move reply body is forwarded as JSON so other clients can update the group's
                // count.
                sendJoinGroupMessage(new com.google.gson.Gson().toJson(response.getMessageBody()), "学生加入小组");
                Toast.makeText(this, "开始作答吧", Toast.LENGTH_SHORT).show();
                LogUtils.logErrorWithTag("AAA", "2222" + groupInfo.toString());
                GroupTaskStudentReportAct.startReport(GroupTaskSelectGroupAct.this, actionId, response.getMessageBody().getToGroup(), "" + studentNumber, groupInfo.getTheme(), groupInfo.getInstructions(),
                        dailyTaskId, groupInfo.filePath, groupInfo.fileName, groupInfo.suffix);
                AppPreferences.getInstance().setSelectGroup(PageExtra.getUid(), actionId, PageExtra.getCurrentLessonPrepareID());
                finish();
            }

        } else {
            // A failed move clears groupInfoLoaded, so the next successful move takes the
            // chosen-group branch.
            groupInfoLoaded = false;
            // No adapter means this failure was the automatic placement, so the list is shown now.
            // Later failures only show the server message, or a default text when it is empty.
            if (groupAdapter == null) {
                //初次请求失败，适配器为空，重新适配一次
                setupAdapter(groupTasks);
            } else {
                Toast.makeText(activity, TextUtils.isEmpty(response.getMsg()) ? "加入小组失败，请重试" : response.getMsg(), Toast.LENGTH_SHORT).show();

            }

        }


    }

}
