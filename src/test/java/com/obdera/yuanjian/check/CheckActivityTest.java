/*
 * Checks the assessment screen against StubServer, which starts and stops around each test. After
 * a student logs in, CheckActivity is built from an Intent on the application instance with
 * FLAG_ACTIVITY_NEW_TASK. The URL its WebView last loaded must point at the local statistics page
 * for students. The test then fetches that URL itself and checks the page for two expected
 * strings.
 */
package com.obdera.yuanjian.check;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The assessment page (CheckActivity, with the Intent AssessPluger builds) opens the logged-in student's page. */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheStudentsOwnPage() throws Exception {
        // Only the login's effect matters here; the returned home screen is not used.
        UserLogin.student();
        CheckActivity a = Robolectric.buildActivity(CheckActivity.class,
                new Intent(BaseApplication.instance, CheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.wv_check)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a wrong address shows up in the report.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/mobile/wap/statistic/student.shtm?"));
        // NO_PROXY keeps host proxy settings away from the local request.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = con.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page itself is the failure message.
            assertTrue(html, html.contains("李明") && html.contains("暂无成绩"));
        }
    }
}
