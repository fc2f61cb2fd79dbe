/*
 * Drives the student's way from the task list to a sent answer against StubServer. Each test
 * builds MyTaskActivity with the Intent a plugin would start, taps the task row, opens
 * TaskDetailActivity, taps 去作答, types into the answer screen and confirms the ExitConfirmDialog.
 * Every screen reached is put at the front of screens, so the list stays newest first for
 * tearDown. The first test reads the stored answer back from TeacherRoutes.answers. The second
 * stops the server after the confirmation has opened, so only the send itself fails.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.view.EditTextWithMultiImage;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "do a task and submit an answer": a student opens a running task of his class from his tasks and answers it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started for each test; in this file only the offline test stops it, between the
        // confirmation and its button.
        StubServer.start();
        ModelApplication.stringCacheW.clear(); // no draft left by another test
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void answerIsSubmittedToARunningTask() throws Exception {
        Activity home = UserLogin.student();
        // the student's tasks, as TaskPluger.start builds them (no grid of the first commit offers it)
        ModelApplication.hasNewTask = false;
        // FLAG_ACTIVITY_NEW_TASK is required because the Intent is started from the application
        // context, not from an activity.
        Intent intent = new Intent(BaseApplication.appContext, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start and resume, so its list is live before
        // the row is tapped.
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, intent).setup().get();
        // Tasks goes ahead of home to keep newest-first order.
        Collections.addAll(screens, tasks, home);
        MyTaskActivityTest.tap(tasks, "预习集合的概念");
        TaskDetailActivity detail = UserLogin.open(tasks, TaskDetailActivity.class);
        screens.add(0, detail);
        UserLogin.tap(detail.findViewById(R.id.bar_right)); // 去作答
        TaskSubmitAnswerAndShowAnswerAct answer = UserLogin.open(detail, TaskSubmitAnswerAndShowAnswerAct.class);
        screens.add(0, answer);
        UserLogin.tap(answer.findViewById(R.id.edit_text)); // the answer's field, under the task's words
        ((EditTextWithMultiImage) answer.findViewById(R.id.et_image_list)).setText("集合是确定的对象的全体");
        // The answer screen's right bar button raises the ExitConfirmDialog; its exitButton on the
        // next line confirms the hand-in.
        UserLogin.tap(answer.findViewById(R.id.bar_right));
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // Fails if the answer screen has not finished by the time UserLogin.waitFor stops polling.
        assertTrue(UserLogin.waitFor(answer::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The newest entry in the stub's list is the answer just posted.
        Map<String, String> stored = TeacherRoutes.answers.get(TeacherRoutes.answers.size() - 1);
        assertEquals("9001", stored.get("dailyTaskID"));
        assertEquals("40001", stored.get("userID"));
        assertEquals("集合是确定的对象的全体", stored.get("answer"));
    }

    @Test
    public void answerThatCannotBeSentLeavesTheScreenUsable() throws Exception {
        Activity home = UserLogin.student();
        ModelApplication.hasNewTask = false;
        Intent intent = new Intent(BaseApplication.appContext, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, intent).setup().get();
        Collections.addAll(screens, tasks, home);
        MyTaskActivityTest.tap(tasks, "预习集合的概念");
        TaskDetailActivity detail = UserLogin.open(tasks, TaskDetailActivity.class);
        screens.add(0, detail);
        UserLogin.tap(detail.findViewById(R.id.bar_right)); // 去作答
        TaskSubmitAnswerAndShowAnswerAct answer = UserLogin.open(detail, TaskSubmitAnswerAndShowAnswerAct.class);
        screens.add(0, answer);
        UserLogin.tap(answer.findViewById(R.id.edit_text));
        ((EditTextWithMultiImage) answer.findViewById(R.id.et_image_list)).setText("集合是确定的对象的全体");
        UserLogin.tap(answer.findViewById(R.id.bar_right));
        // The dialog was raised while the server was up, so the failure comes only from the
        // request sent by its button.
        StubServer.stop(); // the network goes away before the answer is sent
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // the loading dialog closes and says so; the answer stays on the screen to send again
        assertTrue(UserLogin.waitFor(() -> LoadingDialog.dialog == null));
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!answer.isFinishing());
    }
}
