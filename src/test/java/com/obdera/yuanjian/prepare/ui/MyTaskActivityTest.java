package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    /** The task list once it holds `count` rows, laid out as the screen shows it. */
    public static RecyclerView rows(MyTaskActivity tasks, int count) throws Exception {
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The row of the task list that shows `title`. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.item_task_title)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no task " + title);
    }

    @Test
    public void courseTasksNarrowToTheEndedOnes() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        row(rows(tasks, 2), "预习集合的概念");
        tasks.findViewById(R.id.search_status).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(null, 3, 3); // 已结束
        row(rows(tasks, 1), "集合运算练习");
    }
}
