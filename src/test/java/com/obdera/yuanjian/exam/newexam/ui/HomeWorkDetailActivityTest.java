/*
 * Two Robolectric tests open HomeWorkDetailActivity for homework 9001 with the workID and title
 * extras. Each runs against the stub server, which is started with a student logged in and stopped
 * after the test. One waits for the first question's position and part, and the other empties the
 * homework's points first and expects the screen to stay open and blank.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A homework's questions with their analysis (HomeWorkDetailActivity, as TeacherHomeworkAdapter starts it). */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkDetailActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        UserLogin.student();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheHomeworksQuestionsByPart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class);
        intent.putExtra("workID", "9001");
        intent.putExtra("title", "第一单元作业");
        HomeWorkDetailActivity a = Robolectric.buildActivity(HomeWorkDetailActivity.class, intent).setup().get();
        TextView info = a.findViewById(R.id.tv_question_info);
        // The loop polls for up to 15 s. Each round runs the queued main-looper tasks and then
        // sleeps 20 ms in real time, so background loading can post back, and it ends early once
        // the info view has text.
        for (long end = System.currentTimeMillis() + 15000; info.getText().length() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // "1/3" means the first of three questions is shown.
        assertEquals("1/3", info.getText().toString());
        assertEquals("一、单选题", ((TextView) a.findViewById(R.id.tv_question_type)).getText().toString());
    }

    @Test
    public void aHomeworkWithNoQuestionsLeftOpensEmpty() throws Exception {
        // The stub's homework record loses its points before the screen opens, so the screen loads
        // a homework with nothing in it.
        HomeworkRoutes.byId("9001").points.clear(); // its questions all taken out
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class);
        intent.putExtra("workID", "9001");
        intent.putExtra("title", "第一单元作业");
        HomeWorkDetailActivity a = Robolectric.buildActivity(HomeWorkDetailActivity.class, intent).setup().get();
        UserLogin.idle(3000);
        assertFalse(a.isFinishing());
        // After three idle seconds the screen must not be finishing, and the question info must
        // still be empty.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_question_info)).getText().toString());
    }
}
