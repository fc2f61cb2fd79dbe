package com.obdera.yuanjian.daysign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.education.view.view.iview.GuideViewTsHomeFirst;
import com.obdera.yuanjian.education.view.view.iview.GuideViewTsHomeFirst;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Student01's daily check-in from the home screen: the stand-in holds the two days before today (5 + 6 experience). */
@RunWith(RobolectricTestRunner.class)
public class StudentSignActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static String text(StudentSignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInTodayAddsADayInARow() throws Exception {
        MainActivity home = UserLogin.student();
        // the guide that the first home page lays over its window goes at a touch
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        assertTrue(UserLogin.waitFor(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof GuideViewTsHomeFirst));
        UserLogin.tap(decor.getChildAt(decor.getChildCount() - 1));
        UserLogin.tap(home.findViewById(R.id.btn_studentsign));
        StudentSignActivity a = UserLogin.open(home, StudentSignActivity.class);
        assertTrue(UserLogin.waitFor(() -> "2天".equals(text(a, R.id.sign_sum_value_tv))));
        assertEquals("11", text(a, R.id.sign_exp_value_tv));

        UserLogin.tap(a.findViewById(R.id.sign_sign_btn_tv));
        assertTrue(UserLogin.waitFor(() -> "3天".equals(text(a, R.id.sign_sum_value_tv))));
        assertTrue(SignRoutes.dailySigns.get("40001").contains(SignRoutes.day(0)));
        assertEquals("3天", text(a, R.id.sign_continue_tv));
        assertEquals("18", text(a, R.id.sign_exp_value_tv));
        assertFalse(a.findViewById(R.id.sign_sign_btn_tv).isEnabled());
    }
}
