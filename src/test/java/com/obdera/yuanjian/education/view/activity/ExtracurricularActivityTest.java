package com.obdera.yuanjian.education.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.SpUtils;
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

/**
 * Job "extracurricular activities": the teacher's activity list (ExtracurricularActivity) and the
 * student's (StudentExtracurricularActivity), started as CeShiPluger starts them (no extras).
 */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExtracurricularActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        // the first-open guide overlays are not part of this job
        SpUtils.putBoolean2("is_first_open", false);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitFor(RecyclerView list) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() == 0
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void teacherSeesTheActivitiesHeMade() throws Exception {
        PageExtra.setUid("30001");
        ExtracurricularActivity a = Robolectric.buildActivity(ExtracurricularActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.show_item_rv);
        waitFor(list);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("校园读书月", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_title)).getText().toString());
    }

    @Test
    public void studentGroupLeaderSeesHisClassActivities() throws Exception {
        PageExtra.setUid("40001");
        StudentExtracurricularActivity a = Robolectric.buildActivity(StudentExtracurricularActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.show_item_rv);
        waitFor(list);
        // class 2001 takes part in 8001 and 8002; student01 leads a group in 8001
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.group_leader_tv).getVisibility());
    }

    @Test
    public void unknownUserGetsTheServersRefusalAndTheEmptyPage() throws Exception {
        PageExtra.setUid("99999");
        StudentExtracurricularActivity a = Robolectric.buildActivity(StudentExtracurricularActivity.class).setup().get();
        waitFor((RecyclerView) a.findViewById(R.id.show_item_rv));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_page_rl).getVisibility());
    }
}
