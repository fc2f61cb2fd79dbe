/*
 * Checks the student's mock-exam path against the stub backend. After a student login the course
 * picker is built directly and 数学 is clicked. The test then fetches the URL the resulting web exam
 * screen's WebView was given and reads the HTML the stub serves for it.
 */
package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.ModelApplication;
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

/**
 * Student01 picks the mock exam course 数学 in ExamPaperActivity (started with the Intent NoPaperPluger builds)
 * and its computer-based exam page lists the subject's papers for the student.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamWebActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheSubjectsPapersForTheStudent() throws Exception {
        UserLogin.student();
        ExamPaperActivity courses = Robolectric.buildActivity(ExamPaperActivity.class,
                new Intent(ModelApplication.instance, ExamPaperActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get();
        UserLogin.click(courses, "数学");
        ExamWebActivity exam = UserLogin.open(courses, ExamWebActivity.class);
        // Robolectric's WebView loads nothing, so the URL last given to it is taken from its
        // shadow and fetched here.
        String url = shadowOf((WebView) exam.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The whole fragment is matched, so the name heading, both papers, their order, their
            // full marks and their not-taken state must all match the stub's data.
            assertTrue(page, page.contains("<h3>李明</h3><ul><li>数学期中模拟考试 满分5 未参加</li><li>第一单元测验 满分5 未参加</li></ul>"));
        }
    }
}
