/*
 * Helpers that pick options and hand in a GBDoQuestionActivity, and tests that hand in an exam and
 * a homework from home's to-do rows. answer walks the window's views for OptionItem instances and
 * taps them by their index in tree order. handIn then submits through whichever control is on top
 * and passes confirm. answerAndHandIn wraps both for callers such as RecordActivityTest. Scores
 * are read back from ExamRoutes after the screen finishes.
 */
package com.obdera.yuanjian.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.exam.newexam.view.question.OptionItem;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Student01 hands in an exam (cmd 9, from its answer card) and a homework (cmd 5) from the home screen's to-do rows. */
@RunWith(RobolectricTestRunner.class)
public class GBDoQuestionActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Depth-first and pre-order: a view is added before its children are searched. Indexes
     * therefore follow the layout order, with every option of the first question before those of
     * the second.
     */
    private static void collect(View v, List<OptionItem> into) {
        if (v instanceof OptionItem) into.add((OptionItem) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** Picks the given options (counted over all the questions' options). */
    public static void answer(GBDoQuestionActivity a, int options, int... picks) throws Exception {
        // The list is emptied and refilled on every poll because the options may still be
        // appearing. The wait holds only on an exact count, so a screen with more or fewer options
        // fails it. With answerAndHandIn's 8 options and picks 1 and 4, the taps hit the second
        // option of question one (B) and the first of question two (A).
        List<OptionItem> found = new ArrayList<>();
        assertTrue(UserLogin.waitFor(() -> {
            found.clear();
            collect(a.getWindow().getDecorView(), found);
            return found.size() == options;
        }));
        for (int pick : picks) {
            UserLogin.tap(found.get(pick));
            // Pauses through UserLogin.idle between picks, so each tap is handled before the next.
            UserLogin.idle(200);
        }
    }

    /** The hand-in's confirmation, and its 提交. */
    private static void confirm() throws Exception {
        // The latest dialog must be the ExitConfirmDialog raised by the submit tap; any other
        // dialog fails the cast.
        ExitConfirmDialog.ExitConfirmView confirm = ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
        // Checking the message makes sure this is the hand-in confirmation before its button is
        // tapped.
        assertEquals("提交后将不能再次作答，确定提交吗", confirm.messageView.getText().toString());
        UserLogin.tap(confirm.cancelButton); // "提交"
    }

    /**
     * Picks the given options (counted over all the questions' options) and hands in: by the title bar's 提交, or by
     * the answer card's when the last answer opened the card over the questions.
     */
    public static void handIn(GBDoQuestionActivity a, int options, int... picks) throws Exception {
        answer(a, options, picks);
        // Looked up by tag: the result is null if the card was never added. If it was added but is
        // hidden, isVisible is false and the title bar's 提交 is used instead.
        Fragment card = a.getSupportFragmentManager().findFragmentByTag("QuestionAnswerCardFragment");
        if (card != null && card.isVisible()) {
            UserLogin.tap(card.getView().findViewById(R.id.homework_submit_layout));
        } else {
            UserLogin.tap(((QuestionTitleBar) a.findViewById(R.id.title_bar2)).getTv_submit());
        }
        confirm();
    }

    /** On the question screen that `from` opens, answers the first question B and the second A (one of them right, 2 points) and hands in. */
    public static GBDoQuestionActivity answerAndHandIn(Activity from) throws Exception {
        GBDoQuestionActivity a = UserLogin.open(from, GBDoQuestionActivity.class);
        // 8 options over two questions; picks 1 and 4 give B and A.
        handIn(a, 8, 1, 4);
        return a;
    }

    @Test
    public void examFromItsToDoRowIsScored() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.tap(home.getWindow().getDecorView(), "第一单元测验");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始考试");
        GBDoQuestionActivity a = UserLogin.open(home, GBDoQuestionActivity.class);
        answer(a, 8, 1, 4);
        // handed in from the answer card, which counts both questions answered
        UserLogin.tap(a.findViewById(R.id.ll_previous)); // 答题卡
        View card = a.getSupportFragmentManager().findFragmentByTag("QuestionAnswerCardFragment").getView();
        // right_textview on the card shows the number of answered questions: both picks were made,
        // so it reads 2.
        assertEquals("2", ((TextView) card.findViewById(R.id.right_textview)).getText().toString());
        UserLogin.tap(card.findViewById(R.id.homework_submit_layout)); // 提交
        confirm();
        assertTrue(UserLogin.waitFor(a::isFinishing));
        assertEquals("考试交卷成功", ShadowToast.getTextOfLatestToast());
        // One right answer worth 2 points gives 2.0 for user 40001 on exam 7101.
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", "7101"));
    }

    @Test
    public void examWithdrawnBeforeItOpensClosesItsScreen() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.tap(home.getWindow().getDecorView(), "第一单元测验");
        // The exam is withdrawn after its row's dialog has opened but before 开始考试, so the question
        // screen opens for an exam the stub no longer offers and must close itself.
        ExamRoutes.withdraw("7101");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始考试");
        GBDoQuestionActivity a = UserLogin.open(home, GBDoQuestionActivity.class);
        assertTrue(UserLogin.waitFor(a::isFinishing));
    }

    @Test
    public void homeworkFromItsToDoRowIsScored() throws Exception {
        MainActivity home = UserLogin.student();
        MainActivityTest.closeGuide(home);
        UserLogin.tap(home.getWindow().getDecorView(), "函数的单调性 课后作业");
        // answerAndHandIn opens, answers and hands in the homework screen, and returns it so its
        // finishing can be awaited.
        assertTrue(UserLogin.waitFor(answerAndHandIn(home)::isFinishing));
        assertEquals("提交作业成功", ShadowToast.getTextOfLatestToast());
        // The same picks as the exam give 2.0 on homework 7001.
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", "7001"));
    }
}
