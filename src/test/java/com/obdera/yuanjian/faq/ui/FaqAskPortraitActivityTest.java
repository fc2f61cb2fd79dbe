package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Student01 asks about course 101 (board 301) as SelectChapterActivity opens the ask screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqAskPortraitActivityTest {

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

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private FaqAskPortraitActivity open(String title) {
        FaqQuestion question = new FaqQuestion();
        question.setCourseID("101");
        question.setCategoryID("3");
        question.setFaqType("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqAskPortraitActivity.class)
                .putExtra("type", 0).putExtra("question", question).putExtra("code", "1").putExtra("faqTitle", title);
        return Robolectric.buildActivity(FaqAskPortraitActivity.class, intent).setup().get();
    }

    @Test
    public void questionWithPictureAndVoiceIsSent() throws Exception {
        int before = FaqRoutes.faqs.size();
        FaqAskPortraitActivity screen = open("集合的运算");
        ((EditText) screen.findViewById(R.id.faq_ask_content_edit)).setText("交集和并集怎么区分？");
        // a picture from the gallery
        screen.findViewById(R.id.faq_ask_photo_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), -1, new Intent().setData(picture));
        // a recording: long press on the voice area starts it, on the button ends it
        screen.findViewById(R.id.faq_ask_voice_district).performLongClick();
        screen.findViewById(R.id.faq_ask_voice_button).performLongClick();
        Field question = FaqAskPortraitActivity.class.getDeclaredField("question");
        question.setAccessible(true);
        try (FileOutputStream voice = new FileOutputStream(((FaqQuestion) question.get(screen)).getArmPath())) {
            voice.write(new byte[]{4, 5}); // what the microphone recorded
        }
        screen.titleBar.getRightButton().performClick();
        waitFor(screen::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        FaqRoutes.Faq asked = FaqRoutes.faqs.get(before);
        assertEquals("集合的运算", asked.title);
        assertEquals(301, asked.boardID);
        assertTrue(asked.content, asked.content.startsWith("交集和并集怎么区分？<img id=\"0\" src=\"http"));
        assertTrue(asked.content, asked.content.contains("<cdel_voice>http"));
    }

    @Test
    public void questionWithoutTitleIsRefused() throws Exception {
        int before = FaqRoutes.faqs.size();
        FaqAskPortraitActivity screen = open(null);
        ((EditText) screen.findViewById(R.id.faq_ask_content_edit)).setText("交集和并集怎么区分？");
        screen.titleBar.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入提问标题", ShadowToast.getTextOfLatestToast());
        assertEquals(before, FaqRoutes.faqs.size());
    }
}
