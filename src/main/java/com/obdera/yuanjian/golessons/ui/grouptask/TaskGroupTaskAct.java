/*
 * Shows a group task's groups in two stacked lists, one for groups that have submitted and one for
 * groups that have not. Group info is fetched over HTTP, parsed on a background thread and
 * delivered through the event bus. The subscriber then fills the header and attachment view,
 * converts the groups, and rebuilds both lists by first collecting and then inflating them. Rows
 * open either the answer page or the student list, depending on submission and task status. A
 * result for request code 200 that reports changed coins reloads everything.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGroupInfoList;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.view.TaskGroupTaskItemView;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;

/**
 * 小组任务
 */
public class TaskGroupTaskAct extends BaseUIActivity{

    private LinearLayout ll_submitted;
    private String actionId;
    private String taskId;
    private String courseId;
    private String prepareId;
    /**
     * Task status from the intent, defaulting to 0. It is passed to every row and decides whether
     * unsubmitted rows can be clicked.
     */
    private int status = 0;
    private TextView tv_task_status;
    /**
     * Ids of submitted groups. It drives the split in collectUnSubmitedGroup.
     */
    private HashMap<String, Boolean> submiteds = new HashMap<>();
    private ArrayList<GroupTaskBean> unsubmiteds = new ArrayList<>();
    /**
     * Groups shown under submitted, in the order they are added.
     */
    private ArrayList<GroupTaskBean> submiteds2 = new ArrayList<>();
    /**
     * Groups from the latest response. It is replaced on each reload.
     */
    private ArrayList<GroupTaskBean> retGroupTasks = new ArrayList<>();
    private ExpandTextView et_content;
    private LinearLayout ll_unsubmiteds;
    /**
     * Maps a group id to its row index in ll_submitted.
     */
    private HashMap<String, Integer> positions = new HashMap<>();

    /**
     * 查找提交的小组
     */
    private void collectSubmitedGroup() {
        // Must run before collectUnSubmitedGroup, which relies on submiteds already holding every
        // submitted id.
        for (int i = 0; i < retGroupTasks.size(); i++) {
            GroupTaskBean retGroupTask = retGroupTasks.get(i);
            if (retGroupTask.isSubmited()) {
                submiteds.put(retGroupTask.getGroupId(), true);
                submiteds2.add(retGroupTask);
            }
        }
    }

    private void collectUnSubmitedGroup() {
        for (GroupTaskBean groupTaskBean : retGroupTasks) {
            // A group counts as submitted if any group with the same id has submitted. The
            // contains checks keep a group from being added twice.
            if (submiteds.containsKey(groupTaskBean.getGroupId())) {
                if (!submiteds2.contains(groupTaskBean)) {
                    submiteds2.add(groupTaskBean);
                }
            } else {
                if (!unsubmiteds.contains(groupTaskBean)) {
                    unsubmiteds.add(groupTaskBean);
                }
            }


        }
    }

    /**
     * Clears the collected lists so that a reload does not stack old groups onto the new ones.
     */
    private void cleanup() {
        submiteds.clear();
        unsubmiteds.clear();
        submiteds2.clear();
        retGroupTasks.clear();

    }

