package com.obdera.yuanjian.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.CoursePluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.record.ui.RecordActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The lecture list (CwareActivity; nothing builds CoursePluger, so it opens as its start opens it): student01's
 * courses with teacher and progress; the one whose videos the stand-in holds opens them, the other is not open yet.
 */
@RunWith(RobolectricTestRunner.class)
public class CwareActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void listsTheStudentsCourses() throws Exception {
        MainActivity home = UserLogin.student();
        new CoursePluger("课程", "course").start(home);
        CwareActivity screen = UserLogin.open(home, CwareActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "高一物理")));
        assertTrue(UserLogin.shows(screen, "王老师  已学0%"));
        UserLogin.click(screen, "高一物理");
        assertEquals("课程暂未开通，正在制作中，敬请期待", ShadowToast.getTextOfLatestToast());
        UserLogin.click(screen, "高一数学");
        assertEquals(DownloadVideoActivity.class.getName(), UserLogin.started(screen).getComponent().getClassName());
        // the title bar's record icon opens the point tests' records
        UserLogin.tap(screen.findViewById(R.id.bar_right1));
        Intent records = UserLogin.started(screen);
        assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("flag"));
        UserLogin.close(screen);
    }
}
