package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.extra.ApiCache;
import com.obdera.yuanjian.course.player.PlayerSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings page from the personal center: player settings, and clearing the request cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    private static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** the clickable item that holds the title */
    private static void click(SettingMainActivity page, String title) {
        View v = row(page.getWindow().getDecorView(), title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void opensPlayerSettingsAndClearsCache() {
        SettingMainActivity page = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        click(page, "播放设置");
        assertEquals(PlayerSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // isCacheValid answers "must ask the network again"
        ApiCache.updateCacheTime("login.html40001");
        assertFalse(ApiCache.isCacheValid(1, "login.html40001"));
        click(page, "清除缓存");
        assertTrue(ApiCache.isCacheValid(1, "login.html40001"));
    }
}
