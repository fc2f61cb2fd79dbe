package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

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
import org.robolectric.annotation.Config;

/** Student01 opens the computer-based exam of subject 901 as ExamPaperActivity's list does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamWebActivityTest {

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

    private ExamWebActivity open(String uid) {
        PageExtra.setUid(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamWebActivity.class).putExtra("eduSubjectID", "901");
        return Robolectric.buildActivity(ExamWebActivity.class, intent).setup().get();
    }

    private static String page(ExamWebActivity screen) throws Exception {
        try (InputStream in = new URL(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheSubjectsPapersForTheStudent() throws Exception {
        String page = page(open("40001"));
        assertTrue(page, page.contains("<h3>李明</h3><ul><li>数学期中模拟考试 满分5 未参加</li></ul>"));
    }

    @Test
    public void teacherHasNoExamAndItsEmptyPageCloses() throws Exception {
        ExamWebActivity screen = open("30001");
        assertTrue(page(screen).contains("没有可参加的考试"));
        WebView web = screen.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/mobile/nullHtml.shtm");
        assertTrue(screen.isFinishing());
    }
}
