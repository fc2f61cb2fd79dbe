package com.obdera.yuanjian.teacher.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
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

/** Job "browse my courses": the course hub lists the courses the stand-in holds for the user. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CurriculumHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Started as the home grid and HomeEntryView start it; waits until the course grid or a toast shows. */
    private RecyclerView open(String uid) throws Exception {
        PageExtra.setUid(uid);
        CurriculumHomeActivity a = Robolectric.buildActivity(CurriculumHomeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    @Test
    public void teacherSeesHisCourses() throws Exception {
        RecyclerView list = open("30001");
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("高一数学", title.getText().toString());
    }

    @Test
    public void unknownUserGetsNoCourses() throws Exception {
        RecyclerView list = open("99999");
        assertEquals(null, list.getAdapter());
        assertEquals("未获取到课程信息", ShadowToast.getTextOfLatestToast());
    }
}
