package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "arrange the home grid's modules": a module dragged to another place is stored in that order, and the home grid shows that order. */
@RunWith(RobolectricTestRunner.class)
public class TSEditHomeGrideViewActivityTest {

    @Before
    public void setUp() {
        PageExtra.setIsTeacher(true);
        // the teacher's modules as HomeFragment.buildHomeGrid stores them, and a placeholder without a module
        StringBuilder row = new StringBuilder("[[");
        for (String tag : new String[]{"kecheng", "shuju", "zhibo", "xiaoxi", "fengzhi", ""}) {
            row.append(row.length() > 2 ? "," : "").append("{\"tag\":\"").append(tag).append("\",\"str\":\"").append(tag).append("\",\"ico\":\"0\"}");
        }
        prefs().edit().putString("tHome_tea", row.append("]]").toString()).commit();
    }

    @After
    public void tearDown() {
        PageExtra.setIsTeacher(false);
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tHome", Context.MODE_PRIVATE);
    }

    private static String storedTags() throws Exception {
        JSONArray rows = new JSONArray(prefs().getString("tHome_tea", "")), row = rows.getJSONArray(0);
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
    public void draggedModuleIsStoredAndShownInItsNewPlace() throws Exception {
        TSEditHomeGrideViewActivity edit = Robolectric.buildActivity(TSEditHomeGrideViewActivity.class).setup().get();
        HandyGridView grid = edit.findViewById(R.id.grid_hands);
        View target = grid.getChildAt(2);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0)); // 课程, held until the long press
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        touch(grid, MotionEvent.ACTION_MOVE, target);
        touch(grid, MotionEvent.ACTION_UP, target);
        assertEquals("shuju,zhibo,kecheng,xiaoxi,fengzhi,,", storedTags());

        // the home page's grid (HomeFragment adds it to its pager) opens the module in its new place
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TSEditHomeGrideViewFragment.newInstance()).commitNow();
        HandyGridView homeGrid = home.findViewById(R.id.grideditview);
        homeGrid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CurriculumHomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void placeholderIsNotMoved() throws Exception {
        TSEditHomeGrideViewActivity edit = Robolectric.buildActivity(TSEditHomeGrideViewActivity.class).setup().get();
        HandyGridView grid = edit.findViewById(R.id.grid_hands);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(5));
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(5), 5, 5));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(grid.isDragMode());
        assertEquals("kecheng,shuju,zhibo,xiaoxi,fengzhi,,", storedTags());
    }
}
