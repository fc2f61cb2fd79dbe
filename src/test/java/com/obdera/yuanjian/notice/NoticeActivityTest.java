package com.obdera.yuanjian.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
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

/** School notices of student01's class, as the page the notice screen loads from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setClassId("2001");
        PageExtra.setIsTeacher(false);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheClassNotices() throws Exception {
        NoticeActivity page = Robolectric.buildActivity(NoticeActivity.class).setup().get();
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
        shadowOf(cm).setActiveNetworkInfo(null);
        NoticeActivity page = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.mywebView).getVisibility());
    }
}
