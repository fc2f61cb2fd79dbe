/*
 * Logs in as a teacher through UserLogin against StubServer and taps 数据 on the home screen. It
 * then reads the HTML that the statistics screen's WebView last loaded, fetched again by its URL,
 * and checks one table row per course with its four figures.
 */
package com.obdera.yuanjian.education.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's home 数据: the page of his courses' figures (classes, students, tasks, answers). */
@RunWith(RobolectricTestRunner.class)
public class TeacherDataStatisticsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts StubServer before each test and stops it after, so the backend serves only while
        // a test runs.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void dataShowsTheTeachersFigures() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "数据");
        TeacherDataStatisticsActivity screen = UserLogin.open(home, TeacherDataStatisticsActivity.class);
        String page;
        // Robolectric's WebView shadow records the URL it was given and renders nothing, so the
        // page is fetched from that URL and its rows are checked as text.
        try (InputStream in = new URL(shadowOf((WebView) screen.findViewById(R.id.wv_data_statistics)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<tr><td>高一数学</td><td>2</td><td>4</td><td>2</td><td>2</td></tr>"));
        assertTrue(page, page.contains("<tr><td>高一物理</td><td>1</td><td>3</td><td>0</td><td>0</td></tr>"));
        UserLogin.close(screen, home);
    }
}
