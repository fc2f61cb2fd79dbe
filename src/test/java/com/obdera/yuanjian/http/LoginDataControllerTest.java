/*
 * Checks that the login screen refuses a user name with a space in it on the device. The error
 * toast must show, and StubServer must have received no request at all. StubServer is started
 * before and stopped after each test.
 */
package com.obdera.yuanjian.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen's online login (LoginDataController.login): a malformed user name is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginDataControllerTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void malformedUserNameIsNotSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edit)).setText("stu dent");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("Stu12345");
        UserLogin.tap(login.findViewById(R.id.login_text));
        // The screen is idled for 300 so the tap's handling and its toast have run before the
        // checks.
        UserLogin.idle(300);
        assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());
        // A null last path means StubServer saw no request, so the password was never sent either.
        assertNull(StubServer.lastPath());
    }
}
