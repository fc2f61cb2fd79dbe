/*
 * Exercises the teacher's question list, opened in the @Before method through the 答疑 plugin,
 * against the stub backend. It covers collecting a question and finding it under 我的收藏, starring a
 * question the stub no longer has, and coming back from a question on the second page. The list
 * loads asynchronously, so titles() polls with the local waitFor until the adapter's FaqTeaObj
 * titles join to the expected string. It then returns what it sees, so a failing assertEquals
 * shows the real titles. star() taps a row's collect icon only once that row is laid out and
 * shown.
 */
package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.yuanjian.faq.entity.FaqTeaObj;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Teacher01's questions from 答疑 (FaqPluger opens FaqTeaActivity): collect one, see the collection. */
@RunWith(RobolectricTestRunner.class)
public class FaqTeaActivityTest {

    /**
     * Both fields are set again for every test; list is the screen's ListView, whose header rows
     * shift every data index.
     */
    private FaqTeaActivity screen;
    private ListView list;

    @Before
    public void open() throws Exception {
        StubServer.start();
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        screen = UserLogin.open(home, FaqTeaActivity.class);
        list = screen.findViewById(R.id.list);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
        // appName is static on ModelApplication, so it is reset to empty after each test to keep
        // later tests from starting with this one's value.
        ModelApplication.appName = "";
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s, idling the main looper 50 ms per round and sleeping 20 ms of real
        // time so background replies can arrive; on timeout it returns quietly and leaves the
        // failure to the caller's assertion.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The titles of the rows shown, once they are the given ones. */
    private String titles(String expected) throws InterruptedException {
        BooleanSupplier shown = () -> expected.equals(titlesNow());
        waitFor(shown);
        // The titles are read again after the wait, so a timeout returns the titles actually shown
        // for the assertion message.
        return titlesNow();
    }

    private String titlesNow() {
        StringBuilder s = new StringBuilder();
        // A null adapter gives an empty string instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Only FaqTeaObj items count, and other adapter items are skipped; titles are joined
            // with commas and get no comma before the first.
            if (o instanceof FaqTeaObj) s.append(s.length() > 0 ? "," : "").append(((FaqTeaObj) o).getTitle());
        }
        return s.toString();
    }

    /** The collect star of data row i. */
    private void star(int i) throws Exception {
        // the list's second load may put new rows in place of those first shown: take the row that shows
        waitFor(() -> list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()) != null
                && list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).isShown());
        // getChildAt counts only laid-out rows, hence the subtraction of the first visible
        // position; with one header and the top shown, data row 1 is child 2.
        UserLogin.tap(UserLogin.item(list, i + list.getHeaderViewsCount()).findViewById(R.id.faq_list_item_collect));
    }

    @Test
    public void collectedQuestionShowsUnderMyCollection() throws Exception {
        assertEquals("参考系怎么选？,集合的表示方法有哪些？", titles("参考系怎么选？,集合的表示方法有哪些？"));
        assertEquals("共有2条问题，其中 1条未回答", ((TextView) screen.findViewById(R.id.tv_faq_count)).getText().toString());
        // Data row 1 is the second title, question 8001.
        star(1);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FaqRoutes.collected.get("30001").contains(8001));

        UserLogin.tap(screen.findViewById(R.id.status_tab));
        UserLogin.tapItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 3); // 我的收藏
        assertEquals("集合的表示方法有哪些？", titles("集合的表示方法有哪些？"));
        // After the filter, the first data row must carry the collected flag 1 from the stub.
        assertEquals(1, ((FaqTeaObj) list.getAdapter().getItem(list.getHeaderViewsCount())).getIsCollect());

        UserLogin.click(screen, "集合的表示方法有哪些？");
        // The detail screen receives the question's id as the faqID string extra.
        assertEquals("8001", UserLogin.open(screen, FaqTeaDetailActivity.class).getIntent().getStringExtra("faqID"));
    }

    @Test
    public void questionGoneMeanwhileIsNotCollected() throws Exception {
        titles("参考系怎么选？,集合的表示方法有哪些？");
        // The question is removed from the stub after it is shown, so the star targets a question
        // the server no longer has.
        FaqRoutes.faqs.removeIf(f -> f.faqID == 8001);
        star(1);
        // No toast is awaited here, so twenty rounds of idling and sleeping give the request time
        // to finish before the checks.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The header count plus 1 is data row 1, whose flag must stay 0.
        assertEquals(0, ((FaqTeaObj) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getIsCollect());
        // Nothing may be recorded for 30001; a missing key counts as an empty set.
        assertTrue(FaqRoutes.collected.getOrDefault("30001", java.util.Collections.emptySet()).isEmpty());
    }

    @Test
    public void backFromAQuestionOfPageTwoShowsPageOne() throws Exception {
        titles("参考系怎么选？,集合的表示方法有哪些？");
        for (int i = 1; i <= 20; i++) { // 22 questions: a page of 20, and 2 on the next
            FaqRoutes.Faq f = new FaqRoutes.Faq();
            // Each added question gets its own faq and topic id 9000+i, so 9001 to 9020.
            f.faqID = f.topicID = 9000 + i;
            f.boardID = 301;
            f.userID = "40001";
            f.title = f.content = "问题" + i;
            f.chapterID = "601";
            f.pointID = "501";
            f.createTime = "2026-03-04 08:00:00";
            FaqRoutes.faqs.add(f);
        }
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming through Instrumentation runs the screen's onPause and onResume,
        // which makes the list load again with the added questions.
        android.callActivityOnPause(screen);
        android.callActivityOnResume(screen); // back in the app: the list loads again
        // With i from 0 to 19 the titles run 问题20 down to 问题1, which is page one; the two earlier
        // questions fall to page two.
        String pageOne = IntStream.range(0, 20).mapToObj(i -> "问题" + (20 - i)).collect(Collectors.joining(","));
        titles(pageOne);
        UserLogin.item(list, list.getAdapter().getCount() - 1); // pulled up past its end: the next page
        UserLogin.click(screen, "集合的表示方法有哪些？");
        android.callActivityOnPause(screen);
        // The detail screen is opened and closed while the list is paused, as leaving the list and
        // coming back would do.
        UserLogin.close(UserLogin.open(screen, FaqTeaDetailActivity.class));
        android.callActivityOnResume(screen);
        // After resuming, the list must be back on page one with the same 20 titles, not the rows
        // of page two.
        assertEquals(pageOne, titles(pageOne));
    }
}
