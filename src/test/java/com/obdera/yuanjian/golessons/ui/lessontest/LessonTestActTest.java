/*
 * Runs the in-class quiz end to end under Robolectric with StubServer. The static helpers start
 * and handIn walk the teacher and a student from the lesson list into the quiz screens. liveView
 * then waits for the teacher's running view to count a given number of hand-ins out of three.
 * Every screen goes to the front of the shared screens list, so tearDown ends them newest first.
 * The first test follows one quiz from start to its results page. The second moves the default
 * time zone so the quiz starts at 12:05 local time.
 */
package com.obdera.yuanjian.golessons.ui.lessontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivityTest;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job "in-class quiz": the teacher starts the lesson's quiz, the class's two students hand it in, the teacher follows it. */
@RunWith(RobolectricTestRunner.class)
public class LessonTestActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    /** A student opens the running quiz in row `row` of the lesson, picks two of its six options and hands in. */
    public static GBDoQuestionActivity handIn(MainActivity home, int row, List<Activity> screens, int... picks) throws Exception {
        // The helper is public and static so other tests can reuse it. The quiz's two questions
        // hold six options between them, and picks index across both. So 1 and 5 are the second
        // option of the first question and the third of the second, which the record screen later
        // shows as the answers.
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(home, screens);
        LessonsDetailListActTest.tapRow(lesson, row);
        GBDoQuestionActivity answer = UserLogin.open(lesson, GBDoQuestionActivity.class);
        screens.add(0, answer);
        GBDoQuestionActivityTest.handIn(answer, 6, picks);
        TextView submit = ((QuestionTitleBar) answer.findViewById(R.id.title_bar2)).getTv_submit();
        // Waiting on the title bar's submit label keeps callers' score checks behind the hand-in
        // rather than racing it.
        assertTrue(UserLogin.waitFor(() -> "已提交".contentEquals(submit.getText())));
        return answer;
    }

    /** The teacher opens the lesson's quiz in row `row`, starts it and gets its live view, with nobody handed in. */
    public static ActionDoingAct start(int row, List<Activity> screens) throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, row);
        LessonTestAct quiz = UserLogin.open(lesson, LessonTestAct.class);
        screens.add(0, quiz);
        RecyclerView questions = (RecyclerView) quiz.findViewById(R.id.questionList);
        // Start is tapped only once the question list holds both questions, so the quiz has loaded
        // before it is started.
        assertTrue(UserLogin.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2));
        UserLogin.tap(quiz.findViewById(R.id.bar_right)); // 开始
        // A freshly started quiz must read 0/3, because none of the class's three students has
        // handed in.
        return liveView(quiz, "0/3", screens);
    }

    /** The teacher's live view of the running quiz from the lesson, once it counts `joined` of the class's three. */
    private static ActionDoingAct liveView(Activity from, String joined, List<Activity> screens) throws Exception {
        ActionDoingAct live = UserLogin.open(from, ActionDoingAct.class);
        screens.add(0, live);
        TextView count = (TextView) live.findViewById(R.id.join_num_text);
        // Waits until the join count matches joined exactly, e.g. "2/3" after two of the three
        // hand in.
        assertTrue(UserLogin.waitFor(() -> joined.contentEquals(count.getText())));
        return live;
    }

    @Test
    public void teacherStartsTheQuizAndSeesTwoStudentsHandIn() throws Exception {
        TextView clock = (TextView) start(3, screens).findViewById(R.id.simple_antichron);
        // The clock text is passed as the failure message so a mismatch shows the real value.
        // Accepting 07 or 08 minutes leaves room for the countdown to cross a minute boundary
        // while the test runs.
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("0[78] : \\d\\d"));

        handIn(UserLogin.student(), 3, screens, 1, 5); // B and C: both right
        handIn(UserLogin.classmate(), 3, screens, 0, 5); // A: wrong, C: right
        // Two right picks score 10 for user 40001. One wrong and one right pick score 5 for the
        // classmate, user 40004.
        assertEquals(Integer.valueOf(10), InClassRoutes.quizScoreOf(InClassRoutes.QUIZ_ID, "40001"));
        assertEquals(Integer.valueOf(5), InClassRoutes.quizScoreOf(InClassRoutes.QUIZ_ID, "40004"));

        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 3); // running now
        // Entering again through the lesson list, the running quiz opens its live view directly,
        // and it must now count two of three.
        ActionDoingAct live = liveView(lesson, "2/3", screens);
        UserLogin.tap(live.findViewById(R.id.partake_layout));
        LessonActionPartakeStudentAct partake = UserLogin.open(live, LessonActionPartakeStudentAct.class);
        screens.add(0, partake);
        TextView count = (TextView) partake.findViewById(R.id.person_num_text);
        assertTrue(UserLogin.waitFor(() -> "参与人数：2人".contentEquals(count.getText())));

        // the teacher ends it: the ended row counts the two, the student's record and the teacher's results show
        UserLogin.tap(live.findViewById(R.id.bar_right)); // 结束
        // The end button only raises an ExitConfirmDialog. Until its exit button is tapped, the
        // quiz keeps running.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // The lesson list is reopened only after InClassRoutes records state "3" for the quiz, so
        // the screens that follow see it ended.
        assertTrue(UserLogin.waitFor(() -> "3".equals(InClassRoutes.stateOf(InClassRoutes.QUIZ_ID))));
        lesson = LessonsDetailListActTest.inClass(UserLogin.classmate(), screens);
        assertTrue(UserLogin.shows(lesson, "2人参与"));
        LessonsDetailListActTest.tapRow(lesson, 3);
        GBDoQuestionActivity record = UserLogin.open(lesson, GBDoQuestionActivity.class);
        screens.add(0, record);
        // The record screen loads its score asynchronously, so the test waits for it before
        // checking the per-answer lines.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(record, "5分")));
        assertTrue(UserLogin.shows(record, "你的答案：A 回答错误"));
        assertTrue(UserLogin.shows(record, "你的答案：C 回答正确"));

        lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 3);
        StatisticsActivity results = UserLogin.open(lesson, StatisticsActivity.class);
        screens.add(0, results);
        String page;
        // Robolectric's WebView shadow only records the URL it is given, so the test downloads the
        // results page itself. The HTML must show two of three taking part, each participant's
        // score, and the third student marked as not taking part.
        try (InputStream in = new URL(shadowOf((WebView) results.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("参与 2/3 人") && page.contains("<tr><td>李明</td><td>10分</td></tr>")
                && page.contains("<tr><td>孙丽</td><td>5分</td></tr>") && page.contains("<tr><td>张华</td><td>未参与</td></tr>"));
    }

    /** A quiz started in the noon hour (12:xx, which a 12-hour clock reads as 00:xx) stays open on the student's screen. */
    @Test
    public void quizStartedAtNoonCanBeHandedIn() throws Exception {
        // The real default zone is saved here and restored in the finally block, so later tests
        // run in the usual zone.
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is 12:05 now, for the app and the stand-in alike
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L + 300000L - System.currentTimeMillis() % 86400000L), "noon"));
        try {
            start(3, screens);
            GBDoQuestionActivity answer = handIn(UserLogin.student(), 3, screens, 1, 5);
            // A screen that is not finishing accepted the quiz as open. The stored score of 10
            // confirms the hand-in went through.
            assertFalse(answer.isFinishing());
            assertEquals(Integer.valueOf(10), InClassRoutes.quizScoreOf(InClassRoutes.QUIZ_ID, "40001"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
