/*
 * Checks the daily check-in reached from the student's home screen from start to finish. It covers
 * the screen's totals before and after checking in, what SignRoutes records for today, the reward
 * dialog, and the rules page the screen links to. StubServer starts and stops around the single
 * test, and text lets the waits poll the totals as they change.
 */
package com.obdera.yuanjian.daysign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.education.view.view.iview.GuideViewTsHomeFirst;
import com.obdera.yuanjian.education.view.view.iview.GuideViewTsHomeFirst;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Student01's daily check-in from the home screen: the stand-in holds the two days before today (5 + 6 experience);
 * its rules tell what the next day in a row brings.
 */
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

    /**
     * Returns the view's text as a String so it can be compared with equals; an id whose view is
     * not a TextView throws ClassCastException.
     */
    private static String text(StudentSignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInTodayAddsADayInARow() throws Exception {
        MainActivity home = UserLogin.student();
        // the guide that the first home page lays over its window goes at a touch
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The guide is added on top of the decor view's children, so the test waits until the last
        // child is that guide.
        assertTrue(UserLogin.waitFor(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof GuideViewTsHomeFirst));
        // One tap on the guide removes it, so the tap on the check-in button can reach the screen
        // beneath.
        UserLogin.tap(decor.getChildAt(decor.getChildCount() - 1));
        UserLogin.tap(home.findViewById(R.id.btn_studentsign));
        StudentSignActivity a = UserLogin.open(home, StudentSignActivity.class);
        // Before today there are two days in a row and 11 experience, which is 5 plus 6 for the
        // two days before today.
        assertTrue(UserLogin.waitFor(() -> "2天".equals(text(a, R.id.sign_sum_value_tv))));
        assertEquals("11", text(a, R.id.sign_exp_value_tv));

        // The check-in tap; the totals update only once the answer arrives, so the next check
        // waits instead of reading at once.
        UserLogin.tap(a.findViewById(R.id.sign_sign_btn_tv));
        assertTrue(UserLogin.waitFor(() -> "3天".equals(text(a, R.id.sign_sum_value_tv))));
        // day(0), the key for today, must now be among user 40001's check-ins that SignRoutes
        // records.
        assertTrue(SignRoutes.dailySigns.get("40001").contains(SignRoutes.day(0)));
        assertEquals("3天", text(a, R.id.sign_continue_tv));
        // 18 = 11 + 7: today's check-in, the third in a row, adds 7, following the 5 and 6 of the
        // two days before.
        assertEquals("18", text(a, R.id.sign_exp_value_tv));
        // The button stays disabled after checking in, so a second check-in on the same day is not
        // offered.
        assertFalse(a.findViewById(R.id.sign_sign_btn_tv).isEnabled());

        // the reward's dialog goes at a touch on its score; then 签到规则: the rules, and what tomorrow's check-in brings
        Dialog reward = ShadowDialog.getLatestDialog();
        UserLogin.tap(reward.findViewById(R.id.dialog_score));
        assertFalse(reward.isShowing());
        UserLogin.click(a, "签到规则");
        SignRuleActivity rules = UserLogin.open(a, SignRuleActivity.class);
        // The rules page loads a URL into its WebView, which Robolectric does not fetch, so the
        // test opens that URL itself and reads the body as UTF-8.
        String url = shadowOf((WebView) rules.findViewById(R.id.rule_txt_wv)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The rules must reflect the new streak: three days in a row, and 8 experience
            // tomorrow, continuing 5, 6, 7.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("你已连续签到3天，明天签到可得8经验值"));
        }
    }
}
