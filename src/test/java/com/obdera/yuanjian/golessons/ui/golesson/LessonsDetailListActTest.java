/*
 * Tests the in-class activity list and provides the helpers that the other in-class tests use to
 * reach it. inClass goes from the home screen to the day's lessons, enters 第1节 and waits for the
 * activity rows. tapRow taps a row by its title, and end closes the screens, stops the stub
 * backend and clears the static channel name. The local tests check that a student's tap on the
 * running vote starts VoteAskMainAct with the vote's id. They also check that the teacher's two
 * add buttons open dialogs whose entries read in a fixed order.
 */
package com.obdera.yuanjian.golessons.ui.golesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.lessondialog.PrepareResourceDialog;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivity;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivityTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job "follow a lesson's activity list and open each activity", from the lesson in class now. */
@RunWith(RobolectricTestRunner.class)
public class LessonsDetailListActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        end(screens);
    }

    /** After the login: the day's lessons, the row of the lesson in class now, and its activity list once it shows. */
    public static LessonsDetailListAct inClass(MainActivity home, List<Activity> screens) throws Exception {
        TeaGoLessonActivity day = TeaGoLessonActivityTest.open(home);
        UserLogin.click(day, "第1节");
        LessonsDetailListAct lesson = UserLogin.open(day, LessonsDetailListAct.class);
        // Appending in the order lesson, day, home, while callers prepend later screens, keeps the
        // list newest first.
        Collections.addAll(screens, lesson, day, home);
        ListView list = lesson.findViewById(R.id.lessons_detail_list);
        // Callers tap rows 0 to 2, so waiting for at least four rows makes sure the list has
        // loaded before any tap.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4));
        return lesson;
    }

    /** Taps the content of the activity list's row (its title), as a finger does. */
    public static void tapRow(LessonsDetailListAct lesson, int position) throws Exception {
        ListView list = lesson.findViewById(R.id.lessons_detail_list);
        // The row is built from the adapter only to read its title. The tap then finds that text
        // on the live list.
        TextView title = list.getAdapter().getView(position, null, list).findViewById(R.id.title);
        UserLogin.tap(list, title.getText().toString());
    }

    /** Ends the screens a test opened and the stand-in. */
    public static void end(List<Activity> screens) {
        UserLogin.close(screens.toArray(new Activity[0]));
        // The backend stops after the screens close, so no screen is still running when it goes
        // away.
        StubServer.stop();
        // The field is static, so it is reset here to keep it from carrying into the next test.
        ModelApplication.channelName = null;
    }

    @Test
    public void studentOpensTheRunningVote() throws Exception {
        LessonsDetailListAct lesson = inClass(UserLogin.student(), screens);
        assertTrue(UserLogin.shows(lesson, "[调查问卷]课堂节奏调查"));
        tapRow(lesson, 0);
        // The vote screen is not opened. Only the intent the list started is checked, for its
        // target class and its actionId extra.
        Intent next = UserLogin.started(lesson);
        assertEquals(VoteAskMainAct.class.getName(), next.getComponent().getClassName());
        assertEquals(InClassRoutes.VOTE_ID, next.getStringExtra("actionId"));
    }

    /** The words a dialog's entries show, in the given order. */
    private static String labels(Dialog dialog, int... ids) {
        StringBuilder words = new StringBuilder();
        // Joins the texts with single spaces and no leading space, in the order of ids. An id
        // missing from the dialog makes the cast-and-read throw.
        for (int id : ids) words.append(words.length() == 0 ? "" : " ").append(((TextView) dialog.findViewById(id)).getText());
        return words.toString();
    }

    @Test
    public void teachersAddButtonsShowAndOpenTheirDialogs() throws Exception {
        LessonsDetailListAct lesson = inClass(UserLogin.teacher(), screens);
        for (int id : new int[] {R.id.imgbtn_add_action, R.id.imgbtn_roll_call}) { // in class, sign-in is hidden
            View button = lesson.findViewById(id);
            // Requiring a nonzero width and height as well as isShown means each button is
            // actually drawn, not merely left visible.
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
        UserLogin.tap(lesson.findViewById(R.id.imgbtn_roll_call)); // the dialog that sign-in opens, as tag 5
        PrepareResourceDialog dialog = (PrepareResourceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The homework entry is hidden but still carries its label, so labels below still reads
        // 布置作业.
        assertEquals(View.GONE, dialog.findViewById(R.id.groupButton).getVisibility()); // the homework button is tag 3's only
        assertEquals("资源库 活动库 发布任务 布置作业", labels(dialog, R.id.voteButton, R.id.brainstormButton,
                R.id.quickTestButton, R.id.groupButton));
        dialog.dismiss();
        UserLogin.tap(lesson.findViewById(R.id.imgbtn_add_action));
        // A different dialog showing proves the add button opens its own dialog and does not
        // reopen the dismissed one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("调查问卷 头脑风暴 随堂测 活动库 资源库 分组任务", labels(ShadowDialog.getLatestDialog(), R.id.vote_layout,
                R.id.brainstorm_layout, R.id.suitangce, R.id.bank, R.id.bank_type_one, R.id.group_layout));
    }
}
