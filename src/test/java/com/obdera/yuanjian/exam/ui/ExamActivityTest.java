/*
 * Robolectric tests run ExamActivity on paper 6001 with the student logged in against the stub
 * server. startExam builds the Paper and Intent, launches the screen, and polls its views until
 * both questions' option lists (keyed by question id) are found. The tests then answer by item
 * clicks, hand in through bar_right and the confirm dialog, and check both the
 * QuestionListActivity Intent and the score the stub recorded. idle advances the main looper and
 * also sleeps the same real time, so both scheduled posts and worker threads move on.
 */
package com.obdera.yuanjian.exam.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Student01 takes paper 6001 in the old answering screen (ExamActivity), after the real login, with the Intent
 * QuestionListLayout builds: only ExamActivity and QuestionListActivity start each other, so no click reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        UserLogin.student();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * idleFor runs the main-looper tasks due in the simulated span, while the sleep gives other
     * threads the same span in real time.
     */
    private static void idle(long ms) throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    private static void collect(View v, Map<String, ListView> into) {
        // A view counts only if its id is question_options and its tag is a Question2. Entries are
        // keyed by question id, so a later view with the same id replaces an earlier one.
        if (v.getId() == R.id.question_options && v.getTag() instanceof Question2) {
            into.put(((Question2) v.getTag()).getId(), (ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** Starts the exam with the answer card's extras plus cmd, questionId and cwID; waits for both questions. */
    private ExamActivity startExam(Map<String, ListView> options) throws Exception {
        Paper paper = new Paper();
        paper.setPaperID("6001");
        paper.setPaperViewID("6001");
        paper.setCwID("5001");
        paper.setCourseID("5001");
        paper.setSiteCourseID("5001");
        paper.setPaperViewName("数学期中模拟考试");
        paper.setPaperUse("5");
        paper.setContestTimeLimit(60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("paper", paper);
        intent.putExtra("paperId", paper.getPaperID());
        intent.putExtra("paperViewId", paper.getPaperViewID());
        intent.putExtra("cmd", 0);
        intent.putExtra("questionId", "7001");
        intent.putExtra("cwID", "5001");
        ExamActivity a = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        // Each round clears the map and collects it again, so the count always reflects the
        // current view tree. The loop gives up after 15 s, and the assertion below then requires
        // exactly two lists.
        for (long end = System.currentTimeMillis() + 15000; options.size() < 2 && System.currentTimeMillis() < end; ) {
            idle(50);
            options.clear();
            collect(a.getWindow().getDecorView(), options);
        }
        assertEquals("question pages", 2, options.size());
        return a;
    }

    private static void handIn(ExamActivity a) throws InterruptedException {
        Thread.sleep(600); // taps within 500 ms are dropped
        a.findViewById(com.obdera.webcast.R.id.bar_right).performClick();
        // Running the posted work here makes the confirm dialog or toast exist before the caller
        // checks for it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void handedInPaperIsScoredAndTheResultShows() throws Exception {
        Map<String, ListView> options = new HashMap<>();
        ExamActivity a = startExam(options);
        // performItemClick counts the header as position 0, so position 2 is the second option, B.
        options.get("7001").performItemClick(null, 2, 0); // B, right (2 points); row 0 is the header
        options.get("7002").performItemClick(null, 1, 0); // A, wrong (right is C)
        handInAndCheckScoreTwo(a);
    }

    @Test
    public void tappingALaidOutOptionRowAnswersTheQuestion() throws Exception {
        Map<String, ListView> options = new HashMap<>();
        ExamActivity a = startExam(options);
        ListView list = options.get("7001");
        View row = null; // the bound row of option B ("7", right), as the finger finds it on the screen
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text);
            // If more than one row shows "7", the last one wins.
            if (text != null && "7".equals(text.getText().toString())) row = list.getChildAt(i);
        }
        Rect shown = new Rect();
        // getGlobalVisibleRect returning true with a visible height equal to the row's full height
        // means the row is on screen and not clipped.
        assertTrue("option row B laid out and shown whole", row != null && row.getGlobalVisibleRect(shown)
                && shown.height() == row.getHeight());
        // getPositionForView returns the adapter position, which already counts the header row.
        list.performItemClick(row, list.getPositionForView(row), 0);
        handInAndCheckScoreTwo(a);
    }

    /** Hands in, confirms, and checks that the paper was scored 2 points (question 7001 right). */
    private static void handInAndCheckScoreTwo(ExamActivity a) throws InterruptedException {
        handIn(a);
        ExitConfirmDialog.ExitConfirmView dialog = ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
        assertEquals("请确认是否交卷", dialog.messageView.getText().toString());
        dialog.exitButton.performClick(); // "交卷"
        Intent result = null;
        // The loop polls for up to 15 s until the screen has started another activity.
        for (long end = System.currentTimeMillis() + 15000; result == null && System.currentTimeMillis() < end; ) {
            idle(50);
            result = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(QuestionListActivity.class.getName(), result.getComponent().getClassName());
        // The total score travels as the string "2.0", not as a number.
        assertEquals("2.0", result.getStringExtra("totalScore"));
        // The stub may record the score after the Intent is sent, so it gets another 10 s of
        // polling.
        for (long end = System.currentTimeMillis() + 10000; ExamRoutes.score("40001", "6001") == null
                && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", "6001"));
    }

    @Test
    public void neverAnsweredQuestionShowsZeroAccuracy() throws Exception {
        ExamActivity a = startExam(new HashMap<String, ListView>());
        TextView accuracy = (TextView) a.findViewById(R.id.question_accuracy);
        assertEquals("本题已被回答0次，正确率0%", accuracy.getText().toString());
    }

    @Test
    public void handInWithoutAnswersIsRefused() throws Exception {
        ExamActivity a = startExam(new HashMap<String, ListView>());
        handIn(a);
        // Handing in with nothing answered is refused with the exam_submit_need_network toast, no
        // confirm dialog appears, and no score reaches the stub.
        assertEquals(a.getString(R.string.exam_submit_need_network), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog);
        assertNull(ExamRoutes.score("40001", "6001"));
    }
}
