/*
 * Runs the student sign-in flow end to end under Robolectric against StubServer. It also offers
 * two static helpers that other tests reuse. startWithFreshTimetable must run before any login so
 * that the timetable database belongs to the current test's application. open then makes the
 * device look connected to the school's Wi-Fi, goes through 上课 to 签到, and returns only after the
 * sign type has been loaded. The tests tap the sign button and check both the toast and the
 * sign-ins that SignRoutes recorded. Every screen a test opens is collected in one list so that
 * tearDown can close them all.
 */
package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.sence.db.SenceDbHelper;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.sign.iview.activity.GestureSignActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivity;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivityTest;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Student01 signs in to the lesson in class now (7001), which the login stored in the timetable (sence.db), from
 * 上课 → 签到 on the school's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Holds the screens opened during a test, with later screens inserted at index 0. tearDown
     * passes the whole list to UserLogin.close.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        startWithFreshTimetable();
    }

    @After
    public void stopBackend() {
        // The screens are closed before StubServer stops.
        UserLogin.close(screens.toArray(new Activity[0]));
        StubServer.stop();
    }

    /** Starts the stand-in; the sence.db helper keeps the database it opened first, so this application's is opened anew. */
    public static void startWithFreshTimetable() throws Exception {
        StubServer.start();
        // getDeclaredField throws if the singleton field is renamed, so setup fails at once
        // instead of reusing another test's database.
        java.lang.reflect.Field db = SenceDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Null is a valid target because the field is static, and setting it to null clears the
        // cached helper.
        db.set(null, null);
    }

    /** From the home screen, on the school's Wi-Fi: 上课, then 签到, once it shows its sign button and the sign type. */
    public static SignInActivity open(MainActivity home, List<Activity> screens) throws Exception {
        // Reports a connected Wi-Fi network as the active network. Together with the SSID set
        // below, this is the network state the sign screen sees.
        shadowOf((ConnectivityManager) home.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("XHSY-Classroom");
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Reaching the lesson screen goes through TeaGoLessonActivityTest's helper, so this flow
        // also depends on that helper's navigation.
        TeaGoLessonActivity day = TeaGoLessonActivityTest.open(home);
        UserLogin.click(day, "签到");
        SignInActivity screen = UserLogin.open(day, SignInActivity.class);
        // Adds the screens newest first, the same order later code keeps by inserting at index 0.
        Collections.addAll(screens, screen, day, home);
        View sign = screen.findViewById(R.id.sign_button);
        // Both conditions must hold: a visible sign button and the toast confirming that the sign
        // type was fetched. Callers therefore never tap the button before the sign type is known.
        assertTrue(UserLogin.waitFor(() -> sign.getVisibility() == View.VISIBLE && ShadowToast.showedToast("获取签到方式成功")));
        return screen;
    }

    @Test
    public void signsInByTheSchoolWifiAndSeesItInTheHistory() throws Exception {
        SignInActivity screen = open(UserLogin.student(), screens);
        UserLogin.tap(screen.findViewById(R.id.sign_button));
        assertTrue(UserLogin.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
        // The lesson's signed map is keyed by student id, and 40001 is the key of student01, who
        // signed in here.
        assertTrue(SignRoutes.lessons.get("7001").signed.containsKey("40001"));

        // the title bar's right button opens the history page of the stand-in
        UserLogin.tap(screen.findViewById(com.obdera.webcast.R.id.bar_right));
        SignHistoryActivity history = UserLogin.open(screen, SignHistoryActivity.class);
        screens.add(0, history);
        // The history screen's WebView is located by walking its view tree rather than by an id.
        android.webkit.WebView web = find(history.getWindow().getDecorView());
        String url = ((ShadowWebView) shadowOf(web)).getLastLoadedUrl();
        // the page's start and end run its loading animation (sign_loading), then hide it
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The URL the WebView was given is fetched directly from StubServer to check the rendered
        // history text.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("第1节 集合的运算：已签到"));
            assertTrue(page, page.contains("第5节 函数的奇偶性：未签到"));
        }
    }

    /** The teacher chose gesture 0-1-4-7: the sign button opens the gesture pad. */
    @Test
    public void signsInByTheTeachersGesture() throws Exception {
        // Sign type 3 selects the gesture pad. The password digits are the cell indices of the
        // pattern, so "0147" means cells 0, 1, 4 and 7.
        SignRoutes.lessons.get("7001").signType = 3;
        SignRoutes.lessons.get("7001").signPwd = "0147";
        SignInActivity sign = open(UserLogin.student(), screens);
        UserLogin.tap(sign.findViewById(R.id.sign_button));
        GestureSignActivity screen = UserLogin.open(sign, GestureSignActivity.class);
        screens.add(0, screen);
        View pad = ((ViewGroup) screen.findViewById(R.id.Container_fl)).getChildAt(0);
        // Assumes the pad fills the screen width as a 3 by 3 grid. Cell n lies in column n % 3 and
        // row n / 3. For example, with a cell size of 160, cell 4 is touched at x = 1*160+80 = 240
        // and y = 1*160+80 = 240.
        int cell = pad.getResources().getDisplayMetrics().widthPixels / 3;
        long t = SystemClock.uptimeMillis();
        int[] ids = {0, 1, 4, 7};
        for (int i = 0; i < ids.length; i++) {
            // The first cell is sent as ACTION_DOWN and the following cells as ACTION_MOVE, all
            // with the same timestamps, which traces a single stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    ids[i] % 3 * cell + cell / 2, ids[i] / 3 * cell + cell / 2, 0));
        }
        // ACTION_UP ends the stroke. Its point (0,0) falls in cell 0, which is already part of the
        // pattern.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // The gesture screen finishes once the pattern is accepted, so the toast and the recorded
        // sign-in are checked only after that.
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SignRoutes.lessons.get("7001").signed.containsKey("40001"));
    }

    /**
     * A depth-first search that returns the first WebView found, or null. A view that is not a
     * ViewGroup fails the loop condition at once.
     */
    private static android.webkit.WebView find(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
