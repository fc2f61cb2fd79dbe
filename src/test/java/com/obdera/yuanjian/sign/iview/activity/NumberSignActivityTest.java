package com.obdera.yuanjian.sign.iview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.sence.db.SenceDbHelper;
import com.obdera.yuanjian.sign.SignInActivity;
import com.obdera.yuanjian.sign.SignInActivityTest;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The afternoon lesson 8002 signs in by the number code 2468 that the teacher set. */
@RunWith(RobolectricTestRunner.class)
public class NumberSignActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        java.lang.reflect.Field db = SenceDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void rightCodeSignsIn() throws Exception {
        SignInActivity sign = SignInActivityTest.open("8002");
        sign.findViewById(R.id.sign_button).performClick();
        NumberSignActivity screen = UserLogin.open(sign, NumberSignActivity.class);
        ((EditText) screen.findViewById(R.id.code_input_et)).setText("2468");
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SignRoutes.lessons.get("8002").signed.containsKey("40001"));
    }
}
