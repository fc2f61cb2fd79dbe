/*
 * Follows a teacher from the task list into OtherTaskResultActivity for "集合运算练习". It checks that
 * each answer not yet scored offers the task's 10 coins, then changes the first to 6. It confirms
 * the submit and reads what TeacherRoutes.answers recorded. The RecyclerView lays out only the
 * rows that fit, so MyTaskActivityTest.drag scrolls the second row into view and back before each
 * read or edit.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "review task results and give coins": the answers of the ended task, not yet scored, and the coins given. */
@RunWith(RobolectricTestRunner.class)
public class OtherTaskResultActivityTest {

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
    public void answersAreShownAndCoinsGiven() throws Exception {
        MyTaskActivity tasks = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "任务", MyTaskActivity.class, screens);
        MyTaskActivityTest.tap(tasks, "集合运算练习");
        OtherTaskResultActivity screen = UserLogin.open(tasks, OtherTaskResultActivity.class);
        screens.add(0, screen);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so
        // the wait also needs the first row bound.
        assertTrue(UserLogin.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2
                && rows.findViewHolderForAdapterPosition(0) != null));
        EditText first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.student_get_coins_edit_text);
        assertEquals("10", first.getText().toString()); // not scored yet: the task's coins are offered to each
        // the second answer, dragged into the window, offers the task's coins as well
        for (int i = 0; i < 2; i++) MyTaskActivityTest.drag(rows, rows.getHeight() - 10, -(rows.getHeight() - 20));
        assertTrue(UserLogin.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null));
        assertEquals("10", ((EditText) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.student_get_coins_edit_text)).getText().toString());
        // back to the first: 6 coins
        for (int i = 0; i < 2; i++) MyTaskActivityTest.drag(rows, 10, rows.getHeight() - 20);
        assertTrue(UserLogin.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        // The holder is fetched again because RecyclerView may have recycled the earlier row's
        // view while it was scrolled away.
        first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.student_get_coins_edit_text);
        // The field is focused first, as a finger would do, before its text is replaced.
        UserLogin.tap(first);
        first.setText("6");
        UserLogin.tap(screen.findViewById(R.id.submit_button));
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // This checks the latest toast's text, not whether the text was shown at any point.
        assertTrue(UserLogin.waitFor(() -> "打分成功".equals(ShadowToast.getTextOfLatestToast())));
        // Answers are recorded in row order; the second keeps the 10 coins it was offered.
        assertEquals("6", TeacherRoutes.answers.get(0).get("getCoins"));
        assertEquals("10", TeacherRoutes.answers.get(1).get("getCoins"));
    }
}
