/*
 * Walks a student's path from the home grid's 消息 to one notice and back, checking the title bar's
 * layout and the unread mark. The list's lifecycle is driven by hand: paused and stopped when the
 * detail screen opens, then restarted, started and resumed on return, so that the list loads again
 * and shows the notice as read.
 */
package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.bean.TSEditHomeGrideViewBean;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home grid 消息: student04 sees the notice his teacher sent to class 2001, unread, and reads it; the title bar
 * holds its back, the title and no empty right button in one row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void startBackend() throws Exception {
        // Each test gets the stub server for its requests, and it is stopped after the test.
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void readsTheNoticeSentToTheClass() throws Exception {
        MainActivity home = UserLogin.classmate();
        MainActivityTest.closeGuide(home);
        // the grid's 消息 (a to-do row's label reads 消息 too)
        HandyGridView grid = home.findViewById(R.id.grideditview);
        // Cells are matched by their bean's name rather than by text on screen, and every cell
        // named 消息 is tapped.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("消息".equals(((TSEditHomeGrideViewBean) grid.getItemAtPosition(i)).name)) UserLogin.tapItem(grid, i);
        }
        MessageActivity messages = UserLogin.open(home, MessageActivity.class);
        // The list fills from the stub, so it is polled until the notice's title shows.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(messages, "家长会通知")));
        TextView back = messages.findViewById(R.id.bar_left);
        TextView title = messages.findViewById(R.id.bar_title);
        // Equal tops place the back button and the title in one row.
        assertEquals(back.getTop(), title.getTop());
        assertEquals("返回", back.getText().toString());
        // A zero width means the right button takes no room in the bar.
        assertEquals(0, messages.findViewById(R.id.bar_right).getWidth()); // a student writes no notice
        ListView list = messages.findViewById(R.id.message_list);
        // Before reading, the notice's row shows its unread dot.
        assertEquals(View.VISIBLE, UserLogin.item(list, 0).findViewById(R.id.unreadDot).getVisibility());

        UserLogin.click(messages, "家长会通知");
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Paused and stopped as Android does when the detail screen covers the list, so the later
        // restart runs the list's reload.
        android.callActivityOnPause(messages);
        android.callActivityOnStop(messages);
        MessageInfoActivity notice = UserLogin.open(messages, MessageInfoActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(notice, "本周六上午九点召开家长会。")));
        // The bar's left button leaves the notice, finishing its screen.
        UserLogin.tap(notice.findViewById(R.id.bar_left));
        assertTrue(notice.isFinishing());
        // back on the list, which loads again: the notice is read now
        android.callActivityOnRestart(messages);
        android.callActivityOnStart(messages);
        android.callActivityOnResume(messages);
        // After the reload the list still holds the one notice, now with its dot gone.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.unreadDot).getVisibility() == View.GONE));
        UserLogin.close(notice, messages, home);
    }
}
