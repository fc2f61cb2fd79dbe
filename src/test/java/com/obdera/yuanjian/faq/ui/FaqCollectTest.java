package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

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
import org.robolectric.shadows.ShadowToast;

/** Teacher01 collects answered question 8001 with the star of its row in FaqTeaDetailActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqCollectTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The star of the question's row, once FaqTeaDetailActivity (PendItemAdapter's intent) shows it. */
    private View star() throws InterruptedException {
        ModelApplication.appName = "101";
        Bundle bundle = new Bundle();
        bundle.putString("faqID", "8001");
        bundle.putString("boardID", "301");
        bundle.putString("topicID", "8001");
        bundle.putString("questionID", "0");
        bundle.putString("personID", "40001");
        bundle.putString("isAnswer", "1");
        bundle.putString("faqFlag", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqTeaDetailActivity.class).putExtras(bundle);
        FaqTeaDetailActivity screen = Robolectric.buildActivity(FaqTeaDetailActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_faq_detail);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0).findViewById(R.id.iv_favor);
    }

    @Test
    public void starCollectsTheQuestion() throws Exception {
        star().performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FaqRoutes.collected.get("30001").contains(8001));
    }

    @Test
    public void questionGoneMeanwhileIsNotCollected() throws Exception {
        View star = star();
        FaqRoutes.faqs.removeIf(f -> f.faqID == 8001);
        star.performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(FaqRoutes.collected.getOrDefault("30001", java.util.Collections.emptySet()).isEmpty());
    }
}
