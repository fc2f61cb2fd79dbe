package com.obdera.yuanjian.golessons.ui.voteask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.widget.simpleques.OptionItem;

import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "survey and vote": a student answers the running vote of the lesson in class and hands it in; the teacher
 * ends the vote and sees its results.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteAskMainActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    private static OptionItem firstOption(View v) {
        if (v instanceof OptionItem) return (OptionItem) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                OptionItem found = firstOption(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** student01 opens the lesson's vote (row 0) and chooses its last option, C. */
    private VoteAskMainAct studentChoosesC() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        LessonsDetailListActTest.tapRow(lesson, 0);
        VoteAskMainAct screen = UserLogin.open(lesson, VoteAskMainAct.class);
        screens.add(0, screen);
        View pager = screen.findViewById(R.id.vote_detail_view_pager);
        UserLogin.waitFor(() -> firstOption(pager) != null);
        UserLogin.click(screen, "C、太慢");
        // the option reports its choice 50 ms after the tap
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    @Test
    public void chosenOptionCountsInTheResults() throws Exception {
        VoteAskMainAct screen = studentChoosesC();
        TextView submit = (TextView) screen.findViewById(R.id.bar_right);
        UserLogin.tap(submit);
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        UserLogin.waitFor(() -> "已提交".contentEquals(submit.getText()));
        assertEquals("已提交，请等待老师结束活动", ShadowToast.getTextOfLatestToast());
        assertEquals("C", InClassRoutes.voteAnswerOf("40001", "8001"));

        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 0);
        ActionDoingAct running = UserLogin.open(lesson, ActionDoingAct.class);
        screens.add(0, running);
        TextView clock = running.findViewById(R.id.simple_antichron);
        // the 5-minute vote began two minutes ago: its clock counts down the three left
        assertTrue(UserLogin.waitFor(() -> clock.getText().toString().matches("0[23] : \\d\\d")));
        UserLogin.tap(running.findViewById(R.id.bar_right)); // 结束
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        VoteAskMainAct results = UserLogin.open(running, VoteAskMainAct.class);
        screens.add(0, results);
        // student01 chose C, student02 B: each option's row shows its share and count
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(results, "50%")));
        assertTrue(UserLogin.shows(results, "0%") && UserLogin.shows(results, "1人"));
    }

    /** The answers can't be handed in (the network fails): the student is told so and the page is free again. */
    @Test
    public void aFailedSubmitIsToldAndFreesThePage() throws Exception {
        VoteAskMainAct screen = studentChoosesC();
        TextView submit = (TextView) screen.findViewById(R.id.bar_right);
        StubServer.stop();
        UserLogin.tap(submit);
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        assertTrue(UserLogin.waitFor(() -> "提交失败，请稍后重试.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        assertEquals("提交", submit.getText().toString());
    }
}
