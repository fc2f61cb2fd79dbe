package com.obdera.yuanjian.ts.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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

/** Job "prepare a lesson": the course's lessons for a class, and the ones still to prepare. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeaPrepareCourseListActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        AppPreferences.getInstance3().putString("classList",
                "[{\"classID\":2001,\"className\":\"高一(1)班\",\"studentNum\":2},{\"classID\":2002,\"className\":\"高一(2)班\",\"studentNum\":1}]");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void lessonsAndThoseStillToPrepare() throws Exception {
        // started as CoursePopWindow starts it for the course's "备课" section
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TeaPrepareCourseListActivity.class)
                .putExtra("courseID", "101").putExtra("cwareID", "501").putExtra("cwName", "高一数学").putExtra("cwID", "cw101");
        TeaPrepareCourseListActivity screen = Robolectric.buildActivity(TeaPrepareCourseListActivity.class, start).setup().get();
        ListView list = screen.findViewById(R.id.list);
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || rows(list).getCount() == 0)
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, rows(list).getCount());

        screen.findViewById(R.id.type_name).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(null, 2, 2); // 未备课
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rows(list).getCount());
    }
}
