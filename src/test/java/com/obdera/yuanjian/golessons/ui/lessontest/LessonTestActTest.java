package com.obdera.yuanjian.golessons.ui.lessontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivityTest;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** A student opens the running quiz from the lesson, picks two of its six options and hands in. */
    private void handIn(MainActivity home, int... picks) throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(home, screens);
        LessonsDetailListActTest.tapRow(lesson, 3);
        GBDoQuestionActivity answer = UserLogin.open(lesson, GBDoQuestionActivity.class);
        screens.add(0, answer);
        GBDoQuestionActivityTest.handIn(answer, 6, picks);
        TextView submit = ((QuestionTitleBar) answer.findViewById(2131297671)).getTv_submit();
        assertTrue(UserLogin.waitFor(() -> "已提交".contentEquals(submit.getText())));
    }

    /** The teacher's live view of the running quiz from the lesson, once it counts `joined` of the class's three. */
    private ActionDoingAct liveView(Activity from, String joined) throws Exception {
        ActionDoingAct live = UserLogin.open(from, ActionDoingAct.class);
        screens.add(0, live);
        TextView count = (TextView) live.findViewById(R.id.join_num_text);
        assertTrue(UserLogin.waitFor(() -> joined.contentEquals(count.getText())));
        return live;
    }

    @Test
    public void teacherStartsTheQuizAndSeesTwoStudentsHandIn() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 3);
        LessonTestAct quiz = UserLogin.open(lesson, LessonTestAct.class);
        screens.add(0, quiz);
        RecyclerView questions = (RecyclerView) quiz.findViewById(R.id.questionList);
        assertTrue(UserLogin.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2));
        quiz.findViewById(R.id.bar_right).performClick(); // 开始
        TextView clock = (TextView) liveView(quiz, "0/3").findViewById(R.id.simple_antichron);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("0[78] : \\d\\d"));

        handIn(UserLogin.student(), 1, 5); // B and C: both right
        handIn(UserLogin.classmate(), 0, 5); // A: wrong, C: right
        assertEquals(Integer.valueOf(10), InClassRoutes.quizScoreOf("40001"));
        assertEquals(Integer.valueOf(5), InClassRoutes.quizScoreOf("40004"));

        lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 3); // running now
        ActionDoingAct live = liveView(lesson, "2/3");
        live.findViewById(R.id.partake_layout).performClick();
        LessonActionPartakeStudentAct partake = UserLogin.open(live, LessonActionPartakeStudentAct.class);
        screens.add(0, partake);
        TextView count = (TextView) partake.findViewById(R.id.person_num_text);
        assertTrue(UserLogin.waitFor(() -> "参与人数：2人".contentEquals(count.getText())));
    }
}
