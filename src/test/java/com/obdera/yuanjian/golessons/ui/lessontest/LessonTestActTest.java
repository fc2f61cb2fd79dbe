package com.obdera.yuanjian.golessons.ui.lessontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.cache.QuestionCacheKeys;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "in-class quiz": the teacher starts the lesson's quiz, then a student gets its questions. */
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

    @Test
    public void teacherStartsTheQuizAndAStudentGetsItsQuestions() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 3);
        LessonTestAct quiz = UserLogin.open(lesson, LessonTestAct.class);
        screens.add(0, quiz);
        RecyclerView questions = (RecyclerView) quiz.findViewById(R.id.questionList);
        UserLogin.waitFor(() -> questions.getAdapter() != null);
        assertEquals(2, questions.getAdapter().getItemCount());
        quiz.findViewById(R.id.bar_right).performClick();
        UserLogin.waitFor(quiz::isFinishing);
        assertEquals("1", InClassRoutes.stateOf(InClassRoutes.QUIZ_ID));

        lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        LessonsDetailListActTest.tapRow(lesson, 3);
        GBDoQuestionActivity answer = UserLogin.open(lesson, GBDoQuestionActivity.class);
        screens.add(0, answer);
        // the questions as the quiz screen keeps them once it has read them all
        assertTrue(UserLogin.waitFor(() -> String.valueOf(AppPreferences.getInstance3()
                .getString(QuestionCacheKeys.listCacheKey, "")).contains("一次函数 y=2x+1 的斜率是？")));
    }
}
