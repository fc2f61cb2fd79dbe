package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.sence.db.SenceDbHelper;
import com.obdera.yuanjian.phone.sence.db.SenceProvider;
import com.obdera.yuanjian.sign.iview.activity.GestureSignActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Student01 signs in to lesson 8001 (class 2001, now in progress) from SignInActivity, as TeaGoLessonFragment
 * opens it: by the school's Wi-Fi (the stand-in's default for 8001) or by the gesture the teacher set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
        PageExtra.setIsTeacher(false);
        // the timetable as SenceManager.fetchSyllabus stores it: lesson 8001 began 5 minutes ago
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        SyllabusInfo lesson = new SyllabusInfo();
        lesson.setSyllabusID("8001");
        lesson.setCourse("数学");
        lesson.setTeacher("王老师");
        lesson.setLessonDate(f.format(new Date(now)).substring(0, 10));
        lesson.setStartTime(f.format(new Date(now - 300000)));
        lesson.setEndTime(f.format(new Date(now + 2400000)));
        // the manifest's provider, which Robolectric does not install by itself, on a fresh sence.db
        java.lang.reflect.Field db = SenceDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        Robolectric.setupContentProvider(SenceProvider.class, "com.obdera.yuanjian.SenceProvider");
        SenceDao.insert(app, lesson, 0);
        network(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("XHSY-Classroom");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private void network(boolean on) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** As TeaGoLessonFragment's "签到" button starts it; waits for the sign type and the list of who signed. */
    private SignInActivity open() throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class,
                new Intent(app, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        View sign = screen.findViewById(R.id.sign_button);
        waitFor(() -> toast("获取签到方式成功") && sign.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast(), toast("获取签到方式成功") && sign.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void signsInByTheSchoolWifi() throws Exception {
        SignInActivity screen = open();
        screen.findViewById(R.id.sign_button).performClick();
        waitFor(() -> toast("签到成功"));
        assertTrue(toast("签到成功"));
        assertTrue(SignRoutes.lessons.get("8001").signed.containsKey("40001"));
    }

    @Test
    public void wifiSignInWithoutNetworkIsRefused() throws Exception {
        SignInActivity screen = open();
        network(false);
        screen.findViewById(R.id.sign_button).performClick();
        assertTrue(toast("请连接网络"));
        assertTrue(SignRoutes.lessons.get("8001").signed.isEmpty());
    }

    /** Draws the gesture through the given points of the 3x3 grid (ids 0-8, row by row). */
    private static void draw(GestureSignActivity screen, int... ids) {
        View pad = ((ViewGroup) screen.findViewById(R.id.Container_fl)).getChildAt(0);
        int cell = pad.getResources().getDisplayMetrics().widthPixels / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ids.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    ids[i] % 3 * cell + cell / 2, ids[i] / 3 * cell + cell / 2, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The gesture screen the sign button opens when the teacher chose gesture 0-1-4-7. */
    private GestureSignActivity gesture() throws Exception {
        SignRoutes.lessons.get("8001").signType = 3;
        SignRoutes.lessons.get("8001").signPwd = "0147";
        SignInActivity screen = open();
        screen.findViewById(R.id.sign_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GestureSignActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GestureSignActivity.class, next).setup().get();
    }

    @Test
    public void signsInByTheTeachersGesture() throws Exception {
        GestureSignActivity screen = gesture();
        draw(screen, 0, 1, 4, 7);
        waitFor(screen::isFinishing);
        assertTrue(toast("签到成功"));
        assertTrue(SignRoutes.lessons.get("8001").signed.containsKey("40001"));
    }

    @Test
    public void wrongGestureIsRefused() throws Exception {
        GestureSignActivity screen = gesture();
        draw(screen, 0, 1, 2);
        assertEquals("手势错误，您还可以尝试4次", ((TextView) screen.findViewById(R.id.SignFrequency_tv)).getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(SignRoutes.lessons.get("8001").signed.isEmpty());
    }

    /** Job "sign-in history": the title bar's right button opens the history page of the stand-in. */
    @Test
    public void historyShowsTheStudentsSignIns() throws Exception {
        SignRoutes.lessons.get("8001").signed.put("40001", "2026-12-14 08:01:00");
        SignInActivity screen = open();
        screen.findViewById(com.obdera.webcast.R.id.bar_right).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignHistoryActivity.class.getName(), next.getComponent().getClassName());
        SignHistoryActivity history = Robolectric.buildActivity(SignHistoryActivity.class, next).setup().get();
        String url = ((ShadowWebView) shadowOf(find(history.getWindow().getDecorView()))).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("第1节 函数的单调性：已签到 2026-12-14 08:01:00"));
            assertTrue(page, page.contains("第5节 函数的奇偶性：未签到"));
        }
    }

    @Test
    public void historyWithoutNetworkShowsRetry() throws Exception {
        network(false);
        SignHistoryActivity history = Robolectric.buildActivity(SignHistoryActivity.class,
                new Intent(app, SignHistoryActivity.class)).setup().get();
        assertTrue(shows(history.getWindow().getDecorView(), "加载失败，请连接网络重试！"));
    }

    private static android.webkit.WebView find(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
