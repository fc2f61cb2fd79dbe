/*
 * Feeds MessageReceiver hand-built push broadcasts and reads the activity it starts on the
 * application context. A notification-opened intent carries a message id, title, alert and a JSON
 * extra holding a url. It should open X5WebActivity with that url as filepath and the title as
 * theme. The same action with no extras should start nothing and must not throw.
 */
package com.obdera.yuanjian.phone.jpush.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdera.yuanjian.prepare.ui.X5WebActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An opened push notification leads to the page its extra names; a broadcast without extras is dropped. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void openedNoticeShowsItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m-1")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "期中考试安排")
                .putExtra("cn.jpush.android.ALERT", "下周三上午期中考试")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"http://127.0.0.1:18080/mobile/wap/notice/getNotice.shtm\"}");
        new MessageReceiver().onReceive(app, push);
        // getNextStartedActivity pops the intent Robolectric recorded for startActivity on the
        // application; null means nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        // The page address comes from the url key inside the JSON string, not from the alert text.
        assertEquals("http://127.0.0.1:18080/mobile/wap/notice/getNotice.shtm", next.getStringExtra("filepath"));
        assertEquals("期中考试安排", next.getStringExtra("theme"));
    }

    @Test
    public void broadcastWithoutExtrasIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        new MessageReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
