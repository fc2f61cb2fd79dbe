package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Student01's exams (ExamStuActivity, started with the Intent ExamPluger builds): the list and the course menu. */
@RunWith(RobolectricTestRunner.class)
public class ExamStuActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheClassesPublishedExamsAndTheCourses() throws Exception {
        UserLogin.student();
        ExamStuActivity screen = Robolectric.buildActivity(ExamStuActivity.class,
                new Intent(ModelApplication.instance, ExamStuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get();
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "数学期中模拟考试")));
        assertTrue(UserLogin.shows(screen, "共有试卷：1"));
        screen.findViewById(R.id.course_place).performClick();
        PopupWindow courses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(courses != null && courses.isShowing());
    }
}
