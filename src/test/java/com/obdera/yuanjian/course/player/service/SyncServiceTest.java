/*
 * Robolectric tests follow a student from login through a course to the video player, let playback
 * run, and then start the sync service that leaving the player queued. They check what the stub
 * backend recorded and what the local study tables still hold. setUp starts the stub server, gives
 * every media source a ten-minute length and reports a connected Wi-Fi network. playThenSync fills
 * the three controller fields, and tearDown destroys them in reverse order before stopping the
 * server. The upgrade and classmate tests first alter the course database, then run the whole
 * playedTimeIsUploaded flow.
 */
package com.obdera.yuanjian.course.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.CourseDatabase;
import com.obdera.yuanjian.course.data.CourseHistoryDao;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.CourseRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.student.activity.StudentCourseActivity;
import com.obdera.yuanjian.student.activity.StudentCourseActivityTest;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job "a study session's time reaches the backend": the student plays a video, leaves the player, and the sync uploads it. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private ActivityController<StudentCourseActivity> course;
    private ActivityController<PlayerController> player;
    private ServiceController<SyncService> sync;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Each data source gets a MediaInfo of 600000 ms duration (ten minutes) and 0 ms
        // preparation delay, so the video is far longer than the simulated play time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // on Wi-Fi: the player's default setting plays online over Wi-Fi only
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Each field is null-checked because a test that fails before playThenSync sets it leaves
        // it null. The course screen was still resumed, so it is paused and stopped before it is
        // destroyed.
        if (sync != null) sync.destroy();
        if (player != null) player.stop().destroy();
        if (course != null) course.pause().stop().destroy();
        StubServer.stop();
    }

    @Test
    public void playedTimeIsUploaded() throws Exception {
        playThenSync();
        // The failure message prints both counters from syncCounts. The wait passes once the stub
        // has more than zero studied seconds for 40001, 501 and "3".
        assertTrue("uploads/syncs " + CourseRoutes.syncCounts()[0] + "/" + CourseRoutes.syncCounts()[1],
                UserLogin.waitFor(() -> CourseRoutes.studiedSeconds("40001", "501", "3") > 0));
        UserLogin.idle(2000);
        // After two more idle seconds the second counter, read as position syncs, may be at most
        // 2, so a sync that keeps resending positions fails here.
        assertTrue("position syncs " + CourseRoutes.syncCounts()[1], CourseRoutes.syncCounts()[1] <= 2);
    }

    /** The handout's study time goes up with the video's; once taken by the backend it is not kept to be sent again. */
    @Test
    public void uploadedHandoutTimeIsNotKept() throws Exception {
        playThenSync();
        assertTrue(StudyActionRecords.buildKcjyStudyJson(PageExtra.getUid(), ""),
                UserLogin.waitFor(() -> StudyActionRecords.buildKcjyStudyJson(PageExtra.getUid(), "").isEmpty()));
    }

    /** The student plays a video with its handout for a while, leaves the player, and the sync starts. */
    private void playThenSync() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.click(hub, "高一数学");
        course = Robolectric.buildActivity(StudentCourseActivity.class, UserLogin.started(hub)).setup();
        StudentCourseActivityTest.videoRow(course.get(), 5);
        UserLogin.click(course.get(), "2.1 函数的定义");
        player = Robolectric.buildActivity(PlayerController.class, UserLogin.started(course.get())).setup();
        SurfaceView surface = find(player.get().getWindow().getDecorView());
        // The fake holder does not call its callbacks itself, so each registered callback is told
        // surfaceCreated by hand, which is what lets the player draw and run.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        // a few seconds of play (the player ticks each second), then the student leaves the player
        UserLogin.idle(4000);
        // idleFor moves the main looper's clock forward 60 seconds, running every task that falls
        // due in that span, so the per-second ticks happen without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        UserLogin.idle(2000);
        // Pausing the player is what queues SyncService. The next started-service Intent is taken
        // from the shadow application and used to build the service, and startCommand(0, 1) runs
        // onStartCommand with flags 0 and startId 1.
        player.pause();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        sync = Robolectric.buildService(SyncService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void playedTimeIsUploadedAfterAnUpgradeFromBeforeTheNewStudyTable() throws Exception {
        // course.db as an older version left it: no user_study_action_new yet
        SQLiteDatabase db = CourseDatabase.getInstance().getDatabase();
        // Dropping the table and setting the user version to 7 makes the file look older, and
        // closing the handle means the later steps must open it again in that state.
        db.execSQL("drop table if exists user_study_action_new");
        db.setVersion(7);
        db.close();
        playedTimeIsUploaded();
    }

    @Test
    public void aClassmatesUnsyncedHistoryStaysUnsynced() throws Exception {
        // student04 watched a video on this device earlier; her history is not synced yet
        CourseHistoryDao.insertHistory("3", "40004", "501");
        playedTimeIsUploaded();
        // This waits for at least one position sync and then idles so the sync has finished. The
        // other uid's history row must still read synStatus "0", so the sync for 40001 must leave
        // it alone.
        assertTrue(UserLogin.waitFor(() -> CourseRoutes.syncCounts()[1] > 0));
        UserLogin.idle(2000);
        Cursor c = CourseDatabase.getInstance().rawQuery("select synStatus from history where uid = ?", new String[]{"40004"});
        assertTrue(c.moveToFirst());
        assertEquals("0", c.getString(0));
        c.close();
    }

    private static SurfaceView find(View v) {
        // The search is depth-first in child order and returns the first SurfaceView found, or
        // null when there is none. For a view that is not a ViewGroup the loop condition fails at
        // once.
        if (v instanceof SurfaceView) return (SurfaceView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }
}
