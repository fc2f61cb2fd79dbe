/*
 * Drives QR login after student01 has logged in, with the stub backend started and stopped around
 * each test. scan() builds the scan screen from the application context with
 * FLAG_ACTIVITY_NEW_TASK and hands it a decoded QR result directly, so no camera is involved.
 * ShellRoutes.qrLogins holds each code the stub knows with its state: tests seed "0", then check
 * "3" after a confirm and "2" after a cancel. An unknown code, a code removed before the confirm
 * and a scan without network each end with a toast.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * QR login: scanning the code another device shows, confirming or cancelling it; an unknown code is refused.
 * Only ScanPluger starts the screen and nothing builds it: started with its Intent after student01's login.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    private final List<Activity> pages = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        UserLogin.student();
    }

    @After
    public void stopBackend() {
        // Every page built by scan() is closed before the server stops.
        UserLogin.close(pages.toArray(new Activity[0]));
        StubServer.stop();
    }

    /**
     * Polls up to ten seconds, running 50 ms of main-looper time each round; false on timeout, so
     * the caller's assertTrue fails instead of hanging.
     */
    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private ScanCodeActivity scan(String code) {
        ScanCodeActivity page = Robolectric.buildActivity(ScanCodeActivity.class, new Intent(ModelApplication.appContext,
                ScanCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        pages.add(page);
        // handleDecode gets a QR_CODE result with no raw bytes or points and a null bitmap.
        page.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        return page;
    }

    @Test
    public void confirmedScanLogsTheOtherDeviceIn() throws Exception {
        // Seeding the code with "0" makes the stub know it, so the scan leads to the confirm
        // dialog.
        ShellRoutes.qrLogins.put("WEB-LOGIN-1", "0");
        ScanCodeActivity page = scan("WEB-LOGIN-1");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
        UserLogin.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmText);
        assertTrue(waitFor(page::isFinishing));
        assertEquals("3", ShellRoutes.qrLogins.get("WEB-LOGIN-1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录成功"));
    }

    @Test
    public void cancelledScanClosesTheScreen() throws Exception {
        ShellRoutes.qrLogins.put("WEB-LOGIN-2", "0");
        ScanCodeActivity page = scan("WEB-LOGIN-2");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
        UserLogin.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().cancelText);
        assertTrue(waitFor(page::isFinishing));
        assertEquals("2", ShellRoutes.qrLogins.get("WEB-LOGIN-2"));
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        // The code is never seeded, so the screen finishes with the expired-code toast without any
        // dialog.
        ScanCodeActivity page = scan("NO-SUCH-CODE");
        assertTrue(waitFor(page::isFinishing));
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeThatLapsesBeforeTheConfirmIsRefused() throws Exception {
        ShellRoutes.qrLogins.put("WEB-LOGIN-3", "0");
        ScanCodeActivity page = scan("WEB-LOGIN-3");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
        // Removing the code while the dialog is up makes the stub refuse the confirm, which must
        // then end like an unknown code.
        ShellRoutes.qrLogins.remove("WEB-LOGIN-3");
        UserLogin.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmText);
        assertTrue(waitFor(page::isFinishing));
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanWithoutNetworkClosesTheDialogAndSaysSo() throws Exception {
        // The server stops before the scan, so the request fails; afterwards the latest dialog,
        // the loading one, must be dismissed.
        StubServer.stop();
        scan("WEB-LOGIN-4");
        assertTrue(waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
