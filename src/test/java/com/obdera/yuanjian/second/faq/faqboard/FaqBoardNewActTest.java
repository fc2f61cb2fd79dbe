/*
 * Opens student01's 答疑板 by starting the plugin named 答疑 from PluginManager, then checks the
 * question count and deleting. Rows are found by their position among the RecyclerView's children.
 * Long-pressing an answered row only gives a toast; long-pressing an unanswered one raises a
 * ConfirmDialog whose confirm removes it. The result is checked in the adapter, in the count text
 * and in FaqRoutes.faqs.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Student01's 答疑板, opened by 答疑 (FaqPluger): the own questions, deleting one not yet answered. */
@RunWith(RobolectricTestRunner.class)
public class FaqBoardNewActTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Polls for at most 10 s of wall-clock time. Each round advances the main looper by 50 ms and
     * sleeps 20 ms so that work off the main thread can deliver its results. It returns quietly on
     * timeout, leaving the assertions that follow to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void unansweredQuestionIsDeletedAnsweredOneKept() throws Exception {
        MainActivity home = UserLogin.student();
        // Every plugin named 答疑 is started from home; its start opens the board.
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqBoardNewAct screen = UserLogin.open(home, FaqBoardNewAct.class);
        // The count of laid-out children is also awaited, because the long clicks below go to rows
        // by child position.
        waitFor(() -> screen.adapter.getData().size() == 2 && screen.recyclerView.getChildCount() >= 2);
        assertTrue(screen.faqCount.getText().toString().contains("共有2条答疑"));
        // Newest first: 8002 (高一物理, open), then 8001 (answered by 王老师).
        assertEquals(8002, screen.adapter.getData().get(0).getFaqID());

        // Child 1 is 8001, which has been answered.
        screen.recyclerView.getChildAt(1).performLongClick();
        assertEquals("已经被回答过的答疑不允许删除", ShadowToast.getTextOfLatestToast());

        // Child 0 is 8002, which is still open.
        screen.recyclerView.getChildAt(0).performLongClick();
        UserLogin.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton);
        waitFor(() -> screen.adapter.getData().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.faqCount.getText().toString().contains("共有1条答疑"));
        // The stub's own list lost 8002 as well, not only the adapter.
        assertEquals(1, FaqRoutes.faqs.size());
        assertEquals(8001, FaqRoutes.faqs.get(0).faqID);
    }
}
