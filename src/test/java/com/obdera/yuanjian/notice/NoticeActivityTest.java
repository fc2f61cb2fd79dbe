/*
 * Checks the notice screen for student01's class after a real login, which setUp performs before
 * each test against StubServer. The screen is built directly with its Intent. The first test
 * downloads the page its WebView was told to load and looks for a notice title. The second removes
 * the active network and expects the WebView to be hidden.
 */
package com.obdera.yuanjian.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import android.content.Intent;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * School notices of student01's class, as the page the notice screen loads from the stand-in. Only
 * NoticePluger starts the screen and nothing builds it: started with its Intent after the real login.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        UserLogin.student();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static NoticeActivity open() {
        // The Intent is built on the application context, so it carries FLAG_ACTIVITY_NEW_TASK,
        // which Android requires for starting an activity from outside an activity.
        return Robolectric.buildActivity(NoticeActivity.class, new Intent(ModelApplication.instance, NoticeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    @Test
    public void showsTheClassNotices() throws Exception {
        NoticeActivity page = open();
        // Robolectric's WebView shadow only records the URL it was given, so the test fetches the
        // HTML itself.
        String url = shadowOf((WebView) page.findViewById(R.id.mywebView)).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("期中考试安排"));
    }

    @Test
    public void offlineShowsTheErrorPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. It is set before open, so the screen already
        // sees it when setup runs create and resume.
        shadowOf(cm).setActiveNetworkInfo(null);
        NoticeActivity page = open();
        assertEquals(View.GONE, page.findViewById(R.id.mywebView).getVisibility());
    }
}
