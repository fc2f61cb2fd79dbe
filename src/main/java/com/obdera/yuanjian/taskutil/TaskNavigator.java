/*
 * Routes a tapped task to the right screen. Type "2" tasks branch by subtype (vote, brainstorm,
 * group task, lesson test) and by status, where not-started shows a toast. Teachers and students
 * reach different screens. Student visits are also reported to a stat-log URL. Any exception
 * during routing is only printed.
 */
package com.obdera.yuanjian.taskutil;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.BrainStormAct;
import com.obdera.yuanjian.golessons.ui.grouptask.TaskGroupTaskAct;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.OtherTaskResultActivity;
import com.obdera.yuanjian.prepare.ui.TaskDetailActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sign.StatisticsActivity;

/**
 * Description: 基础任务跳转逻辑
 */
public class TaskNavigator {

    /**
     * Teachers are never reported. For students it sends a GET with event 11 and a 20-second
     * timeout; neither callback changes navigation.
     */
    public static void reportTaskAction(String id, String tag) {

        if (PageExtra.isTeacher()) {
            return;
        }
        String statLogUrl = new ApiRequestBuilder().getStatLogUrl(11, id, tag);
        StringRequestHelper.getWithTimeout(statLogUrl, new StringRequestHelper.HttpCallback() {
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
        }, 20000);
    }

    /**
     * Same as openTaskByType with no source action, so the per-status helpers decide the screen.
     */
    public static void openTask(Context context, GsonMyTaskList.TaskListEntity task) {
        openTaskByType(context, task, null);
    }

