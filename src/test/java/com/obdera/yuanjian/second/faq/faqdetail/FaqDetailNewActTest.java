/*
 * Reads FAQ questions from student01's 答疑板, opened through the 答疑 plugin. The first test opens an
 * unanswered question, which has no 追问, and then an answered one: it shows the point with 查看 and
 * checks the Intent 追问 starts for FaqAskPortraitActivity. The second test adds a voice clip to a
 * stub question and registers it with ShadowMediaPlayer. It then checks that tapping the clip
 * plays it and runs its animation, both before and after a pause and resume. The board stays open
 * throughout, and each question is opened from it by its title.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.ui.FaqAskPortraitActivity;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.faq.faqboard.FaqBoardNewAct;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Student01 reads questions of the 答疑板 (答疑, then a row), an answered one with its point (查看), and follows it up; plays the recording a question was asked with. */
@RunWith(RobolectricTestRunner.class)
public class FaqDetailNewActTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void answeredQuestionOpensFollowUpUnansweredDoesNot() throws Exception {
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqBoardNewAct board = UserLogin.open(home, FaqBoardNewAct.class);
        UserLogin.click(board, "参考系怎么选？");
        FaqDetailNewAct open = UserLogin.open(board, FaqDetailNewAct.class);
        assertTrue(UserLogin.waitFor(() -> open.recyclerView.getChildCount() > 0));
        // The bar button id comes from the webcast module's R, not the app's.
        TextView none = open.findViewById(com.obdera.webcast.R.id.bar_right);
        assertEquals("", none.getText().toString());
        // Empty text and zero width mean the unanswered question offers no follow-up.
        assertEquals(0, none.getWidth()); // no 追问 to tap

        // The first detail screen is still open; this tap goes to the board behind it.
        UserLogin.click(board, "集合的表示方法有哪些？");
        FaqDetailNewAct screen = UserLogin.open(board, FaqDetailNewAct.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "列举法把元素一一列出，描述法写出元素共同的特征。")));
        // the row's 查看 shows the question's point; the point, the question and its answer come whole into the window
        UserLogin.click(screen, "查看");
        View row = screen.recyclerView.getChildAt(0);
        TextView point = row.findViewById(R.id.tv_point);
        assertEquals("知识点：集合的概念", point.getText().toString());
        for (int id : new int[]{R.id.tv_point, R.id.tv_question, R.id.tv_answer}) UserLogin.tap(row.findViewById(id));
        UserLogin.click(screen, "追问");
        // UserLogin.started returns the Intent that the screen's 追问 started.
        Intent followUp = UserLogin.started(screen);
        assertEquals(FaqAskPortraitActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals(4, followUp.getIntExtra("type", 0));
        assertEquals("集合的表示方法有哪些？", followUp.getStringExtra("faqTitle"));
        // The question handed over is 8001, the one on screen.
        assertEquals(8001, ((FaqQuestion) followUp.getSerializableExtra("question")).getId());
    }

    @Test
    public void voiceOfAQuestionPlaysAndPlaysAgainAfterThePageWasLeft() throws Exception {
        String clip = "http://127.0.0.1:18080/upload/faq-1.amr"; // the student asked 8001 with a recording
        // Appending a <cdel_voice> tag with the clip's URL to the first stub question's content
        // gives its detail row a voice view.
        FaqRoutes.faqs.get(0).content += "<cdel_voice>" + clip + "</cdel_voice>";
        // Registers the clip with a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqBoardNewAct board = UserLogin.open(home, FaqBoardNewAct.class);
        UserLogin.click(board, "集合的表示方法有哪些？");
        FaqDetailNewAct screen = UserLogin.open(board, FaqDetailNewAct.class);
        assertTrue(UserLogin.waitFor(() -> screen.recyclerView.getChildCount() > 0));
        View voice = screen.recyclerView.getChildAt(0).findViewById(R.id.rl_arm_ask);
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Round two checks that playing still works after the pause and resume at the end of round
        // one.
        for (int round = 0; round < 2; round++) { // played, the page left and come back to, played again
            UserLogin.tap(voice);
            // RichContentHelper.player is static, so it is polled until it exists and reports
            // playing.
            assertTrue(UserLogin.waitFor(() -> RichContentHelper.player != null && RichContentHelper.player.isPlaying()));
            // The speaker icon's AnimationDrawable runs while the clip plays.
            assertTrue(((AnimationDrawable) ((ImageView) voice.findViewById(R.id.iv_arm)).getDrawable()).isRunning());
            // The Instrumentation calls drive onPause and onResume on the same screen without
            // leaving it.
            android.callActivityOnPause(screen);
            android.callActivityOnResume(screen);
        }
        UserLogin.close(screen);
    }
}
