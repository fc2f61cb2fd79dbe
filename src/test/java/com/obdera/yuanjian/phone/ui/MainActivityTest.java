package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page that student01's login opens: to-do rows of class 2001 from the stand-in and the module grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsClassToDoRowsAndOpensCourses() throws Exception {
        MainActivity home = UserLogin.student();
        ListView list = home.findViewById(R.id.pending_listview);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("函数的单调性 课后作业", ((PendItem) list.getAdapter().getItem(0)).getTitle());
        // the banner: student01's coins and class rank in 数学 (ShellRoutes.coins)
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(home, "数学\n金币 120    班级排名 1/2")));
        UserLogin.click(home, "课程");
        UserLogin.open(home, CurriculumHomeActivity.class);
    }

    @Test
    public void updateCheckFindsTheNewerVersion() throws Exception {
        UserLogin.student();
        assertTrue(UserLogin.waitFor(() -> AppPreferences.getInstance3().isUpdate()));
    }

    @Test
    public void emptyToDoListDoesNotOpen() throws Exception {
        ShellRoutes.pendItems.clear();
        MainActivity home = UserLogin.student();
        UserLogin.idle(500);
        home.findViewById(R.id.ll_top).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
