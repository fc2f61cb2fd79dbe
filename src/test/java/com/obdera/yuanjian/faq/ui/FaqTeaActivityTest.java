package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.faq.entity.FaqTeaObj;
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

/** Teacher01's questions of 高一数学, as CoursePopWindow's "问答" opens FaqTeaActivity: collect one, see the collection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaqTeaActivityTest {

    private FaqTeaActivity screen;
    private ListView list;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("30001");
        PageExtra.setSchoolId("1001");
        Intent intent = new Intent(app, FaqTeaActivity.class).putExtra("cwName", "高一数学").putExtra("cwID", "cw101")
                .putExtra("cwareID", "101").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen = Robolectric.buildActivity(FaqTeaActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.list);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
        ModelApplication.appName = "";
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The titles of the rows shown, once they are the given ones. */
    private String titles(String expected) throws InterruptedException {
        BooleanSupplier shown = () -> expected.equals(titlesNow());
        waitFor(shown);
        return titlesNow();
    }

    private String titlesNow() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof FaqTeaObj) s.append(s.length() > 0 ? "," : "").append(((FaqTeaObj) o).getTitle());
        }
        return s.toString();
    }

    /** The collect star of data row i. */
    private void star(int i) {
        list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(R.id.faq_list_item_collect)
                .performClick();
    }

    @Test
    public void collectedQuestionShowsUnderMyCollection() throws Exception {
        assertEquals("集合的表示方法有哪些？", titles("集合的表示方法有哪些？"));
        assertEquals("共有1条问题，其中 0条未回答", ((TextView) screen.findViewById(R.id.tv_faq_count)).getText().toString());
        star(0);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FaqRoutes.collected.get("30001").contains(8001));

        screen.findViewById(R.id.status_tab).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3); // 我的收藏
        assertEquals("集合的表示方法有哪些？", titles("集合的表示方法有哪些？"));
        assertEquals(1, ((FaqTeaObj) list.getAdapter().getItem(list.getHeaderViewsCount())).getIsCollect());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaqTeaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8001", detail.getStringExtra("faqID"));
    }

    @Test
    public void questionGoneMeanwhileIsNotCollected() throws Exception {
        titles("集合的表示方法有哪些？");
        FaqRoutes.faqs.removeIf(f -> f.faqID == 8001);
        star(0);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(0, ((FaqTeaObj) list.getAdapter().getItem(list.getHeaderViewsCount())).getIsCollect());
        assertTrue(FaqRoutes.collected.getOrDefault("30001", java.util.Collections.emptySet()).isEmpty());
    }
}
