package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList.TaskListEntity;
import com.obdera.yuanjian.prepare.view.EditTextWithMultiImage;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "do a task and submit an answer": a student opens a running task of his class and answers it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("40001");
        PageExtra.setIsTeacher(false);
        ModelApplication.stringCacheW.clear(); // no draft left by another test
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The task as the student's task list gives it (TaskNavigator opens students' tasks here). */
    private static TaskDetailActivity open(String dailyTaskId, String curStatus) {
        Map<String, String> t = null;
        for (Map<String, String> m : TeacherRoutes.tasks) if (m.get("dailyTaskID").equals(dailyTaskId)) t = m;
        TaskListEntity task = new TaskListEntity();
        task.setDailyTaskID(dailyTaskId);
        task.setDetailID(dailyTaskId);
        task.setCourseID(t.get("courseID"));
        task.setTheme(t.get("theme"));
        task.setInstructions(t.get("instructions"));
        task.setStartDate(t.get("startTime"));
        task.setEndDate(t.get("finishTime"));
        task.setCoins(t.get("coins"));
        task.setTaskTypeID("3");
        task.setCurStatus(curStatus);
        task.setIsRecord("0");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("detail", task);
        return Robolectric.buildActivity(TaskDetailActivity.class, start).setup().get();
    }

    @Test
    public void answerIsSubmittedToARunningTask() throws Exception {
        TaskDetailActivity detail = open("9001", "2");
        detail.findViewById(R.id.bar_right).performClick(); // 去作答
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskSubmitAnswerAndShowAnswerAct.class.getName(), next.getComponent().getClassName());

        TaskSubmitAnswerAndShowAnswerAct answer = Robolectric.buildActivity(TaskSubmitAnswerAndShowAnswerAct.class, next).setup().get();
        ((EditTextWithMultiImage) answer.findViewById(R.id.et_image_list)).setText("集合是确定的对象的全体");
        answer.findViewById(R.id.bar_right).performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        assertTrue(waitFor(answer::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = TeacherRoutes.answers.get(TeacherRoutes.answers.size() - 1);
        assertEquals("9001", stored.get("dailyTaskID"));
        assertEquals("40001", stored.get("userID"));
        assertEquals("集合是确定的对象的全体", stored.get("answer"));
    }

    @Test
    public void endedTaskIsNotAnswered() {
        TaskDetailActivity detail = open("9002", "0");
        detail.findViewById(R.id.bar_right).performClick();
        assertEquals("任务已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
