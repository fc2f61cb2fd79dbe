package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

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

/** Teacher01 answers student01's open question 8002 from the to-do list (PendItemAdapter's intent). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqTeaDetailActivityTest {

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

    /** Opens the question as PendItemAdapter does and types the reply into the answer popup. */
    private FaqTeaDetailActivity answer(String reply) throws InterruptedException {
        ModelApplication.appName = "101";
        Bundle bundle = new Bundle();
        bundle.putString("faqID", "8002");
        bundle.putString("boardID", "302");
        bundle.putString("topicID", "8002");
        bundle.putString("questionID", "0");
        bundle.putString("personID", "40001");
        bundle.putString("isAnswer", "0");
        bundle.putString("faqFlag", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqTeaDetailActivity.class).putExtras(bundle);
        FaqTeaDetailActivity screen = Robolectric.buildActivity(FaqTeaDetailActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.rv_faq_detail);
        waitFor(() -> list.getAdapter() != null);
        screen.findViewById(R.id.btn1).performClick();
        ((EditText) screen.answerDialog.getContentView().findViewById(R.id.scroll_view_content)).setText(reply);
        screen.answerDialog.getContentView().findViewById(R.id.btnPopupSubmit).performClick();
        return screen;
    }

    @Test
    public void answerIsStoredAndShown() throws Exception {
        FaqTeaDetailActivity screen = answer("选地面为参考系最常用，结论会随参考系改变。");
        Button button = screen.findViewById(R.id.btn1);
        waitFor(() -> "修改回答".contentEquals(button.getText()));
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        FaqRoutes.Faq faq = FaqRoutes.faqs.get(1);
        assertEquals("选地面为参考系最常用，结论会随参考系改变。", faq.answer);
        assertEquals("王老师", faq.replyer);
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        FaqTeaDetailActivity screen = answer("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertEquals("回答问题", ((Button) screen.findViewById(R.id.btn1)).getText().toString());
        assertEquals("", FaqRoutes.faqs.get(1).answer);
    }
}
