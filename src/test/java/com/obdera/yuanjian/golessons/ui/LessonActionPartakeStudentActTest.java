/*
 * Checks that the teacher's screen for a running vote shows the answered-versus-class-size tally,
 * and that its participants screen counts the same answers. Every opened activity goes into
 * screens, newest first, and the shared end helper closes them and stops the stub backend after
 * each test.
 */
package com.obdera.yuanjian.golessons.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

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

/** Job "see who took part": the teacher follows the running vote's tally and opens its participants. */
@RunWith(RobolectricTestRunner.class)
public class LessonActionPartakeStudentActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        // Closing the screens and stopping the backend go through one helper shared with the other
        // in-class tests.
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void studentsWhoAnsweredAreCounted() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        // Row 0 of the lesson's activity list is the running vote.
        LessonsDetailListActTest.tapRow(lesson, 0);
        ActionDoingAct vote = UserLogin.open(lesson, ActionDoingAct.class);
        // Inserting at index 0 keeps the list newest first.
        screens.add(0, vote);
        // student02 of class 2001's three students answered the vote
        TextView tally = (TextView) vote.findViewById(R.id.join_num_text);
        assertTrue(UserLogin.waitFor(() -> "1/3".contentEquals(tally.getText())));
        UserLogin.tap(vote.findViewById(R.id.partake_layout));
        LessonActionPartakeStudentAct partake = UserLogin.open(vote, LessonActionPartakeStudentAct.class);
        screens.add(0, partake);
        TextView count = (TextView) partake.findViewById(R.id.person_num_text);
        // The participants screen counts only students who answered, so it shows 1 and not the
        // class size of 3.
        assertTrue(UserLogin.waitFor(() -> "参与人数：1人".contentEquals(count.getText())));
    }
}
