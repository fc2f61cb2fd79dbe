/*
 * Checks the statistics page of homework 集合练习二 by following the teacher's path to
 * HomeworkStatisticActivity. Instead of reading the WebView's content, fetch requests the URL the
 * WebView last loaded from StubServer, and the test searches the returned HTML as text. The test
 * then passes a nullHtml.shtm link to the screen's WebViewClient and expects the screen to finish.
 */
package com.obdera.yuanjian.second.homework.teacher.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.second.homework.teacher.list.TeacherHomeworkAct;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teacher01's statistics of homework 集合练习二: 作业, its row, then the edit screen's 统计 (HomeworkStatisticActivity), which
 * shows for a published homework only.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkStatisticActivityTest {

    @Before
    public void startBackend() throws Exception {
        // a ButterKnife click of an earlier test whose looper was never idled leaves clicks switched off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** What the stand-in serves for the address the screen's web view was given. */
    private static String fetch(String url) throws Exception {
        // A plain GET. getInputStream throws on an error status, so a missing page fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            // The whole body is read and decoded as UTF-8 so the Chinese text below compares
            // correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pageShowsTheHomeworksClassAndQuestions() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        TeacherHomeworkAct list = UserLogin.open(home, TeacherHomeworkAct.class);
        UserLogin.click(list, "集合练习二");
        EditHomeworkAndExamAct edit = UserLogin.open(list, EditHomeworkAndExamAct.class);
        UserLogin.tap(edit.findViewById(R.id.statistics_tv));
        HomeworkStatisticActivity screen = UserLogin.open(edit, HomeworkStatisticActivity.class);
        WebView web = screen.findViewById(R.id.wv_check);
        // The URL is taken from the WebView's shadow, so it is exactly the one the screen loaded.
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        // The page itself is the failure message, so a mismatch prints the HTML.
        assertTrue(page, page.contains("高一(1)班 已提交 0/3 人，共 2 题"));
        assertTrue(page, page.contains("<td>集合的运算</td><td>2</td>"));
        // Calls the client directly, as the page would on navigating to that link; a link to
        // nullHtml.shtm finishes the screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/mobile/nullHtml.shtm");
        assertTrue(screen.isFinishing());
    }
}
