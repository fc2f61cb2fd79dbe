/*
 * Robolectric tests for watching recorded lectures, run with StubServer up. Each test starts where
 * `setUp` leaves it: on the home screen's 直播 entry, then the live list's 直播回放, then the first
 * course row, with its chapter screen built from the Intent that row started and chapter group 0
 * tapped. `setUp` stores that chapter screen and its list in the two fields, and every test taps
 * group 0's videos or starts a replay from there. Started Activities are never launched by
 * themselves here, so each next screen is built by hand from the Intent taken off the previous
 * one.
 */
package com.obdera.yuanjian.webcast.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obdera.live.launch.LiveRoomLauncher;
import com.obdera.webcast.R;
import com.obdera.webcastgb.ui.ReplayActivity;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Job "watch recorded lectures": WebCastBackWareActivity as the live list's right button starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class WebCastBackWareActivityTest {

    /**
     * Set by `setUp` before each test: the chapter screen built from the course row's Intent.
     */
    private Activity chapters;
    /**
     * The chapter screen's expandable list; `tapVideo` finds group 0's children in it.
     */
    private ExpandableListView list;

    /**
     * Runs queued main-looper work every 20 ms until `done` holds or 10 s pass. It never fails by
     * itself, so a timeout only shows as the next assertion failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before any screen is opened, because the screens below load their lists from it;
        // stopped again in `tearDown`.
        StubServer.start();
        // home grid 直播, then the list's 直播回放
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "直播");
        Activity live = UserLogin.open(home, WebCastListActivity.class);
        UserLogin.click(live, "直播回放");
        Activity courses = UserLogin.open(live, WebCastBackWareActivity.class);
        ListView lv = courses.findViewById(R.id.listview);
        // More than one row is needed: row 0 is the header, so a count of 1 still means no course
        // has arrived.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // row 0 is the list's pull-to-refresh header; the class 2001's two live courses follow
        UserLogin.tapItem(lv, 1);
        // `getNextStartedActivity` takes the Intent off the queue, so later tests see only what
        // their own taps start.
        Intent in = shadowOf(courses).getNextStartedActivity();
        assertEquals("高一数学 直播课", in.getStringExtra("cwName"));
        // The course row only records its Intent, so the chapter screen is built and run through
        // setup from it here.
        chapters = Robolectric.buildActivity(WebCastChapterActivity.class, in).setup().get();
        list = chapters.findViewById(R.id.chapter_list);
        // Waits until the chapters have loaded before group 0 is tapped.
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // Tapping group 0 is what lets `tapVideo` reach that group's children by flat position.
        UserLogin.tapItem(list, 0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void tapVideo(int child) throws Exception {
        // Turns (group 0, child) into a row of the flat list. With group 0 open at row 0 and
        // nothing above it, child 0 is row 1 and child 1 is row 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        UserLogin.tapItem(list, flat);
    }

    @Test
    public void recordedLectureIsPlayed() throws Exception {
        // on Wi-Fi (on mobile data the screen asks for Wi-Fi first)
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Marks the active network as a connected Wi-Fi network (subtype 0, available), so tapping
        // the video goes straight to the player.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tapVideo(0);
        Intent player = shadowOf(chapters).getNextStartedActivity();
        assertEquals(WebCastPlayerController.class.getName(), player.getComponent().getClassName());
        // The player receives a serializable List under the extra `videos`; its first element must
        // be the tapped lecture.
        Video v = (Video) ((List<?>) player.getSerializableExtra("videos")).get(0);
        assertEquals("集合的运算 回放", v.getVideoName());
        assertEquals("http://127.0.0.1:18080/media/601/0001.mp4", v.getVideoUrl());
    }

    @Test
    public void lectureWithoutRecordingIsRefused() throws Exception {
        // No network is set in this test. The refusal comes from the lecture itself, shown by the
        // toast and by nothing being started.
        tapVideo(1);
        assertEquals("该视频暂不支持录播", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chapters).getNextStartedActivity());
    }

    @Test
    public void replaySubtitlesAreTurnedOff() throws Exception {
        // a CC lecture's replay opens with the Intent LiveRoomLauncher builds; subtitles start on, a tap turns them off
        LiveRoomLauncher.enterRoom(chapters, "r601", "u601", "40001", "l601", "rec601", "");
        // The Intent `enterRoom` started is taken off the queue and used to build the replay
        // screen.
        Activity replay = Robolectric.buildActivity(ReplayActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        View subtitle = replay.findViewById(com.obdera.live.R.id.replay_subtitle);
        UserLogin.tap(subtitle);
        // Subtitles start selected, so an unselected view after one tap means they were turned
        // off.
        assertFalse(subtitle.isSelected());
    }
}
