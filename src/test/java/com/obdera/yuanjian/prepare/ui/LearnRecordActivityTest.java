package com.obdera.yuanjian.prepare.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job "past lesson records": the teacher's courses, then the lessons the stand-in holds for the chosen one. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LearnRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void chosenCourseShowsItsLessons() throws Exception {
        LearnRecordActivity courses = Robolectric.buildActivity(LearnRecordActivity.class).setup().get();
        ListView list = courses.findViewById(R.id.courseListView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0); // 高一数学
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("OUT_CourseID"));

        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, next).setup().get();
        ListView lessons = records.findViewById(R.id.listView);
        // XListView wraps the lesson rows between its header and footer
        waitFor(() -> lessons.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) lessons.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) lessons.getAdapter()).getWrappedAdapter();
        assertEquals(3, rows.getCount());
        TextView title = rows.getView(1, null, lessons).findViewById(R.id.lessonTitleView);
        assertEquals("集合的运算", title.getText().toString());
    }
}
