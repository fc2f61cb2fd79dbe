/*
 * Drives student01's profile page against a stub backend that is started before and stopped after
 * each test. profile() repeats the app's own order: the session key is fetched and stored, then
 * the student logs in, leaves the home guide and reaches the profile through the personal centre's
 * header. The avatar test hands a bitmap to the page as a gallery result, builds the cropper from
 * the Intent the page starts, and feeds the cropper's result back to the page. The other tests
 * check the back button, a reload that fails after the backend is gone, and a crop result that
 * carries no image.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.widget.PhotoPickerDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.user.session.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** student01's profile (home header, then the personal centre's header): his fields, and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Static and package-visible so that other tests in this package can open the same page; each
     * call logs in again.
     */
    static PersonalInfoActivity profile() throws Exception {
        SessionManager.getInstance().checkSession(); // the key the launcher (SplashActivity) fetches before the login
        // The login must not start before the key is stored, so this waits until the stored
        // private key is non-empty.
        assertTrue(UserLogin.waitFor(() -> !AppPreferences.getInstance().getPrivateKey().isEmpty()));
        MainActivity home = UserLogin.student();
        // The guide sits over the home screen, so it is closed before "个人中心" is clicked.
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "个人中心");
        PersonalActivity me = UserLogin.open(home, PersonalActivity.class);
        UserLogin.tap(me.findViewById(R.id.rl_header_container));
        return UserLogin.open(me, PersonalInfoActivity.class);
    }

    /** The photo the gallery hands back, cropped; answers what the cropper hands back. */
    private Intent cropFromGallery(PersonalInfoActivity page) throws Exception {
        // A 200×200 bitmap under the "data" extra plays the gallery's answer; its pixels are never
        // checked.
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        page.onActivityResult(28, Activity.RESULT_OK, picked);
        // The page answers the picked photo by starting the cropper; the cropper is built from
        // exactly that Intent, so it gets the same extras.
        Intent toCrop = shadowOf(page).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        UserLogin.tap(crop.findViewById(R.id.iv_rotate_confirm));
        // Tapping the rotate-confirm button makes the cropper set its result Intent, which is read
        // here without going through the activity stack.
        return shadowOf(crop).getResultIntent();
    }

    @Test
    public void fieldsComeFromTheBackendAndANewAvatarIsUploaded() throws Exception {
        PersonalInfoActivity page = profile();
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(page, "2009-03-01")));
        assertTrue(UserLogin.shows(page, "李明"));

        UserLogin.click(page, "头像");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PhotoPickerDialog && picker.isShowing());
        // The picker dialog is only checked for being shown; the crop result goes straight into
        // onActivityResult under the request code the test uses for crops.
        page.onActivityResult(958, Activity.RESULT_OK, cropFromGallery(page));
        assertTrue(UserLogin.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ShellRoutes.pictures.size());
        // The stub stores one upload under a generated key, so the expected URL is built from that
        // key rather than fixed in advance.
        String stored = "http://127.0.0.1:18080/upload/" + ShellRoutes.pictures.keySet().iterator().next();
        assertEquals(stored, StubData.byUid("40001").iconUrl);
    }

    /** The title bar's back button closes the profile; no view there holds focus. */
    @Test
    public void backButtonClosesTheProfile() throws Exception {
        PersonalInfoActivity page = profile();
        UserLogin.tap(page.findViewById(R.id.bar_left));
        assertTrue(page.isFinishing());
    }

    /** The backend has no data for him; back on the profile after it has gone away, the page stays with his fields. */
    @Test
    public void profileWithoutBackendDataOutlivesAFailedReload() throws Exception {
        // USER_DATA now answers code "-1" with an empty message, so the profile gets no data from
        // the backend.
        StubServer.routeKey("USER_DATA", c -> StubServer.Reply.json(new JSONObject().put("code", "-1").put("msg", "")));
        PersonalInfoActivity page = profile();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Pausing, stopping the server and then resuming makes the page's resume-time reload fail,
        // while the fields from the first load stay on screen.
        android.callActivityOnPause(page); // away from the profile, and back once the backend is gone
        StubServer.stop();
        android.callActivityOnResume(page);
        UserLogin.idle(1000);
        assertTrue(UserLogin.shows(page, "李明"));
    }

    @Test
    public void cropWithoutAnImageUploadsNothing() throws Exception {
        PersonalInfoActivity page = profile();
        // A crop result without an image extra: half a second later no picture is stored and the
        // user's icon URL is still null.
        page.onActivityResult(958, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        UserLogin.idle(500);
        assertTrue(ShellRoutes.pictures.isEmpty());
        assertNull(StubData.byUid("40001").iconUrl);
    }
}
