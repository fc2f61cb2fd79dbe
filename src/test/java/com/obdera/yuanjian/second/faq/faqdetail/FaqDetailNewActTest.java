package com.obdera.yuanjian.second.faq.faqdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.ui.FaqAskPortraitActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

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

/** Student01 reads a question of the 答疑板 (FaqBoardNewAct's intent) and follows up on the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqDetailNewActTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static FaqDetailNewAct open(String faqId, String boardId) throws InterruptedException {
        Intent intent = new FaqDetailIntentBuilder(faqId, boardId, faqId, 1).setQuestionId(0)
                .build(RuntimeEnvironment.getApplication());
        FaqDetailNewAct screen = Robolectric.buildActivity(FaqDetailNewAct.class, intent).setup().get();
        BooleanSupplier done = () -> screen.recyclerView.getChildCount() > 0;
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return screen;
    }

    @Test
    public void answeredQuestionOpensFollowUpUnansweredDoesNot() throws Exception {
        FaqDetailNewAct open = open("8002", "302");
        TextView none = open.findViewById(com.obdera.webcast.R.id.bar_right);
        assertEquals("", none.getText().toString());
        none.performClick();
        assertNull(shadowOf(open).getNextStartedActivity());

        FaqDetailNewAct screen = open("8001", "301");
        TextView answer = screen.recyclerView.getChildAt(0).findViewById(R.id.tv_answer);
        assertEquals("列举法把元素一一列出，描述法写出元素共同的特征。", answer.getText().toString());
        TextView right = screen.findViewById(com.obdera.webcast.R.id.bar_right);
        assertEquals("追问", right.getText().toString());

        right.performClick();
        Intent followUp = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaqAskPortraitActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals(4, followUp.getIntExtra("type", 0));
        assertEquals("集合的表示方法有哪些？", followUp.getStringExtra("faqTitle"));
        assertEquals(8001, ((FaqQuestion) followUp.getSerializableExtra("question")).getId());
    }
}
