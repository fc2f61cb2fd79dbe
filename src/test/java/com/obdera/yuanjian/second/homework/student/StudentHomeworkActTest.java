package com.obdera.yuanjian.second.homework.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Student01's homework screen as HomeworkPluger opens it: the courses of class 2001 to pick from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentHomeworkActTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static StudentHomeworkAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHomeworkAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(StudentHomeworkAct.class, intent).setup().get();
    }

    @Test
    public void firstCourseIsShownAndAnotherCanBePicked() throws Exception {
        StudentHomeworkAct screen = open();
        TextView course = screen.findViewById(R.id.course_tv);
        for (long end = System.currentTimeMillis() + 10000; course.length() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("高一数学", course.getText().toString());
        screen.openCourseMenu(); // what course_tv's (debounced, ButterKnife) click calls
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        assertEquals("高一物理", course.getText().toString());
    }

    @Test
    public void offlineIsRefused() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StudentHomeworkAct screen = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法联网，请检查手机网络连接。", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.course_tv)).getText().toString());
    }
}
