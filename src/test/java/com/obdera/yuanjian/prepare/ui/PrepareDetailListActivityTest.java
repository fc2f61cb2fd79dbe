/*
 * Covers adding a bank resource to a prepared lesson along three paths. The first publishes the
 * resource as a task through CreateTaskActivity, starting from a lesson in the "备课" list. The
 * second picks an item by 选用 for a finished lesson of the day's timetable. The third picks an item
 * from the resource's preview. Each path ends with TeacherRoutes.preparedItems recording exactly
 * one item. Results between activities are handed over with shadowOf(...).receiveResult, because
 * Robolectric does not deliver a finished activity's result to its caller by itself.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivity;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivity;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivityTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job "prepare a lesson": a prepared lesson takes a resource of the bank, as a task or as one of its items. */
@RunWith(RobolectricTestRunner.class)
public class PrepareDetailListActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
        // A static list; clearing it keeps one test's entries from reaching the next.
        NewNrepareLessonsActivity.activeActivities.clear();
    }

    /** The bank's first tab (the school's resources), once its rows are laid out. */
    private static RecyclerView schoolResources(ResourceAndActionBankAct bank) throws Exception {
        // A one-element array lets the lambda pass the found list out; the condition assigns it
        // while it checks.
        RecyclerView[] list = new RecyclerView[1];
        // The wait needs a fragment, its resource_list, and at least one laid-out child, so a tap
        // by text can hit a row.
        assertTrue(UserLogin.waitFor(() -> !bank.getSupportFragmentManager().getFragments().isEmpty()
                && (list[0] = bank.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.resource_list)) != null
                && list[0].getChildCount() > 0));
        return list[0];
    }

    @Test
    public void preparedLessonTakesATaskOnAResource() throws Exception {
        MainActivity home = UserLogin.teacher();
        TeaPrepareCourseListActivity list = TeaPrepareCourseListActivityTest.section(home, "备课",
                TeaPrepareCourseListActivity.class, screens);
        ListView lessons = list.findViewById(R.id.list);
        // The prepare list must hold its three lessons before one is tapped.
        assertTrue(UserLogin.waitFor(() -> lessons.getAdapter() != null && TeaPrepareCourseListActivityTest.rows(lessons).getCount() == 3));
        UserLogin.tap(lessons, "集合的运算"); // prepared
        PrepareDetailListActivity lesson = UserLogin.open(list, PrepareDetailListActivity.class);
        screens.add(0, lesson);
        ListView activities = lesson.findViewById(R.id.activityListView);
        // The lesson must show its four existing activities before anything is added.
        assertTrue(UserLogin.waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 4));
        UserLogin.tap(lesson.findViewById(R.id.bottomAdd)); // below the lesson's activities
        // The add dialog's decor view is searched for the "资源库" text and tapped.
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "资源库");
        ResourceAndActionBankAct bank = UserLogin.open(lesson, ResourceAndActionBankAct.class);
        screens.add(0, bank);
        UserLogin.tap(schoolResources(bank), "选用"); // 集合的概念课件
        CreateTaskActivity task = UserLogin.open(bank, CreateTaskActivity.class);
        screens.add(0, task);
        // The task title is prefilled from the chosen resource's name.
        assertEquals("集合的概念课件", ((TextView) task.findViewById(R.id.task_title_edit)).getText().toString());
        ((EditText) task.findViewById(R.id.bean_count_edit)).setText("3");
        UserLogin.tap(task.findViewById(R.id.bar_right));
        // Publishing asks for confirmation; exitButton is what sends the task.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // published, the task joins the lesson's preparation, and the bank and the task's page close
        assertTrue(UserLogin.waitFor(() -> TeacherRoutes.preparedItems.size() == 1));
        Map<String, String> item = TeacherRoutes.preparedItems.get(0);
        assertEquals("5001", item.get("prepareID"));
        // The prepared item points at the new task by its dailyTaskID, with detailType "5".
        assertEquals(TeacherRoutes.tasks.get(TeacherRoutes.tasks.size() - 1).get("dailyTaskID"), item.get("detailID"));
        assertEquals("5", item.get("detailType"));
        // Both the task page and the bank must be finishing once the task is published.
        assertTrue(UserLogin.waitFor(() -> task.isFinishing() && bank.isFinishing()));
        // in class, the lesson lists the task among those after class, and the teacher opens its answers
        LessonsDetailListAct inClass = LessonsDetailListActTest.inClass(home, screens);
        UserLogin.click(inClass, "集合的概念课件");
        // Only the started intent's target class is checked; the results screen itself is not
        // built.
        assertEquals(OtherTaskResultActivity.class.getName(), UserLogin.started(inClass).getComponent().getClassName());
    }

    @Test
    public void lessonOverTakesAResourceByItsActions() throws Exception {
        MainActivity home = UserLogin.teacher();
        TeaGoLessonActivity day = TeaGoLessonActivityTest.open(home);
        // The day screen goes in before home, so it is ended first.
        Collections.addAll(screens, day, home);
        UserLogin.click(day, "第3节"); // over: its activities can still be added to
        PrepareDetailListActivity lesson = UserLogin.open(day, PrepareDetailListActivity.class);
        screens.add(0, lesson);
        UserLogin.tap(lesson.findViewById(R.id.addActivityButton));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "资源库");
        ResourceAndActionBankAct bank = UserLogin.open(lesson, ResourceAndActionBankAct.class);
        screens.add(0, bank);
        UserLogin.tap(schoolResources(bank), "选用"); // 集合的概念课件
        // Once picked, the row reads "已选用" before the teacher leaves the bank.
        assertTrue(UserLogin.shows(bank, "已选用"));
        UserLogin.tap(bank.findViewById(R.id.bar_left));
        assertTrue(bank.isFinishing());
        // the lesson takes the picked resource back as Android hands it, and adds it to its items
        shadowOf(lesson).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertTrue(UserLogin.waitFor(() -> TeacherRoutes.preparedItems.size() == 1));
        // The prepareID differs from the 5001 of the first test, because this lesson belongs to
        // another class.
        assertEquals("5002", TeacherRoutes.preparedItems.get(0).get("prepareID")); // 高一(2)班's own prepared lesson
        assertEquals("8001", TeacherRoutes.preparedItems.get(0).get("detailID"));
        // 返回 with the title untouched, and opened again: the lesson keeps its title, and its resource opens its file
        UserLogin.tap(lesson.findViewById(R.id.leftButton));
        // Ends the lesson screen so the day screen can open it afresh.
        UserLogin.close(lesson);
        UserLogin.click(day, "第3节");
        PrepareDetailListActivity again = UserLogin.open(day, PrepareDetailListActivity.class);
        screens.add(0, again);
        UserLogin.click(again, "[课件]集合的概念课件");
        EditText theme = again.findViewById(R.id.lessonTitleView);
        assertEquals("集合的运算", theme.getText().toString());
        // timetable[1][4] holds this lesson's title, which is unchanged by the earlier 返回.
        assertEquals("集合的运算", TeacherRoutes.timetable[1][4]);
        Intent file = UserLogin.started(again);
        assertEquals(X5WebActivity.class.getName(), file.getComponent().getClassName());
        // The file path is checked only by its ending, which names resource 8001.
        assertTrue(file.getStringExtra("filepath").endsWith("/upload/resource/8001.png"));
        // the teacher renames the lesson over, and 返回 saves its title
        UserLogin.tap(theme);
        theme.setText("集合的运算复习");
        UserLogin.tap(again.findViewById(R.id.leftButton));
        // The save happens after 返回, so the test waits for the timetable entry to change.
        assertTrue(UserLogin.waitFor(() -> "集合的运算复习".equals(TeacherRoutes.timetable[1][4])));
    }

    @Test
    public void lessonTakesAResourceFromItsPreview() throws Exception {
        MainActivity home = UserLogin.teacher();
        TeaGoLessonActivity day = TeaGoLessonActivityTest.open(home);
        Collections.addAll(screens, day, home);
        UserLogin.click(day, "第3节");
        PrepareDetailListActivity lesson = UserLogin.open(day, PrepareDetailListActivity.class);
        screens.add(0, lesson);
        UserLogin.tap(lesson.findViewById(R.id.addActivityButton));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "资源库");
        ResourceAndActionBankAct bank = UserLogin.open(lesson, ResourceAndActionBankAct.class);
        screens.add(0, bank);
        // Tapping the row, not its 选用, opens the preview screen first.
        UserLogin.tap(schoolResources(bank), "集合的概念课件"); // the row itself, not its 选用: its picture opens
        X5WebActivity preview = UserLogin.open(bank, X5WebActivity.class);
        screens.add(0, preview);
        UserLogin.tap(preview.findViewById(R.id.less_button)); // the preview's select button
        assertTrue(preview.isFinishing());
        // The preview's result goes to the bank; the bank's result then goes to the lesson two
        // lines below.
        shadowOf(bank).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(bank, "已选用")));
        UserLogin.tap(bank.findViewById(R.id.bar_left));
        shadowOf(lesson).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertTrue(UserLogin.waitFor(() -> TeacherRoutes.preparedItems.size() == 1));
        // Picking from the preview records the same resource, 8001, as the 选用 path does.
        assertEquals("8001", TeacherRoutes.preparedItems.get(0).get("detailID"));
    }
}