    /**
     * fromAction "AttendClassAdapter" skips the status checks and opens subtypes 1 to 3 in mode 3
     * directly. Report tags are subtype plus detail ID: subtype 2 with detail 57 gives "2_57".
     */
    public static void openTaskByType(Context context, GsonMyTaskList.TaskListEntity task, String fromAction) {
        String taskID = task.getDetailID();
        try {
            // Called on the task type ID directly, so a null value throws here and is caught and
            // printed by the outer catch.
            if (task.getTaskTypeID().equals("2")) {
                String type = task.getType();
                String curStatus = task.getCurStatus();
                int status = 0;
                // An unparsable status is printed and status stays 0, which is then passed to the
                // mode checks.
                try {
                    status = Integer.parseInt(curStatus);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if ("1".equals(type)) {//投票
                    reportTaskAction(task.getDailyTaskID(), "1_" + task.getDetailID());
                    if ("AttendClassAdapter".equals(fromAction)) {
                        VoteAskMainAct.startVoteAskTask(context, taskID, 3, "", task.getDailyTaskID());
                    } else {
                        openVoteTask(context, task, status);
                    }

                } else if ("2".equals(type)) {
                    reportTaskAction(task.getDailyTaskID(), "2_" + task.getDetailID());
                    if ("AttendClassAdapter".equals(fromAction)) {
                        BrainStormAct.launchWithTask(context, taskID, 3, task.getDailyTaskID(), task.getCourseID(), "1".equals(task.getIsScore()));
                    } else {
                        openBrainStormTask(context, task, status);
                    }


                } else if ("3".equals(type)) {
                    reportTaskAction(task.getDailyTaskID(), "3_" + task.getDetailID());
                    if ("AttendClassAdapter".equals(fromAction)) {
                        TaskGroupTaskAct.start9(context, taskID, 3, task.getDailyTaskID(), "1".equals(task.getIsScore()),task.getCourseID(),"");
                    } else {
                        openGroupTask(context, task, status);
                    }

                } else if ("4".equals(type)) {
                    // From that source the test opens without a report. On the other path the
                    // report is sent before routing by status.
                    if ("AttendClassAdapter".equals(fromAction)) {
                        // Clears this task's stored lesson-test value before the test screen
                        // opens.
                        AppPreferences.getInstance().removeKey("action_lesson_test_4_" + taskID);
                        openLessonTest(context, status, taskID, task.getDailyTaskID());
                    } else {
                        reportTaskAction(task.getDailyTaskID(), "4_" + task.getDetailID());
                        openLessonAction(context, task, status);
                    }


                }
            } else {
                // Non-type-2 tasks: teachers see the result screen and are not reported; students
                // are reported with an empty tag and see the detail page.
                if (PageExtra.isTeacher()) {
                    OtherTaskResultActivity.launch(context, task);
                } else {
                    reportTaskAction(task.getDailyTaskID(), "");
                    openTaskDetailPage(context, task);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent is built with the application context but started from the caller's context.
     * sceneTeachUserID is both the action ID and part of the result URL.
     */
    public static void openTestResult(Context context, String sceneTeachUserID, String recordID, String taskID) {
        Intent intent = new Intent(BaseApplication.appContext, StatisticsActivity.class);
        intent.putExtra("title", "随堂测结果");
        LessonRequestBuilder builder = new LessonRequestBuilder();
        String url = builder.getLessonTestTaskResultUrl(sceneTeachUserID, recordID, taskID);
        intent.putExtra("url", url);
        intent.putExtra("actionId", sceneTeachUserID);
        context.startActivity(intent);
    }

    private static void openTaskDetailPage(Context context, GsonMyTaskList.TaskListEntity task) {
        TaskDetailActivity.start(context,task);
    }


    /**
     * Mode one shows "not started". In mode two, teachers open the brainstorm in mode 1 and
     * students get the detail page. Mode zero opens mode 3 for everyone. If no mode matches,
     * nothing happens.
     */
    private static void openBrainStormTask(Context context, GsonMyTaskList.TaskListEntity task, int state) {
//头脑风暴
        final String taskID = task.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isModeOne(state)) {
            ToastUtil.showToast(context, "任务暂未开始");

        } else if (ActivityStateUtil.isModeTwo(state)) {
            if (isTeacher) {
                BrainStormAct.launchWithTask(context, taskID, 1, task.getDailyTaskID(), task.getCourseID(), "1".equals(task.getIsScore()));
            } else {
                TaskDetailActivity.start(context, task);
            }

        } else if (ActivityStateUtil.isModeZero(state)) {
            BrainStormAct.launchWithTask(context, taskID, 3, task.getDailyTaskID(), task.getCourseID(), "1".equals(task.getIsScore()));
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. The detail ID travels as
     * "SceneTeachUserID" and the daily ID as "taskId", with recordType "4" and locationDesc "3"
     * fixed.
     */
    public static void openLessonTest(Context context, int state, String taskID, String dailyID) {
        Intent intent = new Intent(context, GBDoQuestionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cmd", 1);
        intent.putExtra("SceneTeachUserID", taskID);
        intent.putExtra("recordType", "4");
        intent.putExtra("locationDesc", "3");
        intent.putExtra("actionStatus", state);
        intent.putExtra("taskId",dailyID);
        context.startActivity(intent);
    }

    /**
     * Same mode checks as the brainstorm helper, but it launches the group task screen; mode zero
     * logs the IDs first.
     */
    private static void openGroupTask(Context context, GsonMyTaskList.TaskListEntity task, int state) {
        final String taskID = task.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isModeOne(state)) {
            ToastUtil.showToast(context, "任务暂未开始");

        } else if (ActivityStateUtil.isModeTwo(state)) {
            if (isTeacher) {
                TaskGroupTaskAct.start9(context, taskID, 1,
                        task.getDailyTaskID(), "1".equals(task.getIsScore()),task.getCourseID(),"");
            } else {
                TaskDetailActivity.start(context, task);
            }

        } else if (ActivityStateUtil.isModeZero(state)) {

            LogUtils.logError("---" + taskID + "--3" +
                    task.getDailyTaskID() + "--" + "1".equals(task.getIsScore())+ "--" + task.getCourseID());


            TaskGroupTaskAct.start9(context, taskID, 3,
                    task.getDailyTaskID(), "1".equals(task.getIsScore()),task.getCourseID(),"");

        }
    }

    /**
     * In mode two, teachers open the participant list with type "4". In mode zero, teachers see
     * the test result with the task theme passed as the record ID, while students clear the stored
     * value and open the test.
     */
    public static void openLessonAction(Context context, GsonMyTaskList.TaskListEntity task, int state) {
        final String taskID = task.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isModeOne(state)) {
            ToastUtil.showToast(context, "任务暂未开始");

        } else if (ActivityStateUtil.isModeTwo(state)) {
            if (isTeacher) {
                LessonActionPartakeStudentAct.launchWithTask(context, taskID, "4", "1",
                        1, task.getDailyTaskID(), "");
            } else {
                TaskDetailActivity.start(context, task);
            }

        } else if (ActivityStateUtil.isModeZero(state)) {
            if (isTeacher) {
                openTestResult(context, taskID, task.getTheme(), task.getDailyTaskID());
            } else {
                AppPreferences.getInstance().removeKey("action_lesson_test_4_" + taskID);
                openLessonTest(context, state, taskID, task.getDailyTaskID());
            }

        }


    }

    /**
     * Mode two sends teachers to the participant list with type "1". Mode zero opens the vote in
     * mode 3 with an empty third argument.
     */
    private static void openVoteTask(Context context, GsonMyTaskList.TaskListEntity task, int state) {

        final String taskID = task.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isModeOne(state)) {
            ToastUtil.showToast(context, "任务暂未开始");

        } else if (ActivityStateUtil.isModeTwo(state)) {
            if (isTeacher) {
                LessonActionPartakeStudentAct.launchWithTask(context, taskID, "1", "1",
                        1, task.getDailyTaskID(), "");
            } else {
                TaskDetailActivity.start(context, task);
            }

        } else if (ActivityStateUtil.isModeZero(state)) {
            LogUtils.logError("---" + taskID + "-3-" + task.getDailyTaskID());
            VoteAskMainAct.startVoteAskTask(context, taskID, 3, "", task.getDailyTaskID());
        }


    }
}
