/*
 * Shows the students' answers to one task. The task entity from the "taskDetail" extra supplies
 * the daily task id and course id, and a TaskResultListFragment placed in result_container lists
 * the answers. The search box opens a student search, and the right button opens the participation
 * screen. A result with request code 200 may mark the task as scored, and then a refresh event is
 * posted.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.Fragment.TaskResultListFragment;

/**
 * 任务学生回答结果界面
 *
 */
public class ResourceTaskResultActivity extends BaseUIFragmentActivity {

    private FrameLayout searchContainer;
    private FrameLayout resultContainer;
    /**
     * Must be supplied as the "taskDetail" extra: initViews reads its ids immediately, so a
     * missing extra throws there.
     */
    private GsonMyTaskList.TaskListEntity taskEntity;
    private String dailyTaskId;
    private String courseId;

    @Override
    protected void initData() {
        super.initData();
        // 顶部学生查找
        searchContainer = (FrameLayout) findViewById(R.id.fl_searchContainer);
        resultContainer = (FrameLayout) findViewById(R.id.result_container);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("学生回答");
        titleBar.getRightButton().setText("参与情况");

        taskEntity = (GsonMyTaskList.TaskListEntity) getIntent().getSerializableExtra("taskDetail");
        dailyTaskId = taskEntity.getDailyTaskID();
        courseId = taskEntity.getCourseID();
    }

    @Override
    protected void initOthers() {
        searchContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The search screen receives only the daily task id.
                TaskSearchStudentResultActivity.start(activity, dailyTaskId);
            }
        });
    }

    @Override
    protected void initFragments() {
        Fragment fragment = TaskResultListFragment.newInstanceWithEntity(dailyTaskId, taskEntity);
        replaceFragment(R.id.result_container, fragment);

    }

    @Override
    protected View createContentView() {
        View decoView = View.inflate(this, R.layout.act_resource_task_result, null);
        return decoView;
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }


    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // The last argument is 3 when the task's status is "0" and 1 otherwise. For example, "0"
        // gives 3, and "1" or null gives 1.
        LessonActionPartakeStudentAct.launchForTask(this, dailyTaskId, courseId, "3", "0".equals
                (taskEntity.getCurStatus()) ? 3 : 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any request-200 result that carries data counts. If
        // "isMarked" is true, the entity is flagged as scored, and a refresh event is then posted
        // in either case.
        if (requestCode == 200 && data != null) {
            if (data.getBooleanExtra("isMarked",false)) {
                taskEntity.setIsScore("1");
            }
            EventBusUtil.postEventWithTag("", "eventbus_tag_refresh_task_result");
        }
    }
}
