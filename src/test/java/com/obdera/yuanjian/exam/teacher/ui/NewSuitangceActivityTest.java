/*
 * Drives two teacher flows against StubServer. In the first, a listed quiz is pushed to a class
 * and watched as it runs and keeps counting down. In the second, a new quiz is built from a
 * chapter's questions, saved into a lesson, and then handed in by a student. Every activity opened
 * goes to the front of screens, so tearDown hands them newest first to
 * LessonsDetailListActTest.end. The push test also moves the default time zone, which tearDown
 * restores. inOneRow is public and static so other tests can reuse it.
 */
package com.obdera.yuanjian.exam.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.ui.ClassTeacherActivity;
import com.obdera.yuanjian.exam.ui.InTestActivity;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.obdera.yuanjian.exam.teacher.view.FilterQuesView;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.golessons.ui.lessontest.LessonTestActTest;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job "build a quiz from the question bank": from the lesson's add button, a chapter's questions, saved into the
 * lesson; and the teacher's quiz list, from which a quiz is pushed to a class and runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSuitangceActivityTest {

    /**
     * Activities this test opened, newest first: each add goes to index 0, and grid is put ahead
     * of home because it opened later.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Captured when the test instance is made, before any test changes the default, so tearDown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
        TimeZone.setDefault(zone);
    }

    /** The old teacher home grid, which nothing in the app starts (the launch command does), after the login. */
    @Test
    public void teacherPushesAQuizOfHisListToAClass() throws Exception {
        Activity home = UserLogin.teacher();
        ClassTeacherActivity grid = Robolectric.buildActivity(ClassTeacherActivity.class,
                new Intent(home, ClassTeacherActivity.class)).setup().get();
        screens.addAll(0, Arrays.asList(grid, home));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(grid, "高一数学"))); // his first course
        UserLogin.click(grid, "随堂测");
        MySuitangceActivity quizzes = UserLogin.open(grid, MySuitangceActivity.class);
        screens.add(0, quizzes);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(quizzes, "一次函数小测") && UserLogin.shows(quizzes, "未推送")));
        // The more button opens an action dialog, and its 推送 opens a second dialog listing the
        // classes. That window is kept so the class and then its own 推送 button are tapped in it.
        tapMore(quizzes, "一次函数小测");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "推送");
        View classes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        UserLogin.tap(classes, "高一(1)班");
        // a zone in which it is 12:59:57 now, for the app and the stand-in alike: the quiz is pushed before 13:00
        TimeZone.setDefault(new SimpleTimeZone((int) (46797000L - System.currentTimeMillis() % 86400000L), "noon"));
        UserLogin.tap(classes, "推送");
        InTestActivity running = UserLogin.open(quizzes, InTestActivity.class);
        screens.add(0, running);
        // the 8-minute quiz runs from now for the class's three students
        TextView left = running.findViewById(R.id.intest_left_time);
        // The class count shows as /3, and an eight-minute quiz that has just started leaves 07:xx
        // or 08:xx on the countdown.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(running, "/3") && left.getText().toString().matches("0[78]:\\d\\d")));
        // The push must have reached InClassRoutes, which now reports the quiz's state as 1.
        assertEquals("1", InClassRoutes.stateOf(InClassRoutes.QUIZ_ID));
        UserLogin.click(running, "统计");
        StatisticsActivity results = UserLogin.open(running, StatisticsActivity.class);
        screens.add(0, results);
        String page;
        // As with the other WebView pages, the results page is read back from the URL the shadow
        // recorded.
        try (InputStream in = new URL(shadowOf((android.webkit.WebView) results.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<h3>一次函数小测</h3>") && page.contains("<tr><td>李明</td><td>未提交</td></tr>"));
        // reopened from the list after 13:00 (查看结果), the quiz still counts down
        assertTrue(UserLogin.waitFor(() -> new SimpleDateFormat("HH").format(new Date()).equals("13")));
        // The grid is still open beneath the quiz screens, so its 随堂测 entry opens a fresh list,
        // which must now show the quiz as 正在进行.
        UserLogin.click(grid, "随堂测");
        MySuitangceActivity list = UserLogin.open(grid, MySuitangceActivity.class);
        screens.add(0, list);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(list, "正在进行")));
        tapMore(list, "一次函数小测");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看结果");
        InTestActivity again = UserLogin.open(list, InTestActivity.class);
        screens.add(0, again);
        TextView time = again.findViewById(R.id.intest_left_time);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(again, "/3") && time.getText().toString().matches("0[78]:\\d\\d")));
        // The reopened quiz must not show the ended message, even though the local hour has
        // changed since the push.
        assertFalse(UserLogin.shows(again, "测试已结束"));
    }

    /** Asserts that a title bar's buttons and title show their words side by side, left to right, in one row whole in the window. */
    public static void inOneRow(TextView... bar) {
        // Reused by each getLocationInWindow call, which writes x into index 0 and y into index 1.
        int[] at = new int[2];
        // right is the end x of the previous view, starting at 0; middle is the first view's
        // vertical centre, and -1 until it is set.
        int right = 0, middle = -1;
        for (TextView v : bar) {
            Rect seen = new Rect();
            // Whole means the visible rectangle has exactly the view's size. A view clipped by the
            // window fails, and so does an empty text.
            assertTrue(v.getText() + " is not shown whole", v.isShown() && v.getGlobalVisibleRect(seen)
                    && seen.width() == v.getWidth() && seen.height() == v.getHeight() && v.getText().length() > 0);
            v.getLocationInWindow(at);
            // No view may start left of the previous one's end, so the views must be passed left
            // to right and must not overlap.
            assertTrue(v.getText() + " lies left of its neighbour's end " + right, at[0] >= right);
            // Only the first view sets the row's centre. Each later centre must lie within 2 px of
            // it: a first view at y 10 and 40 high gives middle 30, and a later one at y 12 and 40
            // high (centre 32) still passes.
            if (middle < 0) middle = at[1] + v.getHeight() / 2;
            assertTrue(v.getText() + " is not in the first one's row", Math.abs(at[1] + v.getHeight() / 2 - middle) <= 2);
            right = at[0] + v.getWidth();
        }
    }

    /** Taps the more button of the quiz list's row that shows `title`. */
    private static void tapMore(MySuitangceActivity quizzes, String title) throws Exception {
        ListView list = quizzes.findViewById(R.id.suitangce_list);
        // Only laid-out rows are children of the ListView, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows without a tvTitle are skipped; contentEquals compares the title with the shown
            // CharSequence directly.
            if (shown != null && title.contentEquals(shown.getText())) {
                UserLogin.tap(list.getChildAt(i).findViewById(R.id.btnAction));
                return;
            }
        }
        // Reached only when no laid-out row matches, and it fails the test naming the title.
        throw new AssertionError("no row of the list shows " + title);
    }

    @Test
    public void teacherPicksAChaptersQuestionsAndSavesTheQuiz() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        UserLogin.tap(lesson.findViewById(R.id.imgbtn_add_action));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "随堂测");
        // This first editor is opened only to check its title bar and that 返回 finishes it; a
        // second one is opened below for the quiz itself.
        NewSuitangceActivity left = UserLogin.open(lesson, NewSuitangceActivity.class);
        screens.add(0, left);
        // the title bar: 返回, the title and 完成 in one row; 返回 closes the editor
        inOneRow(left.findViewById(R.id.bar_left), left.findViewById(R.id.bar_title), left.findViewById(R.id.bar_right));
        assertEquals("新建随堂测", ((TextView) left.findViewById(R.id.bar_title)).getText().toString());
        UserLogin.tap(left.findViewById(R.id.bar_left));
        assertTrue(left.isFinishing());
        UserLogin.tap(lesson.findViewById(R.id.imgbtn_add_action));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "随堂测");
        NewSuitangceActivity quiz = UserLogin.open(lesson, NewSuitangceActivity.class);
        screens.add(0, quiz);
        View page = quiz.getWindow().getDecorView();
        ((EditText) quiz.findViewById(R.id.suitang_ce_name)).setText("一次函数练习");
        UserLogin.tap(quiz.findViewById(R.id.filter_ques_view), "章节"); // the filter bar on the page
        UserLogin.tap(page, "第二章 函数");
        // getFilerQues gives the view that applies the chosen chapter, so it is tapped after the
        // chapter is picked.
        UserLogin.tap(((FilterQuesView) quiz.findViewById(R.id.filter_ques_view)).getFilerQues());
        ListView questions = (ListView) quiz.findViewById(R.id.question_list);
        // the chapter's two questions between the list's header and footer
        assertTrue(UserLogin.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 4));
        // Adapter positions 1 and 2 are the two questions. Subtracting getFirstVisiblePosition
        // turns a position into a child index: with position 0 at the top, position 1 is child 1.
        for (int i = 1; i <= 2; i++) {
            // the row as the list lays it out (rows 1 and 2 follow the header at the list's top)
            UserLogin.tap(questions.getChildAt(i - questions.getFirstVisiblePosition()).findViewById(R.id.iv_selectIcon));
        }
        UserLogin.tap(quiz.findViewById(R.id.bar_right)); // 完成
        assertTrue(UserLogin.waitFor(quiz::isFinishing));
        // the lesson takes the saved quiz (an activity of type 4) back as Android hands it, and adds it to its items
        shadowOf(lesson).receiveResult(quiz.getIntent(), shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
        // The lesson's save reaches TeacherRoutes later than the result is delivered, so the test
        // waits for the first prepared item.
        assertTrue(UserLogin.waitFor(() -> !TeacherRoutes.preparedItems.isEmpty()));
        Map<String, String> item = TeacherRoutes.preparedItems.get(0);
        assertEquals("4", item.get("type"));
        assertEquals("9001,9002", InClassRoutes.savedQuizQuestions(item.get("detailID")));
        // the lesson lists it; the teacher starts it and a student hands it in
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(lesson, "[随堂测]一次函数练习")));
        // After the teacher starts quiz 4, a student hands it in, and the score that InClassRoutes
        // keeps for this quiz and user 40001 must be 10.
        LessonTestActTest.start(4, screens);
        LessonTestActTest.handIn(UserLogin.student(), 4, screens, 1, 5);
        assertEquals(Integer.valueOf(10), InClassRoutes.quizScoreOf(item.get("detailID"), "40001"));
    }
}
