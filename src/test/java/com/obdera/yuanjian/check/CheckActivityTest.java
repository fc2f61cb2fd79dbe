package com.obdera.yuanjian.check;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The assessment page (CheckActivity, as AssessPluger starts it) opens the logged-in student's page. */
// BaseApplication until ModelApplication builds
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static String page(String uid) throws Exception {
        PageExtra.setUid(uid);
        CheckActivity a = Robolectric.buildActivity(CheckActivity.class).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.wv_check)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/mobile/wap/statistic/student.shtm?"));
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheStudentsOwnPage() throws Exception {
        String html = page("40001");
        assertTrue(html, html.contains("李明") && html.contains("暂无成绩"));
    }
}
