/*
 * Tests MeOrderActivity's list of a course video's materials, served by StubServer. open logs the
 * student in and starts the screen with cware 501 and the given video. It then polls until the
 * list fills, a toast appears, or 10 s pass. Video 0001 yields two items, and the second must open
 * as a PDF. Video 0009 yields none and a toast saying so.
 */
package com.obdera.yuanjian.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.expandmodule.view.activity.OpenPdfActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The order list reads the materials of a course video (cware 501, video 0001 holds two PDFs). */
@RunWith(RobolectricTestRunner.class)
public class MeOrderActivityTest {

    /**
     * The screen is kept in a field so a test can read the activity it started after an item is
     * tapped.
     */
    private MeOrderActivity screen;

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** Nothing starts it: after the student's login, with the extras it reads (cwareID, videoID, title). */
    private RecyclerView open(String videoId) throws Exception {
        UserLogin.student();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeOrderActivity.class)
                .putExtra("title", "我的订单").putExtra("cwareID", "501").putExtra("videoID", videoId);
        screen = Robolectric.buildActivity(MeOrderActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.show_item_rv);
        // The loop ends on whichever comes first: items in the adapter, any toast, or the
        // deadline. An empty result can therefore end only by its toast or by time.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() == 0
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    @Test
    public void listsTheItemsAndOpensOneAsPdf() throws Exception {
        RecyclerView list = open("0001");
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 may not be laid out right after loading, so the test waits for its view before
        // reading its name.
        assertTrue(UserLogin.waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null));
        assertEquals("集合练习", ((TextView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tv_expand_item_name)).getText().toString());
        UserLogin.tapItem(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), next.getComponent().getClassName());
        // The PDF screen must receive the item's full address in the fileUrl extra, with cware 501
        // in its path.
        assertEquals("http://127.0.0.1:18080/media/501/exercise.pdf", next.getStringExtra("fileUrl"));
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        RecyclerView list = open("0009");
        // No items must be listed, and the toast is what ended the wait in open.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }
}
