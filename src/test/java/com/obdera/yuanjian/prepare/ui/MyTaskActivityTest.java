package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList.TaskListEntity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.taskutil.TaskNavigator;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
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

    /** The themes of the tasks the list holds. */
    public static List<String> themes(MyTaskActivity tasks) {
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        List<String> themes = new ArrayList<>();
        if (list.getAdapter() == null) return themes;
        for (Object t : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) themes.add(((TaskListEntity) t).getTheme());
        return themes;
    }

    /**
     * Taps the task `theme` of the list, once the list holds it: what the row's tap runs (TaskListFragment's
     * item click hands the row's task to TaskNavigator.openTask).
     */
    public static void tap(MyTaskActivity tasks, String theme) throws Exception {
        assertTrue(UserLogin.waitFor(() -> themes(tasks).contains(theme)));
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        TaskNavigator.openTask(tasks, (TaskListEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()
                .get(themes(tasks).indexOf(theme)));
    }

    @Test
    public void courseTasksNarrowToTheEndedOnes() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        assertTrue(UserLogin.waitFor(() -> themes(tasks).equals(Arrays.asList("集合运算练习", "预习集合的概念"))));
        tasks.findViewById(R.id.search_status).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(null, 3, 3); // 已结束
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
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(results, "/4")));
        assertEquals("2", ((TextView) results.findViewById(R.id.jointask_num)).getText().toString());
    }
}
