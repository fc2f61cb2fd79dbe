package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.phone.entity.SignInPluger;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.sence.db.SenceDbHelper;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.sign.iview.activity.GestureSignActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Student01 signs in to the lesson in progress. Nothing builds SignInPluger, so the screen opens with the Intent
 * its start builds; the lesson is stored in the timetable (sence.db) as SenceManager stores it, starting 5
 * minutes ago, since the stand-in's lessons are at fixed hours.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        // a fresh sence.db for this test's application
        java.lang.reflect.Field db = SenceDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    public static SignInActivity open(String syllabusId) throws Exception {
        MainActivity home = UserLogin.student();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        SyllabusInfo lesson = new SyllabusInfo();
        lesson.setSyllabusID(syllabusId);
        lesson.setCourse("数学");
        lesson.setTeacher("王老师");
        lesson.setLessonDate(f.format(new Date(now)).substring(0, 10));
        lesson.setStartTime(f.format(new Date(now - 300000)));
        lesson.setEndTime(f.format(new Date(now + 2400000)));
        SenceDao.insert(home, lesson, 0);
        // the phone is on the school's Wi-Fi
        shadowOf((ConnectivityManager) home.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("XHSY-Classroom");
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        new SignInPluger("签到", "sign").start(home);
        SignInActivity screen = UserLogin.open(home, SignInActivity.class);
        View sign = screen.findViewById(R.id.sign_button);
        assertTrue(UserLogin.waitFor(() -> sign.getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void signsInByTheSchoolWifiAndSeesItInTheHistory() throws Exception {
        SignInActivity screen = open("8001");
        screen.findViewById(R.id.sign_button).performClick();
        assertTrue(UserLogin.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(SignRoutes.lessons.get("8001").signed.containsKey("40001"));

        // the title bar's right button opens the history page of the stand-in
        screen.findViewById(com.obdera.webcast.R.id.bar_right).performClick();
        SignHistoryActivity history = UserLogin.open(screen, SignHistoryActivity.class);
        String url = ((ShadowWebView) shadowOf(find(history.getWindow().getDecorView()))).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("第1节 函数的单调性：已签到"));
            assertTrue(page, page.contains("第5节 函数的奇偶性：未签到"));
        }
    }

    /** The teacher chose gesture 0-1-4-7: the sign button opens the gesture pad. */
    @Test
    public void signsInByTheTeachersGesture() throws Exception {
        SignRoutes.lessons.get("8001").signType = 3;
        SignRoutes.lessons.get("8001").signPwd = "0147";
        SignInActivity sign = open("8001");
        sign.findViewById(R.id.sign_button).performClick();
        GestureSignActivity screen = UserLogin.open(sign, GestureSignActivity.class);
        View pad = ((ViewGroup) screen.findViewById(R.id.Container_fl)).getChildAt(0);
        int cell = pad.getResources().getDisplayMetrics().widthPixels / 3;
        long t = SystemClock.uptimeMillis();
        int[] ids = {0, 1, 4, 7};
        for (int i = 0; i < ids.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    ids[i] % 3 * cell + cell / 2, ids[i] / 3 * cell + cell / 2, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SignRoutes.lessons.get("8001").signed.containsKey("40001"));
    }

    private static android.webkit.WebView find(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
