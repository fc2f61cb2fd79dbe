package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A post through EventBusUtil reaches ScanCodeActivity's @Subscriber(tag = "SCANCODE") only under its tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanCodeEventBusTest {

    @Test
    public void taggedPostReachesSubscriber() {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        BaseResp resp = new BaseResp();
        resp.msg = "二维码已失效";

        EventBusUtil.postEventWithTag(resp, "OTHER_TAG");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EventBusUtil.postEventWithTag(resp, "SCANCODE");
        shadowOf(Looper.getMainLooper()).idle();
        // no login step pending: the subscriber shows the server's message and closes the screen
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
