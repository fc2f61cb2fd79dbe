package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.user.session.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile (opened from the "Me" page): its fields from the backend, a new avatar from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setUserName("student01");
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

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the profile, picks a gallery photo and crops it; answers what the cropper hands back. */
    private Intent cropFromGallery(PersonalInfoActivity page) {
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        page.onActivityResult(28, Activity.RESULT_OK, picked);
        Intent toCrop = shadowOf(page).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.iv_rotate_confirm).performClick();
        return shadowOf(crop).getResultIntent();
    }

    @Test
    public void fieldsComeFromTheBackendAndANewAvatarIsUploaded() throws Exception {
        SessionManager.getInstance().checkSession(); // the key the splash screen fetches
        assertTrue(waitFor(() -> !AppPreferences.getInstance().getPrivateKey().isEmpty()));
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "2009-03-01")));
        assertTrue(shows(root, "李明"));

        page.onActivityResult(958, Activity.RESULT_OK, cropFromGallery(page));
        assertTrue(waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ShellRoutes.pictures.size());
        String stored = "http://127.0.0.1:18080/upload/" + ShellRoutes.pictures.keySet().iterator().next();
        assertEquals(stored, StubData.byUid("40001").iconUrl);
    }

    @Test
    public void cropWithoutAnImageUploadsNothing() throws Exception {
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        page.onActivityResult(958, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShellRoutes.pictures.isEmpty());
        assertNull(StubData.byUid("40001").iconUrl);
    }
}
