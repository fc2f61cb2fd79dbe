package com.obdera.yuanjian.phone.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kick-out broadcast that WatchDogThread sends on "-7" (logged in elsewhere), as KickReceiver gets it. */
@RunWith(RobolectricTestRunner.class)
public class KickReceiverTest {

    private Intent kick(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PageExtra.setUid("40001");
        PageExtra.setLogin(true);
        Intent intent = new Intent("android.intent.action.BRAOADCAST_ACTION_KICK");
        intent.putExtra("WatchDog_message", "您的账号已在其它终端登录，当前终端即将下线。");
        intent.putExtra("pakagename", packageName);
        new KickReceiver().onReceive(app, intent);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void kickLogsOutAndOpensLogin() {
        Intent next = kick(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("KICK_LOGOUT", next.getStringExtra("KICK_LOGOUT"));
        assertFalse(PageExtra.isLogin());
    }

    @Test
    public void broadcastOfAnotherAppIsIgnored() {
        assertNull(kick("com.other.app"));
    }
}
