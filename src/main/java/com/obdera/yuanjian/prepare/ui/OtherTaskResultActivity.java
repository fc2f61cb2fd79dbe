/*
 * Shows the answers students gave to one task: its theme and instructions in an expandable view, a
 * status line and a TaskResultListFragment with the answers. The task arrives through launch as a
 * Serializable extra and is read in initData, which findViews also depends on. Event bus
 * subscribers open or close the description and update the joined and total student counts. The
 * right bar button opens the participation screen, and a marking result from request 200 is
 * written back to the task before a refresh event is posted.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonGetTaskResultList;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.Fragment.TaskResultListFragment;
import com.pritaren.websocketclient.R;

import org.simple.eventbus.Subscriber;

/**
 * @包名称: com.obdera.yuanjian.prepare.ui
 * @文件名: OtherTaskResultActivity
 * @类名: OtherTaskResultActivity
 */
public class OtherTaskResultActivity extends BaseUIFragmentActivity {

    private String dailyTaskId;

    private String courseId;
    private String theme;
    private String instructions;
    private ExpandTextView descriptionView;
    private TextView statusView;
    private TextView studentNumView;
    private TextView totalNumView;
    private FrameLayout container;
    private GsonMyTaskList.TaskListEntity taskEntity;

    public static void launch(Context context, GsonMyTaskList.TaskListEntity taskDetail) {
        Intent intent = new Intent(context, OtherTaskResultActivity.class);
        intent.putExtra("taskDetail", taskDetail);
        context.startActivity(intent);
    }

    @Subscriber(tag = "event_bus_tag_on_edit_bean_module")
    private void setTaskDescOpen(boolean isOpen) {
        descriptionView.setContentVisibility(isOpen);
    }

    @Subscriber(tag = "eventbus_tag_update_join_student_num")
    private void updateJoinStudentNum(GsonGetTaskResultList entity) {
        studentNumView.setText(entity.getStuNum());
        // The counts read as joined followed by "/total", so 12 and 30 show as "12" and "/30".
        totalNumView.setText("/" + entity.getTotalStuNum());
    }

    @Override
    protected void findViews() {
        super.findViews();
        descriptionView = (ExpandTextView) findViewById(R.id.task_description);
        descriptionView.setLineViewHeight(1);
        descriptionView.setLineMargin((int) DisplayUtil.dpToPxByDensityDpi(this, 10),
                (int) DisplayUtil.dpToPxByDensityDpi(this, 10));
        statusView = (TextView) findViewById(R.id.search_status);
        studentNumView = (TextView) findViewById(R.id.jointask_num);
        totalNumView = (TextView) findViewById(R.id.total_student_num);
        container = (FrameLayout) findViewById(R.id.activity_student_detail_fl);

        // Reads taskEntity, which initData sets, so initData must run first. "2" shows in progress
        // and "0" shows ended; every other value, "1" included, shows not started.
        switch (taskEntity.getCurStatus()) {
            case "2":
                statusView.setText("任务进行中...");
                break;
            case "0":
                statusView.setText("任务已结束");
                break;
            default:
                statusView.setText("任务未开始");
                break;
        }
    }

    @Override
    protected void initData() {
        titleBar.setTitle("学生回答");
        titleBar.getRightView().setText("参与情况");
        taskEntity = (GsonMyTaskList.TaskListEntity) getIntent().getSerializableExtra("taskDetail");
        dailyTaskId = taskEntity.getDailyTaskID();
        courseId = taskEntity.getCourseID();
        theme = taskEntity.getTheme();
        instructions = taskEntity.getInstructions();
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadContent() {
        descriptionView.setTitle(theme);
        descriptionView.setContent(instructions);

        replaceFragment(R.id.activity_student_detail_fl, TaskResultListFragment.newInstanceWithEntity(dailyTaskId, taskEntity));
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_other_task_result, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // An ended task, with status "0", is opened with 3 as the last argument, and any other
        // status with 1.
        LessonActionPartakeStudentAct.launchForTask(this, dailyTaskId, courseId, "3", "0".equals(taskEntity.getCurStatus()) ? 3 : 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Results with no data are ignored. Otherwise the refresh event is posted whether
                // or not marking happened, and only a true isMarked sets the task's score flag to
                // "1".
                if (data == null) {
                    return;
                }
                boolean isMarked = data.getBooleanExtra("isMarked", false);
                // 更新评分状态
                if (isMarked) {
                    taskEntity.setIsScore("1");
                }
                EventBusUtil.postEventWithTag("", "eventbus_tag_refresh_task_result");
                break;
        }
    }
}
