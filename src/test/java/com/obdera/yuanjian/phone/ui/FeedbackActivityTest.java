/*
 * Exercises FeedbackActivity's submit path against StubServer. send() builds the page, fills the
 * message and phone fields and taps 提交. The tests then watch the toast, whether the page finishes,
 * and what ShellRoutes.feedback recorded as uid|phone|text. Every page built, the login's home
 * page included, is kept so that teardown can close them before the server stops.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sending feedback: each submission stored once by the stand-in; a too short text is refused before sending. Nothing in the app
 * starts the screen: started plainly after student01's login.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * send() inserts pages at the front, so the list runs newest first, with the login's home page
     * last.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        screens.add(UserLogin.student());
    }

    @After
    public void stopBackend() {
        UserLogin.close(screens.toArray(new Activity[0])); // a page left open would still answer picture uploads
        StubServer.stop();
    }

    private FeedbackActivity send(String content) throws Exception {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screens.add(0, page);
        ((EditText) page.findViewById(R.id.feedbackMessageEditText)).setText(content);
        ((EditText) page.findViewById(R.id.feedbackPhoneEditText)).setText("13800000011");
        UserLogin.click(page, "提交");
        return page;
    }

    @Test
    public void feedbackIsStoredOnce() throws Exception {
        // the first page, finished but not yet destroyed, must not send its text again with the second
        for (String content : new String[] {"视频播放时偶尔卡顿", "作业页面打开很慢"}) {
            FeedbackActivity page = send(content);
            // Only a successful reply finishes the page. The message names the last request path,
            // so a timeout shows where the exchange stopped.
            assertTrue("last request " + StubServer.lastPath(), UserLogin.waitFor(page::isFinishing));
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        }
        // Three more seconds of idling give any repeated submission time to reach the server
        // before the list is compared.
        UserLogin.idle(3000);
        // Exactly two entries, in order: each text once, prefixed with uid 40001 and the phone.
        assertEquals(List.of("40001|13800000011|视频播放时偶尔卡顿", "40001|13800000011|作业页面打开很慢"),
                ShellRoutes.feedback);
    }

    /** The backend cannot be reached: the waiting dialog closes and the page says so, for another try. */
    @Test
    public void failedSubmissionClosesTheWaitingDialog() throws Exception {
        // With the server stopped, the submission cannot connect.
        StubServer.stop();
        FeedbackActivity page = send("视频播放时偶尔卡顿");
        assertTrue(UserLogin.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
        // LoadingDialog.dialog is static; null shows the waiting dialog was dismissed and its
        // reference cleared.
        assertNull(LoadingDialog.dialog);
        assertFalse(page.isFinishing());
    }

    @Test
    public void tooShortTextIsRefused() throws Exception {
        FeedbackActivity page = send("卡顿");
        // Idling runs any posted work before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.setting_feedback_min), ShadowToast.getTextOfLatestToast());
        // The refused text never reaches the server.
        assertTrue(ShellRoutes.feedback.isEmpty());
    }
}
