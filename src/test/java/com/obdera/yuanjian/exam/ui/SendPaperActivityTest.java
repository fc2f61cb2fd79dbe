package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 publishes the unpublished paper 期中考试 of a course to its two classes (course exams, paper, 发布). */
@RunWith(RobolectricTestRunner.class)
public class SendPaperActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void publishesThePaperToBothClasses() throws Exception {
        TeaExamActivity exams = TeaExamActivityTest.openExams();
        UserLogin.click(exams, "期中考试");
        EditHomeworkAndExamAct edit = UserLogin.open(exams, EditHomeworkAndExamAct.class);
        TextView summary = edit.findViewById(R.id.paper_title);
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共2题")));
        edit.findViewById(R.id.send_tv).performClick();
        SendPaperActivity send = UserLogin.open(edit, SendPaperActivity.class);
        ((EditText) send.findViewById(R.id.et_time_limit)).setText("45");
        send.findViewById(R.id.tv_publish).performClick();
        ExitConfirmDialog.ExitConfirmView confirm = ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
        assertEquals("确认发布试卷?", confirm.messageView.getText().toString());
        confirm.exitButton.performClick();
        assertTrue(UserLogin.waitFor(send::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2001,2002", ExamRoutes.publishedTo("7002"));
    }
}
