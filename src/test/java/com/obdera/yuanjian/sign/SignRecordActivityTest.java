package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.entity.SignHistory;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Teacher01's sign records of 数学 (5001) this week: lessons 8001, 8002 (class 2001, 2 students) and 8003 (2002). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignRecordActivityTest {

    private ActivityController<SignRecordActivity> controller;

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("30001");
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
    }

    @After
    public void stopBackend() {
        if (controller != null) controller.destroy();
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** As CoursePopWindow starts it (tag "2"). */
    private SignRecordActivity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignRecordActivity.class)
                .putExtra("cwName", "数学").putExtra("courseID", courseId);
        controller = Robolectric.buildActivity(SignRecordActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void listsTheWeeksLessonsWithTheirSignInsAndOpensOne() throws Exception {
        SignRoutes.lessons.get("8001").signed.put("40001", "2026-12-14 08:01:00");
        SignRecordActivity screen = open("5001");
        ListView list = screen.findViewById(R.id.list_view);
        // row 0 is the pull-refresh header
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals(3 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        SignHistory first = (SignHistory) list.getAdapter().getItem(1);
        assertEquals("8001", first.syllabusID);
        assertEquals("1", first.signedCoun);
        assertEquals("2", first.classCoun);

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("subject_id"));
    }

    @Test
    public void courseWithoutLessonsShowsTheEmptyView() throws Exception {
        SignRecordActivity screen = open("5999");
        View list = screen.findViewById(R.id.list_view);
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }
}
