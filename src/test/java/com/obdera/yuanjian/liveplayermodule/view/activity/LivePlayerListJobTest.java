package com.obdera.yuanjian.liveplayermodule.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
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

/** Job "the live player module's list": LivePlayerListActivity as ZhiBoPluger starts it (no extras). */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LivePlayerListJobTest {

    private LivePlayerListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setUid("40001");
        activity = Robolectric.buildActivity(LivePlayerListActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_show_item);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() == 0
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void openCourseEntersTheLiveClassroom() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("高一数学 直播课", ((TextView) list.getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), started.getComponent().getClassName());
        assertEquals("40001", Global.userId);
    }

    @Test
    public void courseNotYetOpenIsRefused() {
        list.getChildAt(1).performClick();
        assertEquals("暂未开通 ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
