/*
 * Tests the teacher's random ask under Robolectric with StubServer. randomAsk opens the screen
 * from the lesson in class. A student is then chosen either by shaking or from the class roster.
 * award sets a coin count in the picker dialog and submits it, and InClassRoutes must then hold
 * that count for the chosen student. Screens go into a newest-first list that tearDown ends.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.stub.StubData;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowDialog;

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

    /** The teacher's random ask, from the lesson in class now. */
    private RandomAskAct1 randomAsk() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        // The entry point is bar_right1 from the com.obdera.webcast R class, not from the app's
        // own R.
        UserLogin.tap(lesson.findViewById(com.obdera.webcast.R.id.bar_right1));
        RandomAskAct1 screen = UserLogin.open(lesson, RandomAskAct1.class);
        screens.add(0, screen);
        return screen;
    }

    @Test
    public void shakenStudentOfTheClassGetsTheCoins() throws Exception {
        RandomAskAct1 screen = randomAsk();
        UserLogin.tap(screen.findViewById(R.id.shake_image));
        TextView name = (TextView) screen.findViewById(R.id.tv_user_name);
        // The wait's result is not asserted. If no name arrives, the class check below fails
        // instead.
        UserLogin.waitFor(() -> name.getText().length() > 0);
        StubData.User picked = null;
        // The shown name is matched against every user's full name to recover the uid. If two
        // users shared a name, the last match would win.
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.fullName.contentEquals(name.getText())) picked = u;
        }
        // The shake may only produce a student of class 2001. The message names whoever came out
        // otherwise.
        assertTrue("not a student of class 2001: " + name.getText(), picked != null && "2001".equals(picked.classId));
        award(screen, "5");
        assertEquals(5, InClassRoutes.coinsOf(picked.uid));
    }

    /** The teacher picks a student from the class's roster instead of shaking. */
    @Test
    public void studentPickedFromTheRosterGetsTheCoins() throws Exception {
        RandomAskAct1 screen = randomAsk();
        UserLogin.tap(screen.findViewById(R.id.bar_right));
        RosterStudentListAct roster = UserLogin.open(screen, RosterStudentListAct.class);
        screens.add(0, roster);
        // Robolectric does not change the lifecycle of an activity when another opens on top of
        // it. So the test pauses the random ask itself, and its resume later runs the path that
        // must show the chosen name.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen); // under the roster
        UserLogin.click(roster, "孙丽");
        // Clicking a name on the roster must close the roster.
        assertTrue(roster.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen); // back on the random ask
        assertEquals("孙丽", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        award(screen, "2");
        assertEquals(2, InClassRoutes.coinsOf("40004"));
    }

    /** Sets the award to `coins` in the picker that the coin row opens and hands it in. */
    private static void award(RandomAskAct1 screen, String coins) throws Exception {
        UserLogin.tap(screen.findViewById(R.id.coin_layout));
        // The picker opens as a dialog. The coin value is tapped by its text inside the latest
        // dialog's window.
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), coins);
        assertEquals(coins, ((TextView) screen.findViewById(R.id.tv_coin_count)).getText().toString());
        UserLogin.tap(screen.findViewById(R.id.btn_submit));
        View reward = screen.findViewById(R.id.coin_reward);
        // The reward label appears only after the submit has been handled. Its text must name the
        // same coin count.
        assertTrue(UserLogin.waitFor(() -> reward.getVisibility() == View.VISIBLE));
        assertEquals("已奖励" + coins + "个金豆", ((TextView) reward).getText().toString());
    }
}
