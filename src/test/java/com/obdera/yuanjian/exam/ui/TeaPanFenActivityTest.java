package com.obdera.yuanjian.exam.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher grades a student's subjective answer online (TeaPanFenActivity, as the lesson's student list starts it). */
@RunWith(RobolectricTestRunner.class)
public class TeaPanFenActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        UserLogin.teacher();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the grading of student01 and waits for the answer to show; returns the mark input. */
    private static TeaPanFenActivity open(EditText[] input) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeaPanFenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sUserID", "40001");
        bundle.putString("name", "李明");
        intent.putExtras(bundle);
        TeaPanFenActivity a = Robolectric.buildActivity(TeaPanFenActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.et_score_input) != null);
        TextView answer = a.findViewById(R.id.tv_user_answer);
        assertTrue(answer.getText().toString().contains("买橘子"));
        input[0] = a.findViewById(R.id.et_score_input);
        return a;
    }

    private static ExitConfirmDialog.ExitConfirmView dialog() {
        return ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
    }

    @Test
    public void markIsSavedAndCountsForTheStudent() throws Exception {
        EditText[] input = new EditText[1];
        TeaPanFenActivity a = open(input);
        input[0].setText("8");
        a.findViewById(R.id.rightButton).performClick();
        assertEquals("提交之后分数不可以修改，您确认提交分数？", dialog().messageView.getText().toString());
        dialog().exitButton.performClick();
        waitFor(a::isFinishing);
        assertEquals("判分成功，总分8", ShadowToast.getTextOfLatestToast());
        assertEquals(Double.valueOf(8), ExamRoutes.score("40001", "6002"));
    }

    @Test
    public void blankMarkIsQuestionedBeforeSubmit() throws Exception {
        TeaPanFenActivity a = open(new EditText[1]);
        a.findViewById(R.id.rightButton).performClick();
        assertEquals("存在题目未判分，您确认提交吗？", dialog().messageView.getText().toString());
        dialog().cancelButton.performClick();
        assertNull(ExamRoutes.score("40001", "6002"));
    }
}