    private void showUnsubmited() {
        ll_unsubmiteds.removeAllViews();
        if (ListUtils.isNotEmpty(unsubmiteds)) {
            for (final GroupTaskBean groupTaskBean : unsubmiteds) {
                TaskGroupTaskItemView taskGroupTaskItemView = new TaskGroupTaskItemView(this);
                taskGroupTaskItemView.bindGroupTask(groupTaskBean, status, groupTaskBean.getMarkScore());
                taskGroupTaskItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only when status is 1 and the group has a member count other than "0" or
                        // empty does a tap open its student list. Otherwise taps do nothing.
                        if (status == 1 && StringUtil.isNotEmptyOrNull(groupTaskBean.getGroupStudentNumber()) && !"0".equals(groupTaskBean.getGroupStudentNumber())) {
                            GroupStudentListAct.startWithDailyTask(activity, actionId, groupTaskBean.getGroupId(), taskId, status);
                        }
                    }
                });
                ll_unsubmiteds.addView(taskGroupTaskItemView);

            }

        }
    }


    private void showSubmited() {
        ll_submitted.removeAllViews();
        if (ListUtils.isNotEmpty(submiteds2)) {
            int n = 0;
            for (final GroupTaskBean groupTaskBean : submiteds2) {

                TaskGroupTaskItemView taskGroupTaskItemView = new TaskGroupTaskItemView(this);
                taskGroupTaskItemView.bindGroupTask(groupTaskBean, status, groupTaskBean.getMarkScore());
                taskGroupTaskItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A submitted row always opens that group's answer content, passing its
                        // score as a string.
                        GroupAnswerContentAct.startFromTask(activity, actionId, groupTaskBean.getGroupId(), groupTaskBean.getGroupStudentNumber(),
                                status, taskId, "" + groupTaskBean.getMarkScore(), courseId);
                    }
                });
                // Rows are inserted at increasing indexes, so their order matches submiteds2.
                ll_submitted.addView(taskGroupTaskItemView, n);
                positions.put(groupTaskBean.getGroupId(), n++);
            }

        }
    }

    /**
     * The order matters: both collect passes must finish before either list is inflated.
     */
    private void reSetupAdapter() {
        collectSubmitedGroup();
        collectUnSubmitedGroup();
        showUnsubmited();
        showSubmited();


    }

    /**
     * Packs the task identifiers and status into the intent that initViews reads back. status is
     * passed as an int extra.
     */
    public static void start9(Context context, String actionId, int status, final String taskId, boolean isMark, String courseId, String prepareId) {
        Intent intent = new Intent(context, TaskGroupTaskAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("isMarked", isMark);
        intent.putExtra("courseId", courseId);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }




    private void loadGroupInfo(String actionId, String UID, String taskId) {

        // Always uses the daily-task URL, with the stored prepareId and taskId as the daily task
        // id.
        StringRequestHelper.get(new LessonRequestBuilder().getGroupInfoUrlWithDaily(prepareId, actionId, UID, taskId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(final String response) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                EventBusUtil.postEvent(new JsonUtils().fromJson(response, GsonGTGroupInfoList.class));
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
     * Converts the same way as the selection screen: groups with no capacity or capacity "0" are
     * skipped, and isAnswer "1" marks a group as submitted.
     */
    public static ArrayList<GroupTaskBean> toGroupTasks(GsonGTGroupInfoList groupTasks) {
        ArrayList<GroupTaskBean> temp = new ArrayList<>();
        if (!ListUtils.isNotEmpty(groupTasks.getResultList())) {
            return temp;
        } else {
            //添加每一组
            for (GsonGTGroupInfoList.ResultListEntity resultList : groupTasks.getResultList()) {
                GroupTaskBean groupTaskBean = new GroupTaskBean();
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
                // The coin value becomes the score. If it is null or not a number, the exception
                // is caught and the score is left as it was.
                try {
                    groupTaskBean.setMarkScore(Integer.valueOf(resultList.getSetCoins()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                temp.add(groupTaskBean);

            }
            return temp;
        }

    }

    @Subscriber
    private void onReponseEventBus(GsonGTGroupInfoList groupTasks) {
        LoadingDialog.dismissWithContext(activity);
        LogUtils.logError("--->" + groupTasks.toString());
        // Clears the old lists before the new groups are split, so a reload does not duplicate
        // rows.
        cleanup();
        et_content.setTitle(groupTasks.getTheme());
        et_content.setContent(groupTasks.getInstructions());


        // The attachment view is shown only when the response has both a file path and a suffix.
        if (StringUtil.isNotEmptyOrNull(groupTasks.filePath) && StringUtil.isNotEmptyOrNull(groupTasks.suffix)) {
            et_content.setLocationVisibility(true);
            et_content.bindContent(this, groupTasks.suffix, groupTasks.filePath, groupTasks.fileName, taskId, "", "");

        } else {
            et_content.setLocationVisibility(false);
        }


        retGroupTasks = toGroupTasks(groupTasks);
        reSetupAdapter();



    }





    @Override
    protected void initData() {
        super.initData();

        et_content = findViewById(R.id.et_tga_content);
        tv_task_status = findViewById(R.id.tv_tga_task_status);
        ll_submitted = findViewById(R.id.ll_task_group_task_act_has_submited);

        ll_unsubmiteds = findViewById(R.id.ll_task_group_task_act_no_submit);

    }

    @Override
    protected void initListeners() {
        LoadingDialog.showMessage(activity,"加载中。。。");
        loadGroupInfo(actionId,PageExtra.getUid(),taskId);
        // The status text is chosen only from the launch status. The response does not change it.
        if (ActivityStateUtil.isStatusThree(status)) {//是否是已结束的活动页面
            tv_task_status.setText("任务已结束");

        } else

        {
            tv_task_status.setText("任务进行中");

        }


    }

    @Override
    protected void initViews() {

        actionId = getIntent().getStringExtra("actionId");
        status = getIntent().getIntExtra("status", 0);
        taskId = getIntent().getStringExtra("taskId");
        courseId = getIntent().getStringExtra("courseId");
        prepareId = getIntent().getStringExtra("prepareID");
        // Stores the prepare id in the shared ModelApplication.appKey field.
        ModelApplication.appKey = prepareId;
        titleBar.setTitle("分组任务");

    }

      @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_task_item_group_task, null);
    }


    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 200 whose data has isModifyGroupCoins set reloads group info
        // so the scores shown are refreshed.
        if (requestCode == 200) {
            if (data != null) {
                boolean isModifyGroupCoins = data.getBooleanExtra("isModifyGroupCoins", false);
                //有修改奖券, 请求加载小组信息
                if (isModifyGroupCoins) {
                    LoadingDialog.showMessage(activity,"加载中。。。");
                    loadGroupInfo(actionId, PageExtra.getUid(), taskId);
                }
            }
        }
    }

    @Override
    protected void initOthers() {
    }

}
