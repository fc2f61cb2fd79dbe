/*
 * Opens student01's live course list the way the app does, through ZhiBoPluger's start from the
 * home screen. Clicking the course must start Welcome, with Global.userId holding the logged-in
 * student's uid. The title bar's back button must start MainActivity. StubServer runs only for the
 * length of each test.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import static org.junit.Assert.assertEquals;


import com.obdera.webcast.R;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.ZhiBoPluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Student01's live courses; nothing builds ZhiBoPluger, so the list opens with the Intent its start builds. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerListJobTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void openCourseEntersTheLiveClassroom() throws Exception {
        MainActivity home = UserLogin.student();
        // The ZhiBoPluger is built here with a title and a key, and its start from home starts the
        // list that UserLogin.open then picks up.
        new ZhiBoPluger("直播", "zhibo").start(home);
        LivePlayerListActivity activity = UserLogin.open(home, LivePlayerListActivity.class);
        UserLogin.click(activity, "高一数学 直播课");
        assertEquals(Welcome.class.getName(), UserLogin.started(activity).getComponent().getClassName());
        // The live classroom reads the user from Global.userId, which must hold the student's uid,
        // 40001.
        assertEquals("40001", Global.userId);
        // the title bar's back returns to the home screen
        UserLogin.tap(activity.findViewById(R.id.tv_left_btn));
        assertEquals(MainActivity.class.getName(), UserLogin.started(activity).getComponent().getClassName());
    }
}
