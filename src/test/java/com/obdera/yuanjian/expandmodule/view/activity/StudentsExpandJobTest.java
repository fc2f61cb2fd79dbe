package com.obdera.yuanjian.expandmodule.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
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

/** Job "read extended materials and PDFs": StudentsExpandActivity as DownloadVideoFragment starts it (vbType 2). */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentsExpandJobTest {

    private StudentsExpandActivity activity;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setUid("40001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private RecyclerView open(String videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsExpandActivity.class);
        intent.putExtra("title", "1.1 集合的概念");
        intent.putExtra("cwareID", "501");
        intent.putExtra("videoID", videoId);
        activity = Robolectric.buildActivity(StudentsExpandActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.show_item_rv);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() == 0
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    @Test
    public void materialsOfTheVideoAreListedAndOpenAsPdf() throws Exception {
        RecyclerView list = open("0001");
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("集合的概念 讲义", ((TextView) list.getChildAt(0).findViewById(R.id.tv_expand_item_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(OpenPdfActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/media/501/handout.pdf", started.getStringExtra("fileUrl"));
    }

    @Test
    public void videoWithoutMaterialsSaysSo() throws Exception {
        RecyclerView list = open("0009");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }
}
