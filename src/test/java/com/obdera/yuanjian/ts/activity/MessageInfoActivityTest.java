/*
 * Follows a teacher into a sent notice's detail screen: one row per class it went to, with a read
 * count, rows that open their students, and a right bar button that sends the notice again. The
 * resend is checked in the stub's stored notices: the entry at the size taken before the tap is
 * the new one, and it carries the same title and class.
 */
package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teacher01's sent notice 家长会通知 went to class 2001, where student01 (李明) of its three students has read it:
 * the class's row opens the list of its students.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void readersAreShownAndTheNoticeIsSentAgain() throws Exception {
        MainActivity home = UserLogin.teacher();
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "消息");
        MessageActivity messages = UserLogin.open(home, MessageActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(messages, "家长会通知")));
        UserLogin.click(messages, "家长会通知");
        MessageInfoActivity screen = UserLogin.open(messages, MessageInfoActivity.class);
        LinearLayout classes = screen.findViewById(R.id.classcontainer);
        // The notice went to one class, so the container fills with exactly one class row once the
        // detail's answer comes back.
        assertTrue(UserLogin.waitFor(() -> classes.getChildCount() == 1));
        // Removing spaces strips the padding, leaving class name and counts: 1 of 3 students read.
        assertEquals("高一(1)班（1/3已读）", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_class)).getText().toString().replace(" ", "")); // its format pads the counts
        // the class's row opens its students, by whether each has read it
        assertTrue(!UserLogin.shows(screen, "李明"));
        UserLogin.tap(classes.getChildAt(0).findViewById(R.id.rl_icon));
        assertTrue(UserLogin.shows(screen, "李明"));

        // The size before the resend is the index at which the new notice's entry is expected.
        int held = TeacherRoutes.notices.size();
        UserLogin.tap(screen.findViewById(R.id.bar_right)); // 再次发送
        // The screen finishes once the resend has been handled, so the stored list is read after
        // it.
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        Map<String, String> again = TeacherRoutes.notices.get(held);
        assertEquals("家长会通知", again.get("title"));
        assertEquals("2001,", again.get("clasSstr"));
        UserLogin.close(screen, messages, home);
    }
}
