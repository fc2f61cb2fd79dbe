package com.obdera.yuanjian.golessons.ui.grouptask;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "group task: the teacher's view": the running task's groups, and a group's members. */
@RunWith(RobolectricTestRunner.class)
public class GroupTaskActTest {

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
    public void teacherSeesAGroupsMembers() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskAct task = UserLogin.open(lesson, GroupTaskAct.class);
        screens.add(0, task);
        LinearLayout waiting = task.findViewById(R.id.waiting_list);
        assertTrue(UserLogin.waitFor(() -> waiting.getChildCount() == 2)); // two groups, none has handed in
        waiting.getChildAt(0).performClick();
        GroupStudentListAct members = UserLogin.open(task, GroupStudentListAct.class);
        screens.add(0, members);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(members, "张华"))); // student02 is in group 1
    }
}
