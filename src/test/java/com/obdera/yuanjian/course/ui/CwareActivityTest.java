/*
 * Covers the lecture list that CoursePluger.start opens from the student's home: which courses it
 * shows, and what each row and the title bar's record icon start. The longer test plays a video to
 * its point, answers the question sheet that opens there, and finds the handed-in answers in the
 * records. Screens the point test opens are pushed onto screens, newest first, so stopBackend can
 * close them from the top down even when an assertion fails part way. Video 1.1's play position in
 * CourseHistoryDao is reset both before the point test and after every test.
 */
package com.obdera.yuanjian.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.CourseHistoryDao;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.course.player.PlayerControllerTest;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.phone.entity.CoursePluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivityTest;
import com.obdera.yuanjian.record.ui.RecordActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.student.activity.StudentCourseActivityTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The lecture list (CwareActivity; nothing builds CoursePluger, so it opens as its start opens it): student01's
 * courses with teacher and progress; the one whose videos the stand-in holds opens them, the other is not open yet.
 */
@RunWith(RobolectricTestRunner.class)
public class CwareActivityTest {

    /**
     * The lecture list is appended at the end and every later screen is inserted at index 0, so
     * the list is always closed last. The first test adds nothing here and closes its screen
     * itself.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        // Screens are closed in list order, which is top screen first, before StubServer stops.
        UserLogin.close(screens.toArray(new Activity[0]));
        CourseHistoryDao.updateHistory("0001", "501", 0, "40001"); // the play position the point test left
        StubServer.stop();
    }

    @Test
    public void listsTheStudentsCourses() throws Exception {
        MainActivity home = UserLogin.student();
        new CoursePluger("课程", "course").start(home);
        CwareActivity screen = UserLogin.open(home, CwareActivity.class);
        // The courses arrive after the screen opens, so the test waits for one title before
        // reading any row.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "高一物理")));
        // The teacher and the progress share one text, separated by two spaces, and must match
        // exactly as written.
        assertTrue(UserLogin.shows(screen, "王老师  已学0%"));
        UserLogin.click(screen, "高一物理");
        // A course without videos does not open; a click on it only raises this toast.
        assertEquals("课程暂未开通，正在制作中，敬请期待", ShadowToast.getTextOfLatestToast());
        UserLogin.click(screen, "高一数学");
        // Only the started Intent's target class is checked; the lecture screen is not built in
        // this test.
        assertEquals(DownloadVideoActivity.class.getName(), UserLogin.started(screen).getComponent().getClassName());
        // the title bar's record icon opens the point tests' records
        UserLogin.tap(screen.findViewById(R.id.bar_right1));
        Intent records = UserLogin.started(screen);
        assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("flag"));
        UserLogin.close(screen);
    }

    /** Job "a point test": video 1.1 of 高一数学, played to its point (30 s), opens the test on 集合的概念; answered and
     *  handed in, it shows in the point-test records (bar_right1) with its questions and his answers. */
    @Test
    public void aPointTestHandedInShowsInThePointTestRecords() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // the player plays over Wi-Fi
        // The storage permissions DownloadVideoFragment asks for are granted up front, so the
        // lecture list finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DownloadVideoFragment.storagePermissions);
        // Every media source reports ten minutes and no preparation delay, so the 30 s point falls
        // well inside the video.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // the course database lives as long as the JVM: 1.1 starts where an earlier test left it, not past its point
        CourseHistoryDao.updateHistory("0001", "501", 0, "40001");
        MainActivity home = UserLogin.student();
        new CoursePluger("课程", "course").start(home);
        CwareActivity screen = UserLogin.open(home, CwareActivity.class);
        screens.add(screen);
        UserLogin.click(screen, "高一数学");
        DownloadVideoActivity lectures = UserLogin.open(screen, DownloadVideoActivity.class);
        // Each screen on the path is inserted at index 0, so screens stays ordered top first for
        // stopBackend.
        screens.add(0, lectures);
        StudentCourseActivityTest.videoRow(lectures, 2);
        UserLogin.click(lectures, "1.1 集合的概念");
        PlayerController player = UserLogin.open(lectures, PlayerController.class);
        screens.add(0, player);
        // PlayerControllerTest.find returns the player's SurfaceView. Its callbacks are then told
        // the surface exists, since Robolectric never creates one.
        SurfaceView surface = PlayerControllerTest.find(player.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        // the player checks its points on a tick of each real second: it plays on to 29 s, the test opens at 30 s
        UserLogin.idle(1500);
        // idleFor moves the main looper's clock 28 s forward and runs every tick posted in
        // between. With the 1.5 s before it, playback reaches 29 s, and the next tick opens the
        // sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        GBDoQuestionActivity test = UserLogin.open(player, GBDoQuestionActivity.class);
        screens.add(0, test);
        // B to the first question (right), A to the second (wrong), and 提交
        GBDoQuestionActivityTest.answer(test, 8, 1, 4);
        // The submit button is the title bar's own text view, reached through its getter and not
        // through a view id.
        UserLogin.tap(((QuestionTitleBar) test.findViewById(R.id.title_bar2)).getTv_submit());
        // After the sheet is handed in it shows results: the point's name, and a verdict next to
        // each answer.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(test, "集合的概念")));
        assertTrue(UserLogin.shows(test, "你的答案：A 回答错误"));
        assertNull(ShadowToast.getTextOfLatestToast()); // no 交卷失败
        // The top three screens close from the top down; the lecture list stays open, so its
        // record icon can be tapped next.
        UserLogin.close(test, player, lectures);

        UserLogin.tap(screen.findViewById(R.id.bar_right1));
        RecordActivity records = UserLogin.open(screen, RecordActivity.class);
        screens.add(0, records);
        // The record row is found by its text anywhere under the decor view and tapped.
        UserLogin.tap(records.getWindow().getDecorView(), "集合的概念");
        GBDoQuestionActivity sheet = UserLogin.open(records, GBDoQuestionActivity.class);
        screens.add(0, sheet);
        // The sheet opened from the records loads again, so the test waits for its first question
        // before checking both verdicts.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(sheet, "1.下列对象能组成集合的是？")));
        assertTrue(UserLogin.shows(sheet, "你的答案：B 回答正确"));
        assertTrue(UserLogin.shows(sheet, "你的答案：A 回答错误"));
    }
}
