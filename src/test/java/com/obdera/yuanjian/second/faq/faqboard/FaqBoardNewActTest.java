package com.obdera.yuanjian.second.faq.faqboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.faq.ui.FaqCourseActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.FaqRoutes;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Student01's 答疑板, opened as FaqPluger opens it: the own questions, deleting one not yet answered. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that both rows of the list are laid out.
@Config(application = BaseApplication.class, qualifiers = "h1000dp")
public class FaqBoardNewActTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void unansweredQuestionIsDeletedAnsweredOneKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqBoardNewAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FaqBoardNewAct screen = Robolectric.buildActivity(FaqBoardNewAct.class, intent).setup().get();
        waitFor(() -> screen.adapter.getData().size() == 2 && screen.recyclerView.getChildCount() >= 2);
        assertTrue(screen.faqCount.getText().toString().contains("共有2条答疑"));
        // Newest first: 8002 (高一物理, open), then 8001 (answered by 王老师).
        assertEquals(8002, screen.adapter.getData().get(0).getFaqID());

        screen.recyclerView.getChildAt(1).performLongClick();
        assertEquals("已经被回答过的答疑不允许删除", ShadowToast.getTextOfLatestToast());

        screen.recyclerView.getChildAt(0).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        waitFor(() -> screen.adapter.getData().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.faqCount.getText().toString().contains("共有1条答疑"));
        assertEquals(1, FaqRoutes.faqs.size());
        assertEquals(8001, FaqRoutes.faqs.get(0).faqID);

        // 提问 goes on to pick the course to ask about.
        screen.findViewById(com.obdera.webcast.R.id.bar_right).performClick();
        assertEquals(FaqCourseActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
