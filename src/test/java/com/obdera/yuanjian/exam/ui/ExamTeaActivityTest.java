package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Teacher01's exams by 考试 (ExamPluger opens ExamTeaActivity): the course menu picks another course. */
@RunWith(RobolectricTestRunner.class)
public class ExamTeaActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void courseMenuPicksAnotherCourse() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("考试".equals(p.getName())) p.start(home);
        ExamTeaActivity screen = UserLogin.open(home, ExamTeaActivity.class);
        TextView course = screen.findViewById(R.id.course_tv_examtea);
        assertTrue(UserLogin.waitFor(() -> "高一数学".equals(course.getText().toString())));
        UserLogin.tap(screen.findViewById(R.id.course_menu));
        PopupWindow courses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(courses != null && courses.isShowing());
        UserLogin.tap(courses.getContentView(), "高一物理");
        assertTrue(UserLogin.waitFor(() -> "高一物理".equals(course.getText().toString())));
        UserLogin.close(screen, home);
    }
}
