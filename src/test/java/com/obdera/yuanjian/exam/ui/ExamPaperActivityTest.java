package com.obdera.yuanjian.exam.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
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

/** The paperless mock exam home (ExamPaperActivity, as NoPaperPluger starts it) opens a course's computer-based exam. */
// BaseApplication until ModelApplication builds
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamPaperActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        PageExtra.setUid("40001");
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsMockExamCoursesAndOpensTheWebExam() throws Exception {
        ExamPaperActivity a = Robolectric.buildActivity(ExamPaperActivity.class).setup().get();
        ListView list = a.findViewById(R.id.xlv_course_list);
        for (long end = System.currentTimeMillis() + 15000; rows(list) == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the one course of the mock exam system (5002 is a practice course)
        assertEquals("last request " + StubServer.lastPath(), 1, rows(list));
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ExamWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("eduSubjectID"));
    }

    @Test
    public void offlineWithNothingCachedIsRefused() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ExamPaperActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
