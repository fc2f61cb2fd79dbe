package com.obdera.yuanjian.second.homework.teacher.h5;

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

/**
 * Teacher01 opens the statistics of homework 9001 and of paper 6001 as EditHomeworkAndExamAct does
 * (HomeworkStatisticActivity.launch, ExamStatisticActivity.launch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeworkStatisticActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("30001");
        PageExtra.setSchoolId("1001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private HomeworkStatisticActivity open(String workId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkStatisticActivity.class)
                .putExtra("cwID", "cw101").putExtra("workID", workId).putExtra("paperName", "集合练习一");
        return Robolectric.buildActivity(HomeworkStatisticActivity.class, intent).setup().get();
    }

    /** What the stand-in serves for the address the screen's web view was given. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pageShowsTheHomeworksClassAndQuestions() throws Exception {
        WebView web = open("9001").findViewById(R.id.wv_check);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("高一(1)班 已提交 0/2 人，共 3 题"));
        assertTrue(page, page.contains("<td>集合的概念</td><td>3</td>"));
    }

    @Test
    public void emptyResultPageClosesTheScreen() {
        HomeworkStatisticActivity screen = open("9001");
        WebView web = screen.findViewById(R.id.wv_check);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/mobile/nullHtml.shtm");
        assertTrue(screen.isFinishing());
    }

    private ExamStatisticActivity openExam(String paperId) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ExamStatisticActivity.launch(from, "5001", paperId, "数学期中模拟考试");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ExamStatisticActivity.class, intent).setup().get();
    }

    @Test
    public void examPageShowsThePapersHandInsAndQuestions() throws Exception {
        WebView web = openExam("6001").findViewById(R.id.wv_check);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("<h3>数学期中模拟考试</h3><p>已交卷 0 人，平均分 0，满分 5</p>"));
        assertTrue(page, page.contains("<td>3 × 4 等于多少？</td><td>0/0</td>"));
    }

    @Test
    public void unknownPaperHasNoStatisticsAndItsEmptyPageCloses() throws Exception {
        ExamStatisticActivity screen = openExam("6999");
        WebView web = screen.findViewById(R.id.wv_check);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("没有该试卷的统计"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/mobile/nullHtml.shtm");
        assertTrue(screen.isFinishing());
    }
}
