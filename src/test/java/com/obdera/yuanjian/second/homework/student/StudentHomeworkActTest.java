package com.obdera.yuanjian.second.homework.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Student01 opens 作业 (HomeworkPluger): the homework of 高一数学 by chapter, a chapter opened. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkActTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void homeworkOfTheCourseIsListedByChapter() throws Exception {
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        StudentHomeworkAct screen = UserLogin.open(home, StudentHomeworkAct.class);
        assertTrue(UserLogin.waitFor(() -> "高一数学".contentEquals(((TextView) screen.findViewById(R.id.course_tv)).getText())));
        UserLogin.click(screen, "第一章 集合");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "集合练习二")));
        assertTrue(UserLogin.shows(screen, "已\n结\n束"));
        assertEquals("截止:2026-01-09 20:00", ((TextView) screen.findViewById(R.id.item_due_date)).getText().toString());
    }
}
