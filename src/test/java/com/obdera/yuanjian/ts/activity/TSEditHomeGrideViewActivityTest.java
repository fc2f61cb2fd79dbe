package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;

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
        JSONArray row = new JSONArray(RuntimeEnvironment.getApplication().getSharedPreferences("tHome", Context.MODE_PRIVATE)
                .getString("tHome_tea", "")).getJSONArray(0);
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < row.length(); i++) tags.append(row.getJSONObject(i).getString("tag")).append(",");
        return tags.toString();
    }

    private static void touch(HandyGridView grid, int action, View at) {
        float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggedModuleIsStoredInItsNewPlace() throws Exception {
        MainActivity home = UserLogin.teacher();
        assertEquals("kecheng,shangke,shuju,zhibo,xiaoxi,fengzhi,", storedTags());
        TSEditHomeGrideViewActivity edit = Robolectric.buildActivity(TSEditHomeGrideViewActivity.class,
                new Intent(home, TSEditHomeGrideViewActivity.class)).setup().get();
        HandyGridView grid = edit.findViewById(R.id.grid_hands);
        View target = grid.getChildAt(2);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0)); // 课程, held until the long press
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        touch(grid, MotionEvent.ACTION_MOVE, target);
        touch(grid, MotionEvent.ACTION_UP, target);
        assertEquals("shangke,shuju,kecheng,zhibo,xiaoxi,fengzhi,", storedTags());
    }
}
