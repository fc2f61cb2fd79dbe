package com.obdera.yuanjian.prepare.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job "my tasks by course and state": the teacher's tasks of a course, narrowed to a class. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        AppPreferences.getInstance3().putString("classList",
                "[{\"classID\":2001,\"className\":\"高一(1)班\"},{\"classID\":2002,\"className\":\"高一(2)班\"}]");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Waits until the task list holds the given number of rows and returns the first row's title. */
    private static String firstTitle(RecyclerView list, int rows) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null
                || list.getAdapter().getItemCount() != rows) && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.item_task_title)).getText().toString();
    }

    @Test
    public void courseTasksNarrowToAClass() throws Exception {
        // started as CoursePopWindow starts it for the course's "任务" section
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class)
                .putExtra("courseID", "101").putExtra("cwName", "高一数学").putExtra("cwareID", "501");
        MyTaskActivity screen = Robolectric.buildActivity(MyTaskActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("集合运算练习", firstTitle(list, 2));

        screen.findViewById(R.id.course_name).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        classes.performItemClick(null, 2, 2); // 高一(2)班
        assertEquals("集合运算练习", firstTitle(list, 1));
    }

    @Test
    public void classFilterNeedsACourse() {
        MyTaskActivity screen = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        screen.findViewById(R.id.course_name).performClick();
        assertEquals("请先选择具体课程", ShadowToast.getTextOfLatestToast());
    }
}
