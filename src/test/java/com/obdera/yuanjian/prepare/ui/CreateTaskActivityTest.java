/*
 * Drives the teacher's task-creation screen under Robolectric, with StubServer started before each
 * test. Both tests reach MyTaskActivity through the teacher's "任务" section. They open the
 * right-bar popup and pick its third row to reach CreateTaskActivity. The first test publishes a
 * task and reads what TeacherRoutes.tasks recorded, then logs in a student and compares the task
 * detail's start time with the recorded one. The second removes the kept class list first, then
 * checks the toast and that a time row still opens its dialog. Every opened activity goes into
 * screens, newest first, so tearDown can end them all.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "create a course task for classes": published now, it runs at once for the chosen classes and opens for their students. */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskActivityTest {

    /**
     * Activities opened during a test, newest at index 0, handed to LessonsDetailListActTest.end
     * after each test so none outlives it.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every screen opened below and every TeacherRoutes assertion depends on this server being
        // up before the first activity is built.
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void taskPublishedNowRunsForTheChosenClasses() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        UserLogin.tap(tasks.findViewById(R.id.bar_right));
        // The right-bar tap shows a popup window; its content view holds the menu list, and index
        // 2 is its third row.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        UserLogin.tap(menu.getChildAt(2)); // 其他任务
        // The new screen goes in at index 0, ahead of the list that opened it, keeping screens
        // newest first.
        CreateTaskActivity screen = UserLogin.open(tasks, CreateTaskActivity.class);
        screens.add(0, screen);
        assertTrue(UserLogin.shows(screen, "立即发布"));
        ((EditText) screen.findViewById(R.id.task_title_edit)).setText("预习第三章");
        ((EditText) screen.findViewById(R.id.bean_count_edit)).setText("5");
        // The first class is already ticked, so clicking the second makes the published classIDs
        // name both 2001 and 2002.
        UserLogin.click(screen, "高一(2)班"); // ticked with the first class, which comes ticked
        UserLogin.tap(screen.findViewById(R.id.bar_right));
        // Publishing asks for confirmation first; the confirm dialog's exitButton is the one that
        // sends the task.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        assertTrue(UserLogin.waitFor(() -> ShadowToast.showedToast("发布成功")));
        // The last recorded task is the one just published; classIDs keeps a trailing comma after
        // each ID, as in "2001,2002,".
        Map<String, String> task = TeacherRoutes.tasks.get(TeacherRoutes.tasks.size() - 1);
        assertEquals("预习第三章", task.get("theme"));
        assertEquals("2001,2002,", task.get("classIDs"));
        // published now, it opens for a student of the class with the time it was published
        screens.add(UserLogin.student());
        Intent intent = new Intent(BaseApplication.appContext, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyTaskActivity mine = Robolectric.buildActivity(MyTaskActivity.class, intent).setup().get();
        screens.add(0, mine);
        MyTaskActivityTest.tap(mine, "预习第三章");
        TaskDetailActivity detail = UserLogin.open(mine, TaskDetailActivity.class);
        screens.add(0, detail);
        // Only the first 16 characters of the recorded startTime are compared with the detail's
        // time text.
        assertEquals(task.get("startTime").substring(0, 16), ((TextView) detail.findViewById(R.id.task_detail_stat_time_tv)).getText().toString());
    }

    /** With no class list kept yet, the task screen says so and its time rows still open their pickers. */
    @Test
    public void timeRowsOpenWithoutAClassList() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        // Removed before the create screen opens, so that screen finds no class list when it
        // starts.
        AppPreferences.getInstance().removeKey("classList");
        UserLogin.tap(tasks.findViewById(R.id.bar_right));
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        UserLogin.tap(menu.getChildAt(2)); // 其他任务
        CreateTaskActivity screen = UserLogin.open(tasks, CreateTaskActivity.class);
        screens.add(0, screen);
        // No wait is needed: the toast has already been shown by the time open returns the screen.
        assertTrue(ShadowToast.showedToast("未获取到班级"));
        // Even with no classes loaded, the end-time row must still open its picker dialog.
        UserLogin.tap(screen.findViewById(R.id.end_time_layout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
