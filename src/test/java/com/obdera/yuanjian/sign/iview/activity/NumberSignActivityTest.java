/*
 * A student signs in with a number code. The lesson is set to sign type 2 with a code before
 * SignInActivityTest.open loads it. The student then enters the code on NumberSignActivity, and
 * the test waits for the screen to finish and checks the toast and the recorded sign-in.
 */
package com.obdera.yuanjian.sign.iview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.sign.SignInActivity;
import com.obdera.yuanjian.sign.SignInActivityTest;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Student04 signs in to the lesson in class now by the number code 2468 that the teacher set. */
@RunWith(RobolectricTestRunner.class)
public class NumberSignActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        SignInActivityTest.startWithFreshTimetable();
    }

    @After
    public void stopBackend() {
        UserLogin.close(screens.toArray(new Activity[0]));
        StubServer.stop();
    }

    @Test
    public void rightCodeSignsIn() throws Exception {
        // The type and code must be set before open, because the sign screen fetches them while it
        // is opening.
        SignRoutes.lessons.get("7001").signType = 2;
        SignRoutes.lessons.get("7001").signPwd = "2468";
        SignInActivity sign = SignInActivityTest.open(UserLogin.classmate(), screens);
        UserLogin.tap(sign.findViewById(R.id.sign_button));
        NumberSignActivity screen = UserLogin.open(sign, NumberSignActivity.class);
        screens.add(0, screen);
        ((EditText) screen.findViewById(R.id.code_input_et)).setText("2468");
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // 40004 is student04's key in the lesson's signed map.
        assertTrue(SignRoutes.lessons.get("7001").signed.containsKey("40004"));
    }
}
