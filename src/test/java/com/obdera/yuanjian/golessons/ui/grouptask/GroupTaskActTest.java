/*
 * Covers a running group task, reached through activity row 2 of the lesson in class, against a
 * stub backend. handIn logs a student in, lets the app pick the group and hands in an answer.
 * grade opens a handed-in group in the scoring stage and submits a score through the score dialog.
 * The longest test chains both roles: two students hand in, the teacher ends the answering, scores
 * group 1 and comments on it, a student scores group 2, and the teacher then sees one scorer while
 * group 2 keeps no score. The midnight test swaps the JVM default time zone and restores it in a
 * finally block.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job "group task: the teacher's view": the running task's groups and a group's members; a group that handed in
 * is scored and commented on in the scoring stage, where a student scores another group and the scorers' list loads.
 */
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
        // Both groups are in the waiting list because neither has handed in yet.
        assertTrue(UserLogin.waitFor(() -> waiting.getChildCount() == 2)); // two groups, none has handed in
        TextView clock = task.findViewById(R.id.countdown_timer);
        // the 15-minute task began two minutes ago: its clock counts down the thirteen left
        assertTrue(UserLogin.waitFor(() -> clock.getText().toString().matches("1[23] : \\d\\d")));
        // Tapping the first waiting group opens its members' screen.
        UserLogin.tap(waiting.getChildAt(0));
        GroupStudentListAct members = UserLogin.open(task, GroupStudentListAct.class);
        screens.add(0, members);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(members, "张华"))); // student02 is in group 1
    }

    /** A task begun two minutes before midnight (23:59) still counts down its thirteen minutes left at 00:01. */
    @Test
    public void taskBegunBeforeMidnightCountsDownAfterIt() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is 00:01 now, for the app and the stand-in alike
        long offset = 60000L - System.currentTimeMillis() % 86400000L;
        // Offsets below −12 hours get a day added, which gives the same local 00:01 from the other
        // side. At 20:00 UTC, −19:59 becomes +4:01, and 20:00 + 4:01 is 00:01.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset < -12 * 3600000L ? offset + 86400000L : offset), "midnight"));
        try {
            LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
            LessonsDetailListActTest.tapRow(lesson, 2);
            GroupTaskAct task = UserLogin.open(lesson, GroupTaskAct.class);
            screens.add(0, task);
            TextView clock = task.findViewById(R.id.countdown_timer);
            assertTrue(UserLogin.waitFor(() -> clock.getText().toString().matches("1[23] : \\d\\d")));
        } finally {
            // Restoring in finally keeps the changed zone out of other tests even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void teacherScoresAndCommentsOnAHandedInGroup() throws Exception {
        handIn(UserLogin.student(), "x=2"); // into group 1
        handIn(UserLogin.classmate(), "x=3"); // into group 2

        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskAct task = UserLogin.open(lesson, GroupTaskAct.class);
        screens.add(0, task);
        LinearLayout handedIn = task.findViewById(R.id.group_list);
        // Both groups have handed in, so both appear in the handed-in list instead of the waiting
        // list.
        assertTrue(UserLogin.waitFor(() -> handedIn.getChildCount() == 2));
        UserLogin.tap(task.findViewById(R.id.bar_right)); // 结束活动: the scoring stage
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // The 去评分 label appears only once the task has moved to the scoring stage.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(task, "去评分")));

        GroupAnswerContentAct answer = grade(task, 0, "x=2", "90");
        // The teacher's score is stored as group 1's score.
        assertTrue(UserLogin.waitFor(() -> "90".equals(InClassRoutes.groupScoreOf("1"))));

        // The counter starts at zero, and after sending it must read 评论(1).
        UserLogin.click(answer, "评论(0)");
        GroupTaskCommentListAct comments = UserLogin.open(answer, GroupTaskCommentListAct.class);
        screens.add(0, comments);
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("步骤清楚");
        UserLogin.click(comments, "发送");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(comments, "评论(1)") && UserLogin.shows(comments, "步骤清楚")));

        // in the scoring stage student01 scores group 2 (not his own); the group's score stays the teacher's
        lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskAct mine = UserLogin.open(lesson, GroupTaskAct.class);
        screens.add(0, mine);
        // The student scores group 2 at index 1, which is not his own group.
        grade(mine, 1, "x=3", "80");
        lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskAct again = UserLogin.open(lesson, GroupTaskAct.class);
        screens.add(0, again);
        TextView scored = again.findViewById(R.id.score_count_text);
        // One of three students has scored, so the teacher's score is not counted among the
        // scorers.
        assertTrue(UserLogin.waitFor(() -> "已评分人数 1/3".contentEquals(scored.getText())));
        UserLogin.tap(again.findViewById(R.id.partake_layout));
        LessonActionPartakeStudentAct scorers = UserLogin.open(again, LessonActionPartakeStudentAct.class);
        screens.add(0, scorers);
        TextView count = scorers.findViewById(R.id.person_num_text);
        assertTrue(UserLogin.waitFor(() -> "参与人数：1人".contentEquals(count.getText()) && UserLogin.shows(scorers, "李明")));
        // Group 2 has no teacher score, so it stays null despite the student's 80.
        assertNull(InClassRoutes.groupScoreOf("2"));
    }

    /** The student joins the running group task (the first group with room) and hands in the group's answer. */
    private void handIn(MainActivity home, String text) throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(home, screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskSelectGroupAct select = UserLogin.open(lesson, GroupTaskSelectGroupAct.class);
        // Only the group-selection screen is started from the row. The report screen is then
        // expected to open from it without any tap.
        GroupTaskStudentReportAct report = UserLogin.open(select, GroupTaskStudentReportAct.class);
        // Both screens are prepended so that end still closes them, even though select is closed
        // straight away.
        screens.addAll(0, Arrays.asList(report, select));
        UserLogin.close(select); // the app finished it
        ((EditText) report.findViewById(R.id.et_answer)).setText(text);
        UserLogin.tap(report.findViewById(R.id.btn_submit));
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
    }

    /** Opens the handed-in group at `index` of the scoring stage, which shows `text`, and gives it `score`. */
    private GroupAnswerContentAct grade(GroupTaskAct task, int index, String text, String score) throws Exception {
        LinearLayout handedIn = task.findViewById(R.id.group_list);
        // Both handed-in groups must be listed before index 0 or 1 can be tapped.
        assertTrue(UserLogin.waitFor(() -> handedIn.getChildCount() == 2));
        UserLogin.tap(handedIn.getChildAt(index));
        GroupAnswerContentAct answer = UserLogin.open(task, GroupAnswerContentAct.class);
        screens.add(0, answer);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(answer, text)));
        UserLogin.click(answer, "评分");
        // Until et_score appears, the latest dialog may still be an earlier one. The wait makes
        // sure the score dialog is the one read.
        assertTrue(UserLogin.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_score) != null));
        Dialog grade = ShadowDialog.getLatestDialog();
        ((EditText) grade.findViewById(R.id.et_score)).setText(score);
        // The answer screen is returned so the caller can go on to its comments.
        UserLogin.tap(grade.findViewById(R.id.tv_submit));
        return answer;
    }
}
