package com.obdera.yuanjian.golessons.ui.randomask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.stub.StubData;

import android.app.Activity;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "random ask": the teacher shakes out a student of the lesson's class and awards coins. */
@RunWith(RobolectricTestRunner.class)
public class RandomAskAct1Test {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void shakenStudentOfTheClassGetsTheCoins() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        UserLogin.tap(lesson.findViewById(com.obdera.webcast.R.id.bar_right1));
        RandomAskAct1 screen = UserLogin.open(lesson, RandomAskAct1.class);
        screens.add(0, screen);
        UserLogin.tap(screen.findViewById(R.id.shake_image));
        TextView name = (TextView) screen.findViewById(R.id.tv_user_name);
        UserLogin.waitFor(() -> name.getText().length() > 0);
        StubData.User picked = null;
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.fullName.contentEquals(name.getText())) picked = u;
        }
        assertTrue("not a student of class 2001: " + name.getText(), picked != null && "2001".equals(picked.classId));
        UserLogin.tap(screen.findViewById(R.id.btn_submit));
        View reward = screen.findViewById(R.id.coin_reward);
        UserLogin.waitFor(() -> reward.getVisibility() == View.VISIBLE);
        assertEquals("已奖励3个金豆", ((TextView) reward).getText().toString());
        assertEquals(3, InClassRoutes.coinsOf(picked.uid));
    }
}
