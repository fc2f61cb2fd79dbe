/*
 * Tests the task list MyTaskActivity and provides helpers that other tests reuse. themes reads the
 * list adapter's data, tap waits until a theme is loaded and laid out before tapping it, and drag
 * synthesises a finger drag through the root view. The teacher tests reach the list through the
 * "任务" section. They check the state filter, and check a row's answer count against
 * OtherTaskResultActivity. The student test builds the activity directly from an intent.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList.TaskListEntity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "my tasks by course and state": the teacher's tasks of a course, narrowed to those that have ended. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    /** The themes of the tasks the list holds. */
    public static List<String> themes(MyTaskActivity tasks) {
        // The cast below assumes the list's adapter is a BaseQuickAdapter whose items are
        // TaskListEntity.
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        List<String> themes = new ArrayList<>();
        // Returns an empty list while no adapter is set, so waitFor conditions can poll this
        // before any data arrives.
        if (list.getAdapter() == null) return themes;
        for (Object t : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) themes.add(((TaskListEntity) t).getTheme());
        return themes;
    }

    /** Taps, as a finger does, the title of the task `theme` in the list, once the list holds it and shows. */
    public static void tap(MyTaskActivity tasks, String theme) throws Exception {
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // The theme being in the data is not enough: the tap also needs the list visible and laid
        // out with a real height.
        assertTrue(UserLogin.waitFor(() -> themes(tasks).contains(theme) && list.isShown() && list.getHeight() > 0));
        UserLogin.tap(list, theme);
    }

    /**
     * A finger on the list, `from` px below its top, moved down by `by` px (up when negative) in 400 ms, held still
     * for 300 ms and lifted.
     */
    public static void drag(View list, float from, float by) throws Exception {
        int[] at = new int[2];
        // Window coordinates of the list's top-left; x is the list's horizontal centre and y lies
        // from pixels below its top.
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + from;
        // Events go to the root view, so touch dispatch passes down through the list's parents,
        // such as a refresh layout, the way a real finger's events do.
        View window = list.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are 35 moves 20 ms apart; the first 20 step by/20 each. With by = 300, move 5 is
        // at y+75 and move 20 reaches y+300 at 400 ms. The last 15 moves repeat that point until
        // 700 ms.
        for (int i = 1; i <= 35; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + by * Math.min(i, 20) / 20, 0));
        }
        // The finger lifts at 720 ms, at the final point y + by.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 720, MotionEvent.ACTION_UP, x, y + by, 0));
        // Lets the work queued by the gesture run before the caller asserts on the result.
        UserLogin.idle(300);
    }

    @Test
    public void courseTasksNarrowToTheEndedOnes() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        // Before filtering, the course lists both tasks, in exactly this order.
        assertTrue(UserLogin.waitFor(() -> themes(tasks).equals(Arrays.asList("集合运算练习", "预习集合的概念"))));
        // a finger pulls the list down from its top: the list's refresh layout takes the drag and shows its spinner
        // (it starts the reload when the spinner's view animation ends, which Robolectric never reports to the view;
        // the filter's load below stops the spinner)
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        assertTrue(UserLogin.waitFor(() -> list.isShown() && list.getHeight() > 0));
        // The drag starts 10 px inside the list's top and pulls down 300 px.
        drag(list, 10, 300);
        // Checked right after the drag with no wait: the spinner is already on.
        assertTrue(((SwipeRefreshLayout) tasks.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        UserLogin.tap(tasks.findViewById(R.id.search_status));
        // The state popup's content view is itself the ListView of states.
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UserLogin.tapItem(states, 3); // 已结束
        assertTrue(UserLogin.waitFor(() -> themes(tasks).equals(Arrays.asList("集合运算练习"))));
    }

    @Test
    public void aTaskRowCountsTheAnswersItsResultsShow() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        // 集合运算练习: two of the four students of its classes 2001 and 2002 answered
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(tasks, "2/4")));
        tap(tasks, "集合运算练习");
        OtherTaskResultActivity results = UserLogin.open(tasks, OtherTaskResultActivity.class);
        screens.add(0, results);
        // Waits for the "/4" total; the answered count sits in its own view, jointask_num.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(results, "/4")));
        assertEquals("2", ((TextView) results.findViewById(R.id.jointask_num)).getText().toString());
    }

    /** Job "a student's tasks": the course label opens its filter, and the screen stays. */
    @Test
    public void aStudentsCourseLabelOpensItsFilter() throws Exception {
        screens.add(UserLogin.student());
        // Built directly from an intent rather than through a home-screen section.
        Intent intent = new Intent(BaseApplication.appContext, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyTaskActivity mine = Robolectric.buildActivity(MyTaskActivity.class, intent).setup().get();
        screens.add(0, mine);
        UserLogin.tap(mine.findViewById(R.id.course_name));
        // The test asserts only that the filter popup is showing, not what it lists.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
