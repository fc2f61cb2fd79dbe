/*
 * Tests the general scanner after student01's login. `scan` feeds a decoded text to
 * ScanMainActivity and takes the Intent it starts. It checks that the text travels unchanged in
 * the "URI" extra, then builds ScanWebActivity from that Intent and idles the main looper once so
 * its start-up work runs. A web address should load in the WebView with inApp=1 and the user's
 * schoolID appended; any other text should finish the web page with the 扫描内容为空 toast.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The general scanner: a scanned web address opens in the result page for the user's school; other codes
 * are refused. Nothing in the app starts the screen: started plainly after student01's login.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanMainActivityTest {

    @Before
    public void login() throws Exception {
        StubServer.start();
        UserLogin.student();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private ScanWebActivity scan(String code) {
        ScanMainActivity page = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        page.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        // Every decoded text, address or not, is expected to be passed on unchanged; the web page
        // is what tells the two apart.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(code, next.getStringExtra("URI"));
        ScanWebActivity web = Robolectric.buildActivity(ScanWebActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void scannedAddressOpensForTheSchool() {
        ScanWebActivity web = scan("http://127.0.0.1:18080/mobile/wap/notice/getNotice.shtm?id=7");
        WebView view = web.findViewById(R.id.webView);
        // Both parameters are appended after the existing id=7 with &, inApp first, and schoolID
        // 1001 is taken from the logged-in student.
        assertEquals("http://127.0.0.1:18080/mobile/wap/notice/getNotice.shtm?id=7&inApp=1&schoolID=1001",
                shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void codeThatIsNoAddressIsRefused() {
        ScanWebActivity web = scan("WIFI:S:school;T:WPA;;");
        // Checked without any looper idling beyond the one in `scan`: the refusal must happen
        // during the web page's start-up.
        assertTrue(web.isFinishing());
        assertEquals("扫描内容为空", ShadowToast.getTextOfLatestToast());
    }
}
