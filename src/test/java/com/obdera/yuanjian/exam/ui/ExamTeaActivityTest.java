/*
 * Walks the teacher's exam list screen, reached by starting the 考试 plugin from the home screen,
 * against the stub backend. The single test checks the default course and its paper count, then
 * opens one paper and checks its question summary. It then switches course through the popup menu
 * and applies the 已结束 state filter. Text on the screen fills in asynchronously, so each check
 * polls with UserLogin.waitFor instead of asserting at once.
 */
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
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Teacher01's exams by 考试 (ExamPluger opens ExamTeaActivity): his course's papers are listed and one opens with its
 * questions by a finger on its row; the course menu picks another course, whose papers replace them, and the state
 * filter narrows them (none of its papers has ended).
 */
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
    public void listsTheCoursePapersAndOpensOne() throws Exception {
        MainActivity home = UserLogin.teacher();
        // Only plugins whose display name is 考试 are started, with the home activity as their
        // context.
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("考试".equals(p.getName())) p.start(home);
        ExamTeaActivity screen = UserLogin.open(home, ExamTeaActivity.class);
        TextView course = screen.findViewById(R.id.course_tv_examtea);
        assertTrue(UserLogin.waitFor(() -> "高一数学".equals(course.getText().toString())));
        TextView count = screen.findViewById(R.id.tv_examtea_num);
        // The count text appears only after the course's papers arrive, which is after the course
        // name is set.
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        UserLogin.click(screen, "第一单元测验");
        EditHomeworkAndExamAct paper = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        TextView summary = paper.findViewById(R.id.paper_title);
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共2题")));
        // The paper screen is closed so that the taps that follow land on the list screen again.
        UserLogin.close(paper);
        UserLogin.tap(screen.findViewById(R.id.course_menu));
        // The course menu is a PopupWindow, so it is found as the application's latest popup
        // rather than through the screen's views.
        PopupWindow courses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(courses != null && courses.isShowing());
        UserLogin.tap(courses.getContentView(), "高一物理");
        assertTrue(UserLogin.waitFor(() -> "高一物理".equals(course.getText().toString())));
        assertTrue(UserLogin.waitFor(() -> "共有1条试卷记录".equals(count.getText().toString())));
        // Both checks are needed: the new course's paper is shown and the first course's paper is
        // gone, so the rows were replaced, not appended.
        assertTrue(UserLogin.shows(screen, "力学小测") && !UserLogin.shows(screen, "期中考试"));
        UserLogin.tap(screen.findViewById(R.id.iv_examtea_filter));
        // The filter menu is another popup; its 已结束 entry narrows the list to papers that have
        // ended.
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "已结束");
        // The count drops from 1 to 0 because the only paper of this course has not ended.
        assertTrue(UserLogin.waitFor(() -> "共有0条试卷记录".equals(count.getText().toString())));
        assertTrue(UserLogin.shows(screen, "暂无记录"));
        // Closing the list screen and home leaves no activity of this test open.
        UserLogin.close(screen, home);
    }
}
