/*
 * Tests the teacher's FAQ detail screen under Robolectric against a stub backend that is started
 * before each test and stopped after it, so each test begins with the stub's initial FAQ records.
 * Each test logs in as a teacher and starts the plugin named 答疑. It then opens the question list
 * and taps a question title, which opens the detail screen. The answer helper opens the answer
 * popup from btn1, fills the popup's text field and taps its submit label. The tests then check
 * the result through toasts, the button label, the stub's stored records and the rendered row.
 */
package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 answers student01's open question 8002: 答疑, then its row (FaqTeaDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class FaqTeaDetailActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** Types the reply into the answer popup and sends it. */
    private static void answer(FaqTeaDetailActivity screen, String reply) throws Exception {
        // The popup is opened first. Its field and submit label are then looked up in the popup's
        // own content view, not in the activity.
        UserLogin.tap(screen.findViewById(R.id.btn1));
        ((EditText) screen.answerDialog.getContentView().findViewById(R.id.scroll_view_content)).setText(reply);
        UserLogin.tap(screen.answerDialog.getContentView(), "提交");
    }

    @Test
    public void answerIsStoredAndShown() throws Exception {
        MainActivity home = UserLogin.teacher();
        // Plugins are matched by display name only. The loop does not stop at the first match, so
        // every plugin with that name is started.
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqTeaActivity list = UserLogin.open(home, FaqTeaActivity.class);
        UserLogin.click(list, "参考系怎么选？");
        FaqTeaDetailActivity screen = UserLogin.open(list, FaqTeaDetailActivity.class);
        // A reply made only of spaces must be rejected, so the check counts whitespace as empty.
        answer(screen, "   ");
        // Running the main looper's queued work lets the rejection toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        answer(screen, "选地面为参考系最常用，结论会随参考系改变。");
        Button button = screen.findViewById(R.id.btn1);
        // The label turning into 修改回答 marks the reply as accepted. The toast and the stored record
        // are read only after that.
        assertTrue(UserLogin.waitFor(() -> "修改回答".contentEquals(button.getText())));
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // Index 1 of the stub's list is the question opened above. Its answer and replyer fields
        // show that the request reached the backend.
        FaqRoutes.Faq faq = FaqRoutes.faqs.get(1);
        assertEquals("选地面为参考系最常用，结论会随参考系改变。", faq.answer);
        assertEquals("王老师", faq.replyer);
        // the answer shows in the question's row, across the window
        RecyclerView rows = screen.findViewById(R.id.rv_faq_detail);
        assertTrue(UserLogin.waitFor(() -> rows.getChildCount() > 0 && faq.answer.contentEquals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_answer)).getText())));
        View shown = rows.getChildAt(0).findViewById(R.id.tv_answer);
        UserLogin.tap(shown);
        // After the tap, the answer view must span the full width of its root view.
        assertEquals(shown.getRootView().getWidth(), shown.getWidth());
    }

    @Test
    public void answerOpensWhenTheQuestionFailedToLoad() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqTeaActivity list = UserLogin.open(home, FaqTeaActivity.class);
        // The row must show before the record is removed, so the list is known to have loaded from
        // the stub.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(list, "参考系怎么选？")));
        FaqRoutes.faqs.removeIf(f -> "参考系怎么选？".equals(f.title)); // withdrawn meanwhile: its detail fails to load
        UserLogin.click(list, "参考系怎么选？");
        FaqTeaDetailActivity screen = UserLogin.open(list, FaqTeaDetailActivity.class);
        assertTrue(UserLogin.waitFor(() -> "答疑不存在".equals(ShadowToast.getTextOfLatestToast())));
        // btn1 still opens the answer popup even though no question detail loaded.
        UserLogin.tap(screen.findViewById(R.id.btn1));
        assertTrue(screen.answerDialog.isShowing());
    }
}
