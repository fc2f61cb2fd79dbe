package com.obdera.yuanjian.score;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.entity.PageExtra;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Score management (ScoreMangerActivity, as ScorePluger starts it): the user's score page, and no page offline. */
// BaseApplication until ModelApplication builds
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScoreMangerActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        PageExtra.setUid("40002");
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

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
        Activity a = Robolectric.buildActivity(ScoreMangerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        String url = shadowOf(findWebView(a.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("/mobile/course/score/getScoreManager.shtm?") && url.contains("userID=40002"));
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        try (InputStream in = con.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("张华") && html.contains("暂无成绩"));
        }
    }

    @Test
    public void retryOfflineIsRefused() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = Robolectric.buildActivity(ScoreMangerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        a.findViewById(89).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }
}
