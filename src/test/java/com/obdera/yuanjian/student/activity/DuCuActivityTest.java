/*
 * A student reads a teacher's reminder and marks it read. The test checks the to-do row in
 * ShellRoutes.pendItems before and after, opens DuCuActivity from the home screen's row, taps
 * 我知道了, and expects the screen to finish and the row to be gone.
 */
package com.obdera.yuanjian.student.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "read a teacher's reminder and mark it read": student01 opens the reminder from its to-do row. */
@RunWith(RobolectricTestRunner.class)
public class DuCuActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Linear scan over the pending rows, matching bizId against each row's fourth field.
     */
    private static boolean pending(String bizId) {
        for (String[] p : ShellRoutes.pendItems) if (p[3].equals(bizId)) return true;
        return false;
    }

    @Test
    public void readReminderLeavesTheToDoList() throws Exception {
        // Precondition: the reminder is pending before login, so the later assertFalse shows the
        // change made by the read.
        assertTrue(pending("7201"));
        MainActivity home = UserLogin.student();
        UserLogin.tap(home.getWindow().getDecorView(), "请尽快完成课前预习");
        DuCuActivity reminder = UserLogin.open(home, DuCuActivity.class);
        assertTrue(UserLogin.shows(reminder, "请尽快完成课前预习"));
        UserLogin.click(reminder, "我知道了");
        // The item is checked only after the screen finishes, once the mark-read request has had
        // its answer.
        assertTrue(UserLogin.waitFor(reminder::isFinishing));
        assertFalse(pending("7201"));
    }
}
