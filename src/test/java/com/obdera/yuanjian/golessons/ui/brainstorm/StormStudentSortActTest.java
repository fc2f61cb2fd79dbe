package com.obdera.yuanjian.golessons.ui.brainstorm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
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
import org.robolectric.shadows.ShadowToast;

/** Job "brainstorm: rank peers' ideas": a student ranks the ideas the stand-in hands out. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StormStudentSortActTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setIsTeacher(false);
        AppPreferences.getInstance3().putString("xjbk_prepareID", InClassRoutes.PREPARE_ID);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Opens the ranking as LessonsDetailListAct does for a student who posted an idea. */
    private StormStudentSortAct open(String uid) {
        PageExtra.setUid(uid);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StormStudentSortAct.class)
                .putExtra("actionId", InClassRoutes.STORM_ID);
        return Robolectric.buildActivity(StormStudentSortAct.class, start).setup().get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void rankingGivesPeersIdeaItsPoints() throws Exception {
        StormStudentSortAct screen = open("40001");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter() != null);
        // only student02 has posted an idea besides student01's own (none)
        assertEquals(1, list.getAdapter().getItemCount());
        screen.findViewById(R.id.bar_right).performClick();
        TextView score = (TextView) screen.findViewById(R.id.scoreText);
        await(() -> "评分成功！".contentEquals(score.getText()));
        assertEquals("评分成功！", score.getText().toString());
        assertEquals(1, InClassRoutes.ideaPointsOf("40002"));
    }

    @Test
    public void noPeersIdeasCannotBeRanked() throws Exception {
        StormStudentSortAct screen = open("40002");
        await(() -> "/mobile/lesson/brainstorm/getFiveRandomAnswer.shtm".equals(StubServer.lastPath()));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        screen.findViewById(R.id.bar_right).performClick();
        assertEquals("当前无其他学生答案，请等待老师结束评分", toastText());
        assertEquals(0, InClassRoutes.ideaPointsOf("40002"));
    }
}
