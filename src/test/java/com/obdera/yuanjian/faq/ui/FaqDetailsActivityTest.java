/*
 * Follows up an answered question as the student against the stub backend. After a student login
 * the board is built directly, the question is opened, and its reply text and read mark are
 * checked. The title bar's right button then opens the ask screen. An empty send is refused, then
 * a send with text succeeds, and the stub's new entry is checked.
 */
package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Student01 reads the answer to question 8001 in FaqBoardActivity's list and follows it up. Nothing in the
 * app starts FaqBoardActivity: it is started after the login with a plain Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqDetailsActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void followUpJoinsTheQuestion() throws Exception {
        // The size is taken before the test, so it indexes the entry this follow-up adds.
        int before = FaqRoutes.faqs.size();
        MainActivity home = UserLogin.student();
        FaqBoardActivity board = Robolectric.buildActivity(FaqBoardActivity.class, new Intent(home, FaqBoardActivity.class))
                .setup().get();
        UserLogin.click(board, "集合的表示方法有哪些？");
        FaqDetailsActivity detail = UserLogin.open(board, FaqDetailsActivity.class);
        assertEquals("列举法把元素一一列出，描述法写出元素共同的特征。",
                ((TextView) detail.findViewById(R.id.reply_content)).getText().toString());
        // Opening the detail marks the question as read; FaqRoutes.read gets its id
        // asynchronously, hence the wait.
        assertTrue(UserLogin.waitFor(() -> FaqRoutes.read.contains(8001)));
        UserLogin.tap(detail.titleBar.getRightButton());
        FaqAskPortraitActivity screen = UserLogin.open(detail, FaqAskPortraitActivity.class);
        UserLogin.tap(screen.titleBar.getRightButton());
        // Sending with no text is refused by this toast, before any request is made.
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.faq_ask_content_edit)).setText("那描述法适合什么情况？");
        UserLogin.tap(screen.titleBar.getRightButton());
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        FaqRoutes.Faq asked = FaqRoutes.faqs.get(before);
        // topicID 8001 ties the follow-up to the original question instead of starting a new one.
        assertEquals(8001, asked.topicID);
        assertEquals("那描述法适合什么情况？", asked.content);
    }
}
