package com.obdera.yuanjian.daysign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Student01's daily check-in: the stand-in holds the two days before today (5 + 6 experience). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentSignActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String text(StudentSignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** As MainActivity starts it. */
    private StudentSignActivity open() throws Exception {
        StudentSignActivity a = Robolectric.buildActivity(StudentSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentSignActivity.class)).setup().get();
        waitFor(() -> !text(a, R.id.sign_sum_value_tv).isEmpty());
        return a;
    }

    @Test
    public void checkInTodayAddsADayInARow() throws Exception {
        StudentSignActivity a = open();
        assertEquals("2天", text(a, R.id.sign_sum_value_tv));
        assertEquals("11", text(a, R.id.sign_exp_value_tv));
        assertTrue(a.findViewById(R.id.sign_sign_btn_tv).isEnabled());

        a.findViewById(R.id.sign_sign_btn_tv).performClick();
        waitFor(() -> "3天".equals(text(a, R.id.sign_sum_value_tv)));
        assertTrue(SignRoutes.dailySigns.get("40001").contains(SignRoutes.day(0)));
        assertEquals("3天", text(a, R.id.sign_continue_tv));
        assertEquals("18", text(a, R.id.sign_exp_value_tv));
        assertFalse(a.findViewById(R.id.sign_sign_btn_tv).isEnabled());
    }

    @Test
    public void secondCheckInTheSameDayIsRefused() throws Exception {
        SignRoutes.dailySigns.get("40001").add(SignRoutes.day(0));
        StudentSignActivity a = open();
        assertFalse(a.findViewById(R.id.sign_sign_btn_tv).isEnabled());
        a.findViewById(R.id.sign_sign_btn_tv).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals("3天", text(a, R.id.sign_sum_value_tv));
    }
}
