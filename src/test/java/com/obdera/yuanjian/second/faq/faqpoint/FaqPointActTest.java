package com.obdera.yuanjian.second.faq.faqpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.Category;
import com.obdera.yuanjian.faq.entity.Course;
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
import org.robolectric.shadows.ShadowToast;

/** Student01 asks about a knowledge point of 高一数学, as FaqCategoryActivity opens FaqPointAct. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqPointActTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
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

    /** FaqCategoryActivity's intent for its "知识点" category of the chosen course (board 301). */
    private FaqPointAct open() throws InterruptedException {
        Course course = new Course();
        course.setId(301);
        course.setName("高一数学");
        course.setCourseID("101");
        course.setCwID("cw101");
        Category category = new Gson().fromJson("{\"id\":1,\"name\":\"知识点\",\"courseID\":\"101\"}", Category.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqPointAct.class)
                .putExtra("course", course).putExtra("category", category);
        FaqPointAct screen = Robolectric.buildActivity(FaqPointAct.class, intent).setup().get();
        waitFor(() -> screen.pointList.findViewWithTag("601") != null);
        ((EditText) screen.findViewById(R.id.faq_title)).setText("交集和并集怎么区分？");
        ((EditText) screen.findViewById(R.id.faq_content)).setText("A∩B 和 A∪B 总是记混。");
        return screen;
    }

    @Test
    public void questionOnChosenPointIsStored() throws Exception {
        FaqPointAct screen = open();
        int before = FaqRoutes.faqs.size();
        screen.pointList.findViewWithTag("601").performClick();
        screen.pointList.findViewWithTag("502").performClick();
        screen.onBarRightClick();
        waitFor(screen::isFinishing);

        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, FaqRoutes.faqs.size());
        FaqRoutes.Faq asked = FaqRoutes.faqs.get(before);
        assertEquals("交集和并集怎么区分？", asked.title);
        assertEquals("502", asked.pointID);
        assertEquals(301, asked.boardID);
    }

    @Test
    public void questionWithoutPointIsRefused() throws Exception {
        FaqPointAct screen = open();
        int before = FaqRoutes.faqs.size();
        screen.onBarRightClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择知识点！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, FaqRoutes.faqs.size());
    }
}
