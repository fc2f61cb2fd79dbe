/*
 * Drives the player's settings screen along the student's own path from the home screen, then
 * checks what each choice leaves in AppPreferences and on screen. setUp starts StubServer and
 * reports a connected Wi-Fi network before anything is built. open() walks home, course hub,
 * course page and player, and keeps the course and player controllers in fields so tearDown can
 * end them after each test. Each test sets any device or config state the screen reads while it is
 * built, and only then calls open() once.
 */
package com.obdera.yuanjian.course.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.student.activity.StudentCourseActivity;
import com.obdera.yuanjian.student.activity.StudentCourseActivityTest;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job "player settings": the settings screen stores what the user picks; speed needs the app's own player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingActivityTest {

    /**
     * Set inside open(); if a test fails before the course page is built these stay null, which is
     * why tearDown checks them.
     */
    private ActivityController<StudentCourseActivity> course;
    private ActivityController<PlayerController> player;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before any screen exists, so every screen
        // open() passes through sees the device as online over Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // The player goes first, then the course page that started it: the reverse of the order
        // open() built them in.
        if (player != null) player.pause().stop().destroy();
        if (course != null) course.pause().stop().destroy();
        // StubServer stops only after both screens are destroyed, the mirror of setUp, where it
        // starts before anything is built.
        StubServer.stop();
    }

    /** The student's home 课程, 高一数学, video 1.1, the player's 设置 button. */
    private PlayerSettingActivity open() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.click(hub, "高一数学");
        // The course page is built from the Intent the hub's click started, so it gets the extras
        // the hub put on it.
        course = Robolectric.buildActivity(StudentCourseActivity.class, UserLogin.started(hub)).setup();
        // The returned row is not used here. List position 2 is video 1.1, because position 0 is
        // the list header and position 1 is the first chapter.
        StudentCourseActivityTest.videoRow(course.get(), 2);
        UserLogin.click(course.get(), "1.1 集合的概念");
        // Like the course page, the player is built from the Intent that the click on its title
        // started.
        player = Robolectric.buildActivity(PlayerController.class, UserLogin.started(course.get())).setup();
        UserLogin.click(player.get(), "设置");
        // The settings screen is built from the Intent the 设置 click started; the player stays open
        // beneath it until tearDown.
        return UserLogin.open(player.get(), PlayerSettingActivity.class);
    }

    @Test
    public void picksAreStored() throws Exception {
        // A 64-bit ABI is reported before open(), because the screen reads the device's state
        // while it is built and this test needs cb_speed_set to be shown and tappable.
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        PlayerSettingActivity a = open();
        // There is one tap per setting; the third tap opens a list dialog instead of toggling a
        // box.
        UserLogin.tap(a.findViewById(R.id.cb_background_play_set));
        UserLogin.tap(a.findViewById(R.id.cb_speed_set));
        UserLogin.tap(a.findViewById(R.id.cb_default_mode_set));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the dialog's list is tapped; the asserts below expect it stored as media check
        // 1 and shown as 音频.
        UserLogin.tapItem(dialog.getListView(), 1);
        // Runs the work posted to the main looper, so the dialog's choice has reached preferences
        // and the label before the asserts read them.
        shadowOf(getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance3().isPlayCheck()); // on at first: Wi-Fi only
        assertTrue(AppPreferences.getInstance3().isUseSysMediaPlayer());
        assertEquals(1, AppPreferences.getInstance3().getMediaCheck());
        assertEquals("音频", ((TextView) a.findViewById(R.id.cb_default_mode_set)).getText().toString());
    }

    @Test
    public void speedIsNotOfferedWithoutTheOwnPlayer() throws Exception {
        // The property is read as false only while open() builds the screen, then set back to true
        // so later tests in the same JVM see it as before.
        BaseConfig.getInstance().getProperties().setProperty("hasCdelPlayer", "false");
        PlayerSettingActivity a = open();
        BaseConfig.getInstance().getProperties().setProperty("hasCdelPlayer", "true");
        // These checks run after the property is restored, so what they assert is the state fixed
        // while the screen was being built.
        assertEquals(View.GONE, a.findViewById(R.id.cb_speed_set).getVisibility());
        assertEquals("您的设备不支持变速播放", ((TextView) a.findViewById(R.id.tv_hint)).getText().toString());
    }
}
