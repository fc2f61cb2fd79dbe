package com.obdera.yuanjian.sign.iview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Student01 signs in to lesson 8002 (number sign-in, code 2468 held by the stand-in) as SignInActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NumberSignActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** The intent SignInActivity builds for sign type 2 with the code of getSignType. */
    private NumberSignActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberSignActivity.class)
                .putExtra("signType", 2).putExtra("syllabusID", "8002").putExtra("signPwd", "2468");
        return Robolectric.buildActivity(NumberSignActivity.class, intent).setup().get();
    }

    @Test
    public void rightCodeSignsIn() throws Exception {
        NumberSignActivity screen = open();
        ((EditText) screen.findViewById(R.id.code_input_et)).setText("2468");
        for (long end = System.currentTimeMillis() + 10000; !screen.isFinishing()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SignRoutes.lessons.get("8002").signed.containsKey("40001"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        NumberSignActivity screen = open();
        ((EditText) screen.findViewById(R.id.code_input_et)).setText("1357");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("数字错误，您还可以尝试4次", ((TextView) screen.findViewById(R.id.SignFrequency_tv)).getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(SignRoutes.lessons.get("8002").signed.isEmpty());
    }
}
