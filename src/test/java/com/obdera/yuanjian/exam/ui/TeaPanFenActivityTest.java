/*
 * Grades a student's subjective answer as the teacher against the stub backend. The grading screen
 * is reached from the home screen's to-do row, then the paper's participation list, then the 判分
 * button in the student's row. One test checks the title bar layout and that 返回 closes the screen,
 * then reopens it, enters a score, confirms, and checks the toast and the score the stub stored.
 * The other test enters a score above the question's points and expects a refusal toast.
 */
package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.teacher.ui.NewSuitangceActivityTest;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Teacher01 grades student01's subjective answer online: the exam to-do row, the paper's 参与情况（判分）, the
 * 判分 in the student's row, TeaPanFenActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaPanFenActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void markIsSavedAndCountsForTheStudent() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.tap(home.getWindow().getDecorView(), "语文阅读理解练习");
        EditHomeworkAndExamAct paper = UserLogin.open(home, EditHomeworkAndExamAct.class);
        UserLogin.click(paper, "参与情况（判分）");
        LessonActionPartakeStudentAct students = UserLogin.open(paper, LessonActionPartakeStudentAct.class);
        UserLogin.tap(students.getWindow().getDecorView(), "判分"); // in 李明's row
        TeaPanFenActivity back = UserLogin.open(students, TeaPanFenActivity.class);
        // the title bar: 返回, the student's name and 提交 in one row; 返回 closes the page
        NewSuitangceActivityTest.inOneRow(back.findViewById(R.id.leftButton), back.findViewById(R.id.titlebarTextView), back.findViewById(R.id.rightButton));
        // The title bar shows the graded student's name, as given by the stub's participation
        // data.
        assertEquals("李明", ((TextView) back.findViewById(R.id.titlebarTextView)).getText().toString());
        UserLogin.tap(back.findViewById(R.id.leftButton));
        assertTrue(back.isFinishing());
        // After 返回 the grading screen is opened afresh, so the scoring below runs on a new
        // instance.
        UserLogin.tap(students.getWindow().getDecorView(), "判分");
        TeaPanFenActivity a = UserLogin.open(students, TeaPanFenActivity.class);
        // The score input exists only once the answer has loaded, so its presence is the signal to
        // go on.
        assertTrue(UserLogin.waitFor(() -> a.findViewById(R.id.et_score_input) != null));
        assertTrue(((TextView) a.findViewById(R.id.tv_user_answer)).getText().toString().contains("买橘子"));
        ((EditText) a.findViewById(R.id.et_score_input)).setText("8");
        UserLogin.tap(a.findViewById(R.id.rightButton));
        ExitConfirmDialog.ExitConfirmView confirm = ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
        assertEquals("提交之后分数不可以修改，您确认提交分数？", confirm.messageView.getText().toString());
        // The confirmation warns that a submitted score can't be changed; tapping its exitButton
        // submits the score.
        UserLogin.tap(confirm.exitButton);
        assertTrue(UserLogin.waitFor(a::isFinishing));
        // With the one subjective answer scored 8, the toast gives a total of 8.
        assertEquals("判分成功，总分8", ShadowToast.getTextOfLatestToast());
        // ExamRoutes.score returns what the stub stored for the student and paper ids, as a
        // Double.
        assertEquals(Double.valueOf(8), ExamRoutes.score("40001", "6002"));
    }

    @Test
    public void markAboveTheQuestionsPointsIsRefused() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.tap(home.getWindow().getDecorView(), "语文阅读理解练习");
        EditHomeworkAndExamAct paper = UserLogin.open(home, EditHomeworkAndExamAct.class);
        UserLogin.click(paper, "参与情况（判分）");
        LessonActionPartakeStudentAct students = UserLogin.open(paper, LessonActionPartakeStudentAct.class);
        UserLogin.tap(students.getWindow().getDecorView(), "判分");
        TeaPanFenActivity a = UserLogin.open(students, TeaPanFenActivity.class);
        // The same wait as above: the answer must be loaded before a score is entered.
        assertTrue(UserLogin.waitFor(() -> a.findViewById(R.id.et_score_input) != null));
        ((EditText) a.findViewById(R.id.et_score_input)).setText("15"); // the question counts 10
        UserLogin.tap(a.findViewById(R.id.rightButton));
        // The bound 10.0 comes from the question's points, so 15 is outside 0 to 10.0, and the
        // toast names question 1.
        assertEquals("第1题分数应在0—10.0分之间", ShadowToast.getTextOfLatestToast());
    }
}
