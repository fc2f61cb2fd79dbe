package com.obdera.yuanjian.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login screen's online login (LoginDataController.login) against the backend stand-in. */
// BaseApplication until ModelApplication builds; setUp repeats ModelApplication.initConfig
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginDataControllerTest {

    private ContentValues answer;
    private boolean failed;

    @Before
    public void startBackend() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** Logs in as LoginActivity.doLogout does and waits for the callback on the main looper. */
    private ContentValues login(String name, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginDataController controller = new LoginDataController(context);
        controller.setLoginCallback(new DataCallback<ContentValues>() {
            @Override
            public void onSuccess(ContentValues values) {
                answer = values;
            }

            @Override
            public void onError() {
                failed = true;
            }
        });
        controller.login(context, name, password);
        for (long end = System.currentTimeMillis() + 10000; answer == null && !failed
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer;
    }

    @Test
    public void heldPasswordLogsIn() throws Exception {
        ContentValues v = login("student01", "Stu12345");
        assertNotNull("no answer, failed=" + failed, v);
        assertEquals("0", v.getAsString("code"));
        assertEquals("40001", v.getAsString("uid"));
        assertEquals("1001", PageExtra.getSchoolId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ContentValues v = login("student01", "Wrong999");
        assertNotNull("no answer, failed=" + failed, v);
        assertEquals("-4", v.getAsString("code"));
    }

    @Test
    public void malformedUserNameIsNotSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new LoginDataController(context).login(context, "stu dent", "Stu12345");
        shadowOf(getMainLooper()).idle();
        assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastPath());
    }
}
