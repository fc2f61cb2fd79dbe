package com.obdera.yuanjian.faq.ui;

import static com.obdera.yuanjian.faq.ui.FaqAskPortraitActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.Answer;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Student01 reads the answer to question 8001 (as FaqBoardActivity opens it) and follows it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqDetailsActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** Opens the answered question and taps 追问; returns the follow-up screen it starts. */
    private FaqAskPortraitActivity followUp(String text) throws InterruptedException {
        FaqRoutes.Faq faq = FaqRoutes.faqs.get(0);
        FaqQuestion question = new FaqQuestion();
        question.setId(faq.faqID);
        question.setTopicId(String.valueOf(faq.topicID));
        question.setTitle(faq.title);
        question.setContent(faq.content);
        question.setTime(faq.createTime);
        question.setCourseID("101");
        question.setBoardName("高一数学");
        question.setFaqType("1");
        question.setIsRead("0");
        question.setHasAnswer(faq.answer.isEmpty() ? 0 : 1);
        Answer answer = new Answer();
        answer.setAnswerContent(faq.answer);
        answer.setTeacherId(faq.replyer);
        answer.setAnswerTime(faq.answerTime);
        question.setAnswer(answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqDetailsActivity.class)
                .putExtra("question", question);
        FaqDetailsActivity detail = Robolectric.buildActivity(FaqDetailsActivity.class, intent).setup().get();
        assertEquals(faq.answer, ((TextView) detail.findViewById(R.id.reply_content)).getText().toString());
        waitFor(() -> FaqRoutes.read.contains(faq.faqID));
        assertTrue(FaqRoutes.read.contains(faq.faqID));

        detail.titleBar.getRightButton().performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        FaqAskPortraitActivity screen = Robolectric.buildActivity(FaqAskPortraitActivity.class, ask).setup().get();
        ((EditText) screen.findViewById(R.id.faq_ask_content_edit)).setText(text);
        screen.titleBar.getRightButton().performClick();
        return screen;
    }

    @Test
    public void followUpJoinsTheQuestion() throws Exception {
        int before = FaqRoutes.faqs.size();
        FaqAskPortraitActivity screen = followUp("那描述法适合什么情况？");
        waitFor(screen::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        FaqRoutes.Faq asked = FaqRoutes.faqs.get(before);
        assertEquals(8001, asked.topicID);
        assertEquals("高一数学", asked.title);
        assertEquals("那描述法适合什么情况？", asked.content);
    }

    @Test
    public void emptyFollowUpIsRefused() throws Exception {
        int before = FaqRoutes.faqs.size();
        followUp("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, FaqRoutes.faqs.size());
    }
}
