/*
 * Tests the student's course screen, StudentCourseActivity, against StubServer. openCourse logs in
 * once per test, keeps the course hub, and builds the course screen from the intent the hub
 * started, so the test holds its controller for lifecycle control. videoRow waits until the
 * screen's list stops being replaced before returning a row, and other tests use it as well. The
 * tests cover starting the player, doing and handing in a video's practice, opening its PDF
 * material, the entry test's page, and reopening a course.
 */
package com.obdera.yuanjian.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.IntStream;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.ShadowPdfRenderer;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.prepare.view.DownloadPathHelper;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.course.ui.CoursePaperActivity;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.expandmodule.view.activity.OpenPdfActivity;
import com.obdera.yuanjian.expandmodule.view.activity.StudentsExpandActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivityTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "study a course as a student": home 课程, the course's card, its chapters and videos, 开始学习, a video's
 *  practice handed in and its materials. */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseActivityTest {

    /**
     * The controller of the open course screen, kept so that tearDown, or a test, can pause, stop
     * and destroy it.
     */
    private ActivityController<StudentCourseActivity> course;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        // the screen's list follows the event bus while started: stop it, as leaving it does
        if (course != null) course.pause().stop().destroy();
        StubServer.stop();
    }

    /**
     * Caches the hub between openCourse calls within one test, so a second call reuses it without
     * logging in again.
     */
    private CurriculumHomeActivity hub;

    /** Home 课程 (once), the card of 高一数学: the course's screen once its videos show; its list's own items. */
    private ListAdapter openCourse() throws Exception {
        if (hub == null) {
            MainActivity home = UserLogin.student();
            UserLogin.click(home, "课程");
            hub = UserLogin.open(home, CurriculumHomeActivity.class);
        }
        UserLogin.click(hub, "高一数学");
        // The course screen is built from the intent the hub started, not through UserLogin.open,
        // so the test keeps the controller.
        course = Robolectric.buildActivity(StudentCourseActivity.class, UserLogin.started(hub)).setup();
        ListView list = course.get().findViewById(R.id.download_vedio_listview);
        // Waiting for a video's name ensures the list has content and not just its header.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && UserLogin.shows(course.get(), "2.1 函数的定义")));
        // The list's header is skipped by using the wrapped adapter, so index 0 is the first
        // chapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * The video row of a course's screen (this one, or the teacher's DownloadVideoActivity) at a list position (the
     * list's header first: 1.1 集合的概念 is at 2) once the list lays it out, dragged to it as needed. The screen
     * sets its list anew with each answer (the list, the study record, the list's update check): the row is taken once
     * the course's progress shows and the list has kept its adapter for a second.
     */
    public static View videoRow(Activity screen, int position) throws Exception {
        // The progress text shows once the study record has arrived, and the adapter watch only
        // starts after that.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "已完成：0.0%")));
        ListView list = screen.findViewById(R.id.download_vedio_listview);
        // Single-element arrays let the lambda keep state between polls.
        Object[] adapter = {null};
        long[] since = {0};
        // Each poll compares the current adapter with the last one seen. A new adapter restarts
        // the clock, and the same adapter returns true once more than 1000 ms have passed. For
        // example, if the adapter is replaced at 0 ms and 400 ms, the row is taken on the first
        // poll after 1400 ms.
        assertTrue(UserLogin.waitFor(() -> {
            if (list.getAdapter() == adapter[0]) return System.currentTimeMillis() - since[0] > 1000;
            adapter[0] = list.getAdapter();
            since[0] = System.currentTimeMillis();
            return false;
        }));
        // The position counts the header, so 1.1 集合的概念 is at 2 here, while it is at index 1 in the
        // wrapped adapter.
        return UserLogin.item(list, position);
    }

    @Test
    public void studentStudiesACourseFromTheHub() throws Exception {
        ListAdapter a = openCourse();
        StudentCourseActivity screen = course.get();
        // In the wrapped adapter, index 0 is the chapter and index 1 the first video.
        assertEquals("第一章 集合", ((VideoChapter) a.getItem(0)).getChapterName());
        assertEquals("1.1 集合的概念", ((Video) a.getItem(1)).getVideoName());
        UserLogin.tap(screen.findViewById(R.id.tv_start_study));
        Intent player = UserLogin.started(screen);
        assertEquals(PlayerController.class.getName(), player.getComponent().getClassName());
        // The player starts at index 1, the same index the first video has in the wrapped adapter.
        assertEquals(1, player.getIntExtra("index", -1));
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void materialsAndPracticeOpenFromAVideo() throws Exception {
        ListAdapter a = openCourse();
        StudentCourseActivity screen = course.get();
        // The exercise icon opens a menu offering 练习 and 拓展资料, and it is tapped again below for
        // the second entry.
        UserLogin.tap(videoRow(screen, 2).findViewById(R.id.exerciseIcon));
        UserLogin.click(screen, "练习");
        GBDoQuestionActivity practice = GBDoQuestionActivityTest.answerAndHandIn(screen);
        // The practice screen receives the video's paper as a serializable extra.
        assertEquals("6001", ((Paper) practice.getIntent().getSerializableExtra("paper")).getPaperID());
        // after 交卷 the answer card shows the paper's part and its questions
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(practice, "一、单选题(2题)")));
        // The answer card has to appear without the toast about failing to load.
        assertFalse(ShadowToast.showedToast("答题卡获取数据失败"));
        UserLogin.close(practice);
        UserLogin.tap(videoRow(screen, 2).findViewById(R.id.exerciseIcon));
        UserLogin.click(screen, "拓展资料");
        StudentsExpandActivity materials = UserLogin.open(screen, StudentsExpandActivity.class);
        UserLogin.click(materials, "集合练习");
        // Storage is marked as mounted before the PDF screen is built, because the download needs
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with storage
        OpenPdfActivity pdf = UserLogin.open(materials, OpenPdfActivity.class);
        // the PDF comes in ranges; once it is whole the viewer draws its page (PdfRenderer's native part stood
        // for by ShadowPdfRenderer) and the title counts it
        ViewGroup viewer = pdf.findViewById(R.id.pdf_open_pv);
        // Waits for either a toast or the page count in the title. The next line then fails at
        // once if a toast came instead.
        assertTrue(UserLogin.waitFor(() -> ShadowToast.getLatestToast() != null || "集合练习 1 / 1".equals(String.valueOf(pdf.getTitle()))));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The page's ImageView sits three levels deep inside the viewer.
        Bitmap page = ((BitmapDrawable) ((ImageView) ((ViewGroup) ((ViewGroup) viewer.getChildAt(0)).getChildAt(0))
                .getChildAt(0)).getDrawable()).getBitmap();
        int[] px = new int[page.getWidth() * page.getHeight()];
        page.getPixels(px, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        // A pixel with a red channel below 100 counts as dark text.
        assertTrue("the page's line of text is drawn", IntStream.of(px).anyMatch(p -> Color.red(p) < 100));
        // More than half the pixels having a red channel above 200 shows a light background.
        assertTrue("on a light ground", IntStream.of(px).filter(p -> Color.red(p) > 200).count() > px.length / 2);
        // The file saved under the material's title must begin with the PDF header and end with
        // the end-of-file marker, which shows that all ranges were joined.
        String got = new String(Files.readAllBytes(new File(DownloadPathHelper.getDownloadPath(), "集合练习").toPath()));
        assertTrue(got, got.startsWith("%PDF-1.4") && got.endsWith("%%EOF\n"));
        UserLogin.close(pdf, materials);
    }

    /** The course's entry and final tests show once the stand-in names them; 入学测试 opens its paper's page. */
    @Test
    public void entryTestOpensItsPaper() throws Exception {
        openCourse();
        StudentCourseActivity screen = course.get();
        // Waiting for 结业测试 ensures the answer naming both tests has arrived before 入学测试 is tapped.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "结业测试")));
        UserLogin.click(screen, "入学测试");
        CoursePaperActivity paper = UserLogin.open(screen, CoursePaperActivity.class);
        assertEquals("入学测试", paper.getIntent().getStringExtra("title"));
        // The page the WebView was given is fetched directly from StubServer and checked for the
        // test's title and a question.
        String url = shadowOf((WebView) paper.findViewById(R.id.base_web_wenView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h3>高一数学 入学测试</h3>") && page.contains("集合 {1, 2} 有几个子集？"));
        }
        UserLogin.close(paper);
    }

    /** A course opened again, its list kept from the first opening, shows the list alone, as the first did. */
    @Test
    public void courseOpenedAgainShowsItsListAlone() throws Exception {
        openCourse();
        // The first screen is fully ended before reopening. openCourse then replaces course, so
        // tearDown ends only the second screen.
        course.pause().stop().destroy();
        openCourse();
        // Waits until the list is stable, so the check below is not made against a list that is
        // about to be replaced.
        videoRow(course.get(), 2);
        // The reopened screen must not show the empty-course message alongside its list.
        assertFalse(UserLogin.shows(course.get(), "课程还没有更新，敬请期待"));
    }
}
