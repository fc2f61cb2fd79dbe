/*
 * Gives KickReceiver the kick and warning broadcasts with the message and a target package name as
 * extras, and returns the activity it starts. A kick for this app logs out and opens
 * LoginActivity. A warning logs out and opens UserWarningWebActivity, whose page is then fetched
 * from StubServer. Either broadcast naming another package starts nothing. Every test begins
 * logged in as the student.
 */
package com.obdera.yuanjian.phone.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.phone.ui.UserWarningWebActivity;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kick-out and warning broadcasts that WatchDogThread sends (logged in elsewhere), as KickReceiver gets them. */
@RunWith(RobolectricTestRunner.class)
public class KickReceiverTest {

    @Before
    public void login() throws Exception {
        StubServer.start();
        UserLogin.student();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private Intent kick(String packageName) {
        // The kick always carries the same message; only the package name varies between tests.
        return send("android.intent.action.BRAOADCAST_ACTION_KICK", "您的账号已在其它终端登录，当前终端即将下线。", packageName);
    }

    private Intent send(String action, String message, String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.putExtra("WatchDog_message", message);
        intent.putExtra("pakagename", packageName);
        new KickReceiver().onReceive(app, intent);
        // Null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void kickLogsOutAndOpensLogin() {
        Intent next = kick(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // LoginActivity gets the KICK_LOGOUT marker as both key and value.
        assertEquals("KICK_LOGOUT", next.getStringExtra("KICK_LOGOUT"));
        assertFalse(PageExtra.isLogin());
    }

    @Test
    public void forcedLogoutShowsTheUsersWarningPage() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent next = send("android.intent.action.BRAOADCAST_ACTION_WARNING", "flag", app);
        assertFalse(PageExtra.isLogin());
        // Building the page from the receiver's intent runs its setup, which asks the WebView to
        // load the warning URL.
        UserWarningWebActivity page = Robolectric.buildActivity(UserWarningWebActivity.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(com.obdera.webcast.R.id.myWarningWebView)).getLastLoadedUrl();
        // Robolectric's WebView loads nothing, so the test fetches the URL itself; the \A
        // delimiter makes next() return the whole body.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("李明（student01）：您的账号存在异常登录"));
            // StubServer's warning route has recorded exactly one entry.
            assertEquals(1, ShellRoutes.warnings.size());
        }
    }

    @Test
    public void broadcastOfAnotherAppIsIgnored() {
        // Both actions check the package name: one that is not this app's starts nothing.
        assertNull(kick("com.other.app"));
        assertNull(send("android.intent.action.BRAOADCAST_ACTION_WARNING", "flag", "com.other.app"));
    }
}
