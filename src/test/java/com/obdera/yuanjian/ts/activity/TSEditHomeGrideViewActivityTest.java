/*
 * Checks that dragging a module on the edit screen of the home grid stores the new order.
 * storedTags() reads the order from the "tHome" preferences, where the teacher's login leaves it
 * under "tHome_tea" as a JSON array whose first inner array holds one object per module. The drag
 * is built from raw touch events sent to the screen's window: a down held past the long-press
 * timeout to enter drag mode, then a move and an up over the target cell.
 */
package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "arrange the home grid's modules": after teacher01's login (the home stores his modules), a module
 * dragged to another place is stored in that order. Nothing in the app starts the screen, so it is started
 * plainly after the login.
 */
@RunWith(RobolectricTestRunner.class)
public class TSEditHomeGrideViewActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static String storedTags() throws Exception {
        // Parses the stored text as a JSON array and takes its first inner array, whose objects
        // carry one module each.
        JSONArray row = new JSONArray(RuntimeEnvironment.getApplication().getSharedPreferences("tHome", Context.MODE_PRIVATE)
                .getString("tHome_tea", "")).getJSONArray(0);
        StringBuilder tags = new StringBuilder();
        // Every tag is followed by a comma, so six modules give six commas, the last at the end.
        for (int i = 0; i < row.length(); i++) tags.append(row.getJSONObject(i).getString("tag")).append(",");
        return tags.toString();
    }

    /** A finger on the screen's window at the middle of `cell` (`down` is when it went down). */
    private static void finger(View window, int action, long down, View cell) {
        // getLocationInWindow gives the cell's top left in window coordinates, the ones the decor
        // view expects for its events.
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // Every event of one gesture shares the down time, while its event time is now; x and y
        // are the cell's centre, and 0 is the meta state.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0));
    }

    @Test
    public void draggedModuleIsStoredInItsNewPlace() throws Exception {
        MainActivity home = UserLogin.teacher();
        // The order stored by the login, before any drag.
        assertEquals("kecheng,shangke,shuju,zhibo,xiaoxi,fengzhi,", storedTags());
        // setup() takes the screen through create, start and resume, so its grid is laid out and
        // can be touched.
        TSEditHomeGrideViewActivity edit = Robolectric.buildActivity(TSEditHomeGrideViewActivity.class,
                new Intent(home, TSEditHomeGrideViewActivity.class)).setup().get();
        HandyGridView grid = edit.findViewById(R.id.grid_hands);
        View window = edit.getWindow().getDecorView();
        // The dragged cell is at position 0 and the target at position 2.
        View first = grid.getChildAt(0), target = grid.getChildAt(2);
        long down = SystemClock.uptimeMillis();
        finger(window, MotionEvent.ACTION_DOWN, down, first); // 课程, held until the long press picks it up
        // Advancing the main looper past the long-press timeout, with 200 ms to spare, runs the
        // long-press callback that starts drag mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        assertTrue(grid.isDragMode());
        finger(window, MotionEvent.ACTION_MOVE, down, target);
        finger(window, MotionEvent.ACTION_UP, down, target);
        // kecheng moves from position 0 to position 2 and the two modules it passed shift down by
        // one: shangke, shuju, kecheng, then the rest unchanged.
        assertEquals("shangke,shuju,kecheng,zhibo,xiaoxi,fengzhi,", storedTags());
        UserLogin.close(edit, home);
    }
}
