/*
 * Opens the lesson preparation list from a course's nav bar menu and checks its lessons, its
 * filters and a lesson's step count. section() takes home to 课程, the first course and the named
 * menu row, recording every opened screen in screens, newest first. tearDown hands that list to
 * LessonsDetailListActTest.end. rows() unwraps the list's header adapter so counts cover lessons
 * only. The step test walks the lifecycle by hand: the list is paused and stopped while a lesson
 * and a new task are open, then restarted and resumed so that it loads again.
 */
package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.prepare.ui.CreateTaskActivity;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.ts.bean.TeaCoursePopBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job "lesson preparation list": a course's lessons, and those still to prepare. */
@RunWith(RobolectricTestRunner.class)
public class TeaPrepareCourseListActivityTest {

    /**
     * Every screen a test opens, newest at index 0, so the one in front comes first.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        // The opened screens go to LessonsDetailListActTest.end after each test.
        LessonsDetailListActTest.end(screens);
    }

    /** From the teacher's home: 课程, the course 高一数学, and the section of its nav bar named `section`, opened. */
    public static <T extends Activity> T section(MainActivity home, String section, Class<T> type, List<Activity> screens)
            throws Exception {
        UserLogin.click(home, "课程");
        CurriculumHomeActivity courses = UserLogin.open(home, CurriculumHomeActivity.class);
        RecyclerView list = courses.findViewById(R.id.list);
        // The course list fills from the stub, so this waits until the adapter is set and at least
        // one row is laid out.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // The first row's clickArea opens its course; with the stub's courses it is 高一数学.
        UserLogin.tap(list.getChildAt(0).findViewById(R.id.clickArea));
        TeaCourseActivity course = UserLogin.open(courses, TeaCourseActivity.class);
        // Added course, courses, home in that order, behind the section screen that goes in at
        // index 0 below.
        Collections.addAll(screens, course, courses, home);
        UserLogin.tap(course.findViewById(R.id.ll_header_tab_nav));
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.target_container);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every menu row named `section` is tapped, so a name found on no row opens nothing
            // and the open below does not find its screen.
            if (section.equals(((TeaCoursePopBean) items.getAdapter().getItem(i)).name)) UserLogin.tapItem(items, i);
        }
        T screen = UserLogin.open(course, type);
        // The section screen is put in front of the others.
        screens.add(0, screen);
        return screen;
    }

    public static ListAdapter rows(ListView list) {
        // With header or footer views the ListView wraps its adapter in a HeaderViewListAdapter,
        // whose count includes those views; unwrapping counts only the lessons, e.g. 3 lessons
        // under one header give 3, not 4.
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void lessonsAndThoseStillToPrepare() throws Exception {
        TeaPrepareCourseListActivity screen = section(UserLogin.teacher(), "备课", TeaPrepareCourseListActivity.class, screens);
        ListView list = screen.findViewById(R.id.list);
        // The course has three lessons in the first class shown.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 3));
        // the lesson's date with its teaching week
        String date = ((TextView) rows(list).getView(0, null, list).findViewById(R.id.prepare_lesson_main_tv_date)).getText().toString();
        // A date such as dddd-dd-dd followed by the teaching week 7 in full-width brackets; the
        // text itself is the message if the match fails.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}（第7周）"));
        UserLogin.tap(screen.findViewById(R.id.type_name));
        // The state popup's content view is itself the ListView of states.
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UserLogin.tapItem(states, 2); // 未备课
        // A short wait lets the filter run before the rows are counted.
        UserLogin.idle(100);
        assertEquals(2, rows(list).getCount()); // only 集合的运算 is prepared
    }

    /** The 环节 that the row of 集合的运算 (the second lesson) reads. */
    private static String steps(ListView list) throws Exception {
        // ListView positions count header views first, so the headers' count plus 1 reaches the
        // second lesson's row.
        return ((TextView) UserLogin.item(list, list.getHeaderViewsCount() + 1).findViewById(R.id.prepare_lesson_main_tv_steps))
                .getText().toString();
    }

    @Test
    public void preparedLessonCountsItsSteps() throws Exception {
        TeaPrepareCourseListActivity screen = section(UserLogin.teacher(), "备课", TeaPrepareCourseListActivity.class, screens);
        UserLogin.tap(screen.findViewById(R.id.class_name));
        // Switches to class 高一(2)班 in the class popup.
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "高一(2)班");
        ListView list = screen.findViewById(R.id.list);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 3));
        assertEquals("环节：0个", steps(list)); // 5002, nothing in it yet
        UserLogin.tap(list, "集合的运算");
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Paused and stopped as Android does under the lesson screen, so the later restart runs
        // the list's reload.
        android.callActivityOnPause(screen);
        android.callActivityOnStop(screen);
        PrepareDetailListActivity lesson = UserLogin.open(screen, PrepareDetailListActivity.class);
        screens.add(0, lesson);
        // empty: its title shows whole in the window, and its add button comes into reach
        ListView activities = lesson.findViewById(R.id.activityListView);
        // The lesson has no activities yet, so the list is empty once its adapter is set.
        assertTrue(UserLogin.waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 0));
        TextView title = lesson.findViewById(R.id.lessonTitleView);
        Rect seen = new Rect();
        // A visible rect of the title's full height means the title is not cut off by the window.
        assertTrue(title.length() > 0 && title.getHeight() > 0 && title.getGlobalVisibleRect(seen) && seen.height() == title.getHeight());
        UserLogin.tap(lesson.findViewById(R.id.bottomAdd));
        // The add button opens a dialog whose 发布任务 opens the task screen.
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布任务");
        CreateTaskActivity task = UserLogin.open(lesson, CreateTaskActivity.class);
        screens.add(0, task);
        ((EditText) task.findViewById(R.id.task_title_edit)).setText("预习集合的运算");
        ((EditText) task.findViewById(R.id.bean_count_edit)).setText("3");
        UserLogin.tap(task.findViewById(R.id.bar_right));
        // The confirm dialog's exit button publishes the task.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        assertTrue(UserLogin.waitFor(task::isFinishing)); // published into the lesson
        // The lesson screen's left button leaves it for the list.
        UserLogin.tap(lesson.findViewById(R.id.leftButton));
        UserLogin.close(task, lesson);
        // back on the list, which loads again
        android.callActivityOnRestart(screen);
        android.callActivityOnStart(screen);
        android.callActivityOnResume(screen);
        // and its fragments resume at once, as Android's performResume does, before the list's answer comes
        ReflectionHelpers.callInstanceMethod(screen, "onPostResume");
        assertTrue(UserLogin.waitFor(() -> rows(list).getCount() == 3));
        // The published task is the lesson's one step now, up from 0.
        assertEquals("环节：1个", steps(list));
    }
}
