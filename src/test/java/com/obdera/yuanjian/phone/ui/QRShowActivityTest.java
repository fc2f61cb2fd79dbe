package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal door QR code: drawn from the value the stand-in gives the user; another school's id is refused. */
@RunWith(RobolectricTestRunner.class)
public class QRShowActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        PageExtra.setUid("40001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void showsTheUsersCode() throws Exception {
        PageExtra.setSchoolId("1001");
        QRShowActivity page = Robolectric.buildActivity(QRShowActivity.class).setup().get();
        ImageView qr = page.findViewById(R.id.qr_icon);
        assertTrue(waitFor(() -> qr.getDrawable() != null));
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void otherSchoolIsRefused() throws Exception {
        PageExtra.setSchoolId("9999");
        Robolectric.buildActivity(QRShowActivity.class).setup();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
