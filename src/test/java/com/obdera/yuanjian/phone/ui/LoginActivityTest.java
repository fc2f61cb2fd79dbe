/*
 * Checks login against StubServer. login() builds LoginActivity, fills the account and password
 * fields and taps the login button. The tests then wait for a started MainActivity or for a
 * TitleDialog. Other tests use UserLogin's teacher and student shortcuts to check each role's flag
 * and home items. One test checks the session watchdog, which ends a login once the same account
 * signs in elsewhere.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.TitleDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account and password login against the stand-in; a wrong password is refused with its dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        AppPreferences.getInstance().setShowGuide(false);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private LoginActivity login(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        UserLogin.tap(login.findViewById(R.id.login_text));
        return login;
    }

    /**
     * Unlike the other files' waits, this one checks after each 50 ms idle and returns whether the
     * condition held, so callers can assert on it; it returns false after 10 seconds.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void heldPasswordOpensHome() throws Exception {
        LoginActivity login = login("student01", "Stu12345");
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so a one-slot array keeps the polled intent.
        // getNextStartedActivity consumes each intent, so one without a component is skipped and
        // polling goes on.
        assertTrue(waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent() != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // 40001 is the uid StubServer gives this account.
        assertEquals("40001", PageExtra.getUid());
    }

    @Test
    public void eachLoginSetsItsUsersRole() throws Exception {
        MainActivity home = UserLogin.teacher();
        assertTrue(PageExtra.isTeacher());
        for (String item : new String[] {"课程", "数据", "直播", "消息", "蜂值"}) {
            assertTrue(item, UserLogin.shows(home, item));
        }
        home = UserLogin.student();
        // A second login in the same test must reset the teacher flag left by the first.
        assertFalse(PageExtra.isTeacher());
        // 蜂值 is shown to the teacher but not to the student, who gets 成绩 instead.
        assertTrue(UserLogin.shows(home, "成绩"));
        assertFalse(UserLogin.shows(home, "蜂值"));
    }

    @Test
    public void watchdogKeepsTheSessionUntilTheUserLogsInElsewhere() throws Exception {
        UserLogin.student();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the first check
        // Real-time idling lets the check's HTTP reply arrive and be handled; the session is still
        // valid, so the login stays.
        UserLogin.idle(1500);
        assertTrue(PageExtra.isLogin());
        // the same user logs in on another device
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + StubServer.PORT
                + "/interface/login.php?username=student01&passwd=Stu12345").openStream()) {
            // Reading the whole body ensures the server has handled the second login before the
            // clock moves on.
            in.readAllBytes();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the next check
        // The check's reply comes back on another thread, so the logout is polled for rather than
        // asserted at once.
        assertTrue(UserLogin.waitFor(() -> !PageExtra.isLogin()));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = login("student01", "Wrong999");
        // A refused password shows a TitleDialog instead of starting a screen.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof TitleDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
