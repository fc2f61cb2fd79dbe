package com.obdera.yuanjian.golessons.ui.grouptask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

/** Job "group task: join a group": the stand-in places the student in the first group with room. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GroupTaskSelectGroupActTest {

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

    /** Opens the screen as LessonsDetailListAct does for a student when the group task runs. */
    private GroupTaskSelectGroupAct open(String uid) {
        PageExtra.setUid(uid);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GroupTaskSelectGroupAct.class)
                .putExtra("actionId", InClassRoutes.GROUP_TASK_ID);
        return Robolectric.buildActivity(GroupTaskSelectGroupAct.class, start).setup().get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void studentJoinsTheFirstGroupWithRoom() throws Exception {
        GroupTaskSelectGroupAct screen = open("40001");
        await(screen::isFinishing);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupTaskStudentReportAct.class.getName(), report.getComponent().getClassName());
        // group 1 holds student02 and has room for one more
        assertEquals("1", report.getStringExtra("groupId"));
        assertEquals("1", InClassRoutes.groupOf("40001"));
    }

    @Test
    public void studentOfAnotherClassGetsTheGroupListInstead() throws Exception {
        GroupTaskSelectGroupAct screen = open("40003");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_group_task_select_group);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(InClassRoutes.groupOf("40003"));
    }
}
