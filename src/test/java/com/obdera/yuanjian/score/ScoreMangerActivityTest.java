/*
 * Opens ScoreMangerActivity after a student login, either with the network up or with no active
 * network. Robolectric's WebView only records what it is asked to load. The online test therefore
 * finds the WebView, fires its WebViewClient's page-start and page-finish callbacks by hand,
 * checks the recorded URL, and fetches that URL itself from StubServer to check the served HTML.
 * The offline test taps the page's 重试 and expects a refusal toast.
 */
package com.obdera.yuanjian.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Score management (ScoreMangerActivity, with the Intent ScorePluger builds): the user's score page, none offline. */
@RunWith(RobolectricTestRunner.class)
public class ScoreMangerActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * The network must be cut before the activity is built, so its creation already sees no
     * connection. After setActiveNetworkInfo(null), getActiveNetworkInfo returns null.
     */
    private static Activity open(boolean online) throws Exception {
        UserLogin.student();
        if (!online) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // FLAG_ACTIVITY_NEW_TASK is required for an Intent from the application context.
        Activity a = Robolectric.buildActivity(ScoreMangerActivity.class,
                new Intent(BaseApplication.appContext, ScoreMangerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get();
        UserLogin.idle(100);
        return a;
    }

    /**
     * Depth-first search that returns the first WebView under v, or null when there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void showsTheUsersScorePage() throws Exception {
        Activity a = open(true);
        WebView web = findWebView(a.getWindow().getDecorView());
        // The URL last passed to loadUrl on this WebView.
        String url = shadowOf(web).getLastLoadedUrl();
        // the page's start and end run its loading animation (web_loading_progress), then hide it
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(url, url.contains("/mobile/course/score/getScoreManager.shtm?") && url.contains("userID=40001"));
        // NO_PROXY sends the request straight to the local stub, whatever proxy the JVM is set to
        // use.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        try (InputStream in = con.getInputStream()) {
            // Decoded as UTF-8 so the Chinese names compare as text.
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // On failure the message carries the whole page.
            assertTrue(html, html.contains("李明") && html.contains("暂无成绩"));
        }
    }

    @Test
    public void retryOfflineIsRefused() throws Exception {
        // opened offline, the page shows its error and 重试
        Activity a = open(false);
        UserLogin.click(a, "重试");
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }
}
