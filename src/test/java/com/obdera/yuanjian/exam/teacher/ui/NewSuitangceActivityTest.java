package com.obdera.yuanjian.exam.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.exam.teacher.view.FilterQuesView;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.golessons.ui.lessontest.LessonTestActTest;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job "build a quiz from the question bank": from the lesson's add button, a chapter's questions, saved into the lesson. */
@RunWith(RobolectricTestRunner.class)
public class NewSuitangceActivityTest {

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
    public void teacherPicksAChaptersQuestionsAndSavesTheQuiz() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        lesson.findViewById(R.id.imgbtn_add_action).performClick();
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "随堂测");
        NewSuitangceActivity quiz = UserLogin.open(lesson, NewSuitangceActivity.class);
        screens.add(0, quiz);
        View page = quiz.getWindow().getDecorView();
        ((EditText) quiz.findViewById(R.id.suitang_ce_name)).setText("一次函数练习");
        UserLogin.tap(page, "章节");
        UserLogin.tap(page, "第二章 函数");
        ((FilterQuesView) quiz.findViewById(R.id.filter_ques_view)).getFilerQues().performClick();
        ListView questions = (ListView) quiz.findViewById(R.id.question_list);
        // the chapter's two questions between the list's header and footer
        assertTrue(UserLogin.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 4));
        for (int i = 1; i <= 2; i++) {
            questions.getAdapter().getView(i, null, questions).findViewById(R.id.iv_selectIcon).performClick();
        }
        UserLogin.tap(page, "完成");
        assertTrue(UserLogin.waitFor(quiz::isFinishing));
        // the lesson takes the saved quiz (an activity of type 4) back as Android hands it, and adds it to its items
        shadowOf(lesson).receiveResult(quiz.getIntent(), shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
        assertTrue(UserLogin.waitFor(() -> !TeacherRoutes.preparedItems.isEmpty()));
        Map<String, String> item = TeacherRoutes.preparedItems.get(0);
        assertEquals("4", item.get("type"));
        assertEquals("9001,9002", InClassRoutes.savedQuizQuestions(item.get("detailID")));
        // the lesson lists it; the teacher starts it and a student hands it in
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(lesson, "[随堂测]一次函数练习")));
        LessonTestActTest.start(4, screens);
        LessonTestActTest.handIn(UserLogin.student(), 4, screens, 1, 5);
        assertEquals(Integer.valueOf(10), InClassRoutes.quizScoreOf(item.get("detailID"), "40001"));
    }
}
