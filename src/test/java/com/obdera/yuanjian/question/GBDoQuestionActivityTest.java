package com.obdera.yuanjian.question;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.exam.newexam.view.question.OptionItem;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A student takes a paper exam in the question engine (cmd 9, as PendItemAdapter.onTaskTime starts it). */
// BaseApplication until ModelApplication builds
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GBDoQuestionActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        PageExtra.setUid("40001");
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    private static void collect(View v, List<OptionItem> into) {
        if (v instanceof OptionItem) into.add((OptionItem) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** Starts the exam of paper 6001 and waits until the options of its two questions show. */
    private GBDoQuestionActivity startExam(List<OptionItem> options) throws Exception {
        Paper paper = new Paper();
        paper.setPaperID("6001");
        paper.setPaperViewID("6001");
        paper.setCwID("5001");
        paper.setPaperViewName("数学期中模拟考试");
        paper.setPaperUse("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GBDoQuestionActivity.class);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", 9);
        intent.putExtra("eduSubjectName", paper.getPaperViewName());
        intent.putExtra("isCache", false);
        intent.putExtra("lastTime", 600L);
        GBDoQuestionActivity a = Robolectric.buildActivity(GBDoQuestionActivity.class, intent).setup().get();
        for (long end = System.currentTimeMillis() + 15000; options.size() < 8 && System.currentTimeMillis() < end; ) {
            idle(50);
            options.clear();
            collect(a.getWindow().getDecorView(), options);
        }
        assertEquals("options of both questions", 8, options.size());
        return a;
    }

    private static void click(OptionItem item) throws InterruptedException {
        item.performClick();
        idle(100);
    }

    private static ExitConfirmDialog.ExitConfirmView dialog() {
        return ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
    }

    private static void submit(GBDoQuestionActivity a) {
        ((QuestionTitleBar) a.findViewById(2131297671)).getTv_submit().performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void handedInPaperIsScoredByHeldAnswers() throws Exception {
        List<OptionItem> options = new ArrayList<>();
        GBDoQuestionActivity a = startExam(options);
        click(options.get(1)); // question 7001: B, right (2 points)
        click(options.get(4)); // question 7002: A, wrong (right is C)
        submit(a);
        assertEquals("提交后将不能再次作答，确定提交吗", dialog().messageView.getText().toString());
        dialog().cancelButton.performClick(); // "提交"
        for (long end = System.currentTimeMillis() + 15000; !a.isFinishing() && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", "6001"));
        assertEquals("考试交卷成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void handInWithoutAnswersIsRefused() throws Exception {
        GBDoQuestionActivity a = startExam(new ArrayList<OptionItem>());
        submit(a);
        assertEquals("还有未完成的题目，确定要提交吗", dialog().messageView.getText().toString());
        dialog().exitButton.performClick(); // "确定"
        dialog().cancelButton.performClick(); // "提交"
        shadowOf(getMainLooper()).idle();
        assertEquals("请先进行作答", ShadowToast.getTextOfLatestToast());
        assertNull(ExamRoutes.score("40001", "6001"));
    }
}
