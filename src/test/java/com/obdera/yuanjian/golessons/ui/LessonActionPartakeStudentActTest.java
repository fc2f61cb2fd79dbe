package com.obdera.yuanjian.golessons.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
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

/** Job "see who took part": the teacher's list of the vote's participants, from the stand-in's answers. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LessonActionPartakeStudentActTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Opens the screen as VoteAskMainAct's "参与情况" does for an ended vote. */
    private LessonActionPartakeStudentAct open(String voteId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LessonActionPartakeStudentAct.class)
                .putExtra("actionId", voteId).putExtra("actionType", "1")
                .putExtra("prepareID", InClassRoutes.PREPARE_ID).putExtra("actionFromWhereGo", "0")
                .putExtra("actionStatus", 3);
        return Robolectric.buildActivity(LessonActionPartakeStudentAct.class, start).setup().get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void studentsWhoAnsweredAreCounted() throws Exception {
        LessonActionPartakeStudentAct screen = open(InClassRoutes.VOTE_ID);
        TextView count = (TextView) screen.findViewById(R.id.person_num_text);
        // student02 answered the vote, student01 did not
        await(() -> "参与人数：1人".contentEquals(count.getText()));
        assertEquals("参与人数：1人", count.getText().toString());
    }

    @Test
    public void unknownVoteClosesTheList() throws Exception {
        LessonActionPartakeStudentAct screen = open("6999");
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("请求数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
