package com.obdera.yuanjian.golessons.ui.voteask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.widget.simpleques.OptionItem;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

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

/** Job "survey and vote": a student answers the running vote of the lesson and hands it in. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VoteAskMainActTest {

    private VoteAskMainAct screen;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("40001");
        PageExtra.setIsTeacher(false);
        AppPreferences.getInstance3().putString("xjbk_prepareID", InClassRoutes.PREPARE_ID);
        // as LessonsDetailListAct opens a running vote (state 1) for a student
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoteAskMainAct.class)
                .putExtra("actionId", InClassRoutes.VOTE_ID).putExtra("prepareID", InClassRoutes.PREPARE_ID)
                .putExtra("actionStatus", 1).putExtra("actionFromWhereGo", "0");
        screen = Robolectric.buildActivity(VoteAskMainAct.class, start).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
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

    @Test
    public void chosenOptionIsHandedIn() throws Exception {
        View pager = screen.findViewById(R.id.vote_detail_view_pager);
        await(() -> firstOption(pager) != null);
        firstOption(pager).performClick();
        // the option reports its choice 50 ms after the tap
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView submit = (TextView) screen.findViewById(R.id.bar_right);
        submit.performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        await(() -> "已提交".contentEquals(submit.getText()));
        assertEquals("已提交，请等待老师结束活动", ShadowToast.getTextOfLatestToast());
        assertEquals("A", InClassRoutes.voteAnswerOf("40001", "8001"));
    }

    @Test
    public void handingInWithoutAnAnswerIsRefused() throws Exception {
        await(() -> firstOption(screen.findViewById(R.id.vote_detail_view_pager)) != null);
        screen.findViewById(R.id.bar_right).performClick();
        assertEquals("请先进行题目作答", ShadowToast.getTextOfLatestToast());
        assertNull(InClassRoutes.voteAnswerOf("40001", "8001"));
    }
}
