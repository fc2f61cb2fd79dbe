/*
 * Publishes an exam paper as the teacher against the stub backend, then checks the screens and
 * what the stub recorded. The test opens the teacher's exam list through
 * TeaExamActivityTest.openExams and clicks a paper. publish() then drives the edit screen, the
 * send screen and its confirm dialog. Every screen reached is kept in a static list, and the
 * teardown closes that list before the stub stops.
 */
package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.TeaExamActivity;
import com.obdera.yuanjian.teacher.activity.TeaExamActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 publishes a paper (its edit screen's 发布): 期中考试 from a course's exams to its two classes. */
@RunWith(RobolectricTestRunner.class)
public class SendPaperActivityTest {

    /**
     * The list is static and shared by all tests; it is cleared after each one, so no screen is
     * closed twice.
     */
    private static final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        UserLogin.close(screens.toArray(new Activity[0]));
        screens.clear();
        StubServer.stop();
    }

    /** The paper's 发布 from its edit screen, reached from `from`: a time limit, 发布 and its confirmation. */
    private static void publish(Activity from, int questions) throws Exception {
        EditHomeworkAndExamAct edit = UserLogin.open(from, EditHomeworkAndExamAct.class);
        TextView summary = edit.findViewById(R.id.paper_title);
        // The edit screen loads the paper asynchronously, so waiting for the 共N题 summary makes
        // sure its questions arrived before 发布 is tapped; with questions 2 the text must start
        // with 共2题.
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共" + questions + "题")));
        UserLogin.tap(edit.findViewById(R.id.send_tv));
        SendPaperActivity send = UserLogin.open(edit, SendPaperActivity.class);
        screens.add(edit);
        screens.add(send);
        // The send screen must list both classes before publishing, since the final check expects
        // the paper to reach both.
        assertTrue(UserLogin.shows(send, "高一(1)班") && UserLogin.shows(send, "高一(2)班"));
        ((EditText) send.findViewById(R.id.et_time_limit)).setText("45");
        UserLogin.tap(send.findViewById(R.id.tv_publish));
        // The confirmation is an ExitConfirmDialog, and its exitButton is the confirming action
        // here.
        ExitConfirmDialog.ExitConfirmView confirm = ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
        assertEquals("确认发布试卷?", confirm.messageView.getText().toString());
        UserLogin.tap(confirm.exitButton);
        // The send screen finishes only once publishing is done, so that wait comes before the
        // toast check.
        assertTrue(UserLogin.waitFor(send::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishesThePaperToBothClasses() throws Exception {
        TeaExamActivity exams = TeaExamActivityTest.openExams();
        screens.add(exams);
        UserLogin.click(exams, "期中考试");
        publish(exams, 2);
        // The stub records the ids of the classes that paper 7002 went to, joined by commas in
        // this order.
        assertEquals("2001,2002", ExamRoutes.publishedTo("7002"));
    }
}
