/*
 * Drives the teacher's path from the home screen's exam to-do row to the paper's statistics page
 * under Robolectric, against the StubServer backend that is started before and stopped after the
 * test. The test taps the row, checks that the edit screen names the paper, and taps its
 * statistics button. It then checks the statistics title bar and the ids in the URL the WebView
 * was last asked to load. Finally it fetches the HTML that URL returns, and checks that 返回
 * finishes the screen.
 */
package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.second.homework.teacher.h5.ExamStatisticActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teacher01's exam to-do row opens the paper, and its statistics name the paper and its course. */
@RunWith(RobolectricTestRunner.class)
public class ExamStatisticFromToDoTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void toDoRowShowsThePapersStatistics() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.tap(home.getWindow().getDecorView(), "数学期中模拟考试");
        EditHomeworkAndExamAct paper = UserLogin.open(home, EditHomeworkAndExamAct.class);
        assertTrue(UserLogin.shows(paper, "数学期中模拟考试"));
        UserLogin.tap(paper.findViewById(R.id.statistics_tv));
        ExamStatisticActivity statistic = UserLogin.open(paper, ExamStatisticActivity.class);
        assertEquals("数学期中模拟考试", ((TextView) statistic.findViewById(R.id.bar_title)).getText().toString());
        // Robolectric's WebView fetches nothing, so the URL it was last told to load is read from
        // its shadow and fetched by the test below.
        String url = shadowOf((WebView) statistic.findViewById(R.id.wv_check)).getLastLoadedUrl();
        // Passing the url as the message shows the whole address when either the courseware id or
        // the paper id is missing.
        assertTrue(url, url.contains("cwID=5001") && url.contains("paperID=6001"));
        // Proxy.NO_PROXY sends the request straight to the local stub, so a system-wide proxy
        // setting cannot get in the way.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        try (InputStream in = con.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the paper's heading is checked, so the page may carry anything else around it.
            assertTrue(page, page.contains("<h3>数学期中模拟考试</h3>"));
        }
        // 返回 has to finish the statistics activity, not just hide it, for isFinishing to hold.
        UserLogin.click(statistic, "返回");
        assertTrue(statistic.isFinishing());
    }
}
