package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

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

    @Test
    public void courseTasksNarrowToTheEndedOnes() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(tasks, "预习集合的概念") && UserLogin.shows(tasks, "集合运算练习")));
        tasks.findViewById(R.id.search_status).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(null, 3, 3); // 已结束
        assertTrue(UserLogin.waitFor(() -> !UserLogin.shows(tasks, "预习集合的概念")));
        assertTrue(UserLogin.shows(tasks, "集合运算练习"));
    }
}
