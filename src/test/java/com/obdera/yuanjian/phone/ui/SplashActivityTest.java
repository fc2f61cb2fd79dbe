/*
 * Runs the launcher from a fresh start against the stub server, with the first-run guide switched
 * off in setUp unless a test turns it back on. Each test builds SplashActivity, advances the main
 * looper 1.1 s and then taps allow or refuse on the latest dialog. `next` then pumps the looper
 * until the splash starts its next screen. The paths covered are: key fetched and login opened,
 * key refused and login opened anyway, guide before login, refusal of both dialogs, and a saved
 * session going straight home, or back to login once the password changed on the server.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher: privacy consent, then the key request and the way on; a saved session logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        // Off by default so that consent leads straight to the login;
        // `firstRunShowsTheGuideBeforeLogin` sets it back to true.
        AppPreferences.getInstance().setShowGuide(false);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** Idles the main looper until the splash screen starts its next screen. */
    private static Intent next(Activity splash) throws Exception {
        // The cap is 15 s, with 100 ms looper steps and 20 ms real sleeps so replies from the stub
        // server can come in between them. Returns null on timeout, which the tests' assertNotNull
        // then reports.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent i = shadowOf(splash).getNextStartedActivity();
            if (i != null) return i;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void consentFetchesKeyAndOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1100 ms of simulated time is advanced before the latest dialog is looked up; the tests
        // rely on that being enough for the consent dialog to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow));
        Intent i = next(splash);
        assertNotNull(i);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // A non-empty private key shows the key reply was stored, not merely that the login
        // opened.
        assertFalse(AppPreferences.getInstance().getPrivateKey().isEmpty());
    }

    /** The backend refuses the key request: the launcher goes on to the login all the same. */
    @Test
    public void refusedKeyStillOpensLogin() throws Exception {
        // Only the key route is replaced, with code "-1" and a msg, and before the splash is
        // built, so its first key request already gets the refusal.
        StubServer.routeKey("SPLASH_PRIVATE_KEY",
                c -> StubServer.Reply.json(new JSONObject().put("code", "-1").put("msg", "pkey error")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow));
        Intent i = next(splash);
        assertNotNull(i);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
    }

    /** On the first run the guide comes between consent and login; its last page's button goes on. */
    @Test
    public void firstRunShowsTheGuideBeforeLogin() throws Exception {
        AppPreferences.getInstance().setShowGuide(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow));
        Intent i = next(splash);
        // With the guide flag on, consent leads to GuideActivity first; it is built from that
        // Intent, so it runs with what the splash passed.
        assertEquals(GuideActivity.class.getName(), i.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, i).setup().get();
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.guide_vp);
        // a finger swipes page by page: a tap on the next page's picture drags it in first; the last page has the button
        UserLogin.tap(((android.view.ViewGroup) pages.getChildAt(1)).getChildAt(0));
        // Child 1 of the third page is the button; its tap must both start the login and clear the
        // show-guide flag.
        UserLogin.tap(((android.view.ViewGroup) pages.getChildAt(2)).getChildAt(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide clears the flag itself, so a later start goes from consent straight to login.
        assertFalse(AppPreferences.getInstance().isShowGuide());
    }

    @Test
    public void refusingBothDialogsExits() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // `right_btn` is the refusing button of both dialogs: the first refusal brings up a second
        // dialog, and the idle lets it show before it is looked up.
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        shadowOf(Looper.getMainLooper()).idle();
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // After the second refusal only the please_open_privacy toast is shown, and no screen is
        // started.
        assertEquals(splash.getString(R.string.please_open_privacy), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The launcher's first run: consent, then the login as student01, which saves the session. */
    private static void firstRunLogin() throws Exception {
        // Uses the app's own start path, consent and then the login screen the splash opens, so
        // the session is saved the way the app saves it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow));
        LoginActivity login = UserLogin.open(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username_edit)).setText("student01");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("Stu12345");
        UserLogin.tap(login.findViewById(R.id.login_text));
        // Reaching MainActivity shows the login succeeded, and the session is stored before the
        // test builds a second splash.
        UserLogin.open(login, MainActivity.class);
    }

    @Test
    public void savedSessionLogsInToHome() throws Exception {
        firstRunLogin();
        // A second SplashActivity in the same test acts as the next app start; with a session
        // saved it must go to MainActivity on its own.
        Intent i = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNotNull(i);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void savedSessionWithChangedPasswordGoesToLogin() throws Exception {
        firstRunLogin();
        // Only the server's record changes; the session saved on the device still holds the old
        // password, so the automatic login is refused and the launcher must fall back to
        // LoginActivity.
        StubData.byName("student01").password = "NewPass99"; // changed on another device
        Intent i = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNotNull(i);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
    }
}
