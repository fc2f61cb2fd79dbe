/*
 * Checks ZSGXBaseActivity's order of hooks through a subclass that records each hook call it
 * receives. HookActivity sets its content in initConfig, so the title view exists when initViews
 * looks it up. The test checks the five init hooks after setup, then clears the record, so that
 * only the back key and the destroy path are recorded.
 */
package com.obdera.yuanjian.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The base activity runs a screen's hooks in order on create, releases on destroy, and sends back to onBackClick. */
@RunWith(RobolectricTestRunner.class)
public class ZSGXBaseActivityTest {

    public static class HookActivity extends ZSGXBaseActivity {
        final List<String> calls = new ArrayList<>();
        TextView title;

        @Override
        protected void initConfig() {
            calls.add("initConfig");
            TextView v = new TextView(this);
            // Given a framework id so that initViews can find the view by it.
            v.setId(android.R.id.title);
            setContentView(v);
        }

        @Override
        protected void initViews() {
            calls.add("initViews");
            title = findView(android.R.id.title);
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initListeners() {
            calls.add("initListeners");
        }

        @Override
        protected void initOthers() {
            calls.add("initOthers");
        }

        @Override
        protected void releaseResources() {
            calls.add("releaseResources");
        }

        @Override
        public void onBackClick() {
            calls.add("onBackClick");
        }
    }

    @Test
    public void runsHooksInOrder() {
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        HookActivity a = controller.get();
        assertEquals(Arrays.asList("initConfig", "initViews", "initData", "initListeners", "initOthers"), a.calls);
        // Proves that setContentView in initConfig ran before initViews.
        assertTrue(a.title != null);

        a.calls.clear();
        // The back key must be consumed (true) and must reach onBackClick.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause().stop().destroy();
        // Nothing was recorded on pause or stop: releaseResources runs only on destroy, after
        // onBackClick.
        assertEquals(Arrays.asList("onBackClick", "releaseResources"), a.calls);
    }
}
