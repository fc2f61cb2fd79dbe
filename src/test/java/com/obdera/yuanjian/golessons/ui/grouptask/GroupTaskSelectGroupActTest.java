/*
 * Drives the student side of joining a group task under Robolectric against StubServer. The
 * student opens the lesson that is in class and taps its third row, and the group-selection screen
 * is expected to pass straight on to the student report. Each screen opened is pushed to the front
 * of the screens list, and tearDown hands that list to LessonsDetailListActTest.end.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** Job "group task: join a group": the stand-in places the student in the first group with room. */
@RunWith(RobolectricTestRunner.class)
public class GroupTaskSelectGroupActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void studentJoinsTheFirstGroupWithRoom() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskSelectGroupAct screen = UserLogin.open(lesson, GroupTaskSelectGroupAct.class);
        screens.add(0, screen);
        Intent report = UserLogin.started(screen);
        // No tap is made on the selection screen, so its first started Intent must already name
        // the report screen. The joined group travels as the groupId extra and must match the
        // group that InClassRoutes records for user 40001.
        assertEquals(GroupTaskStudentReportAct.class.getName(), report.getComponent().getClassName());
        // group 1 holds student02 and has room for one more
        assertEquals("1", report.getStringExtra("groupId"));
        assertEquals("1", InClassRoutes.groupOf("40001"));
    }
}
