package com.obdera.yuanjian.golessons.ui.grouptask;

import static org.junit.Assert.assertEquals;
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
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job "group task: the teacher's view": the running task's groups and a group's members; a group that handed in
 * is scored and commented on in the scoring stage, where the scorers' list loads.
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
        assertTrue(UserLogin.waitFor(() -> waiting.getChildCount() == 2)); // two groups, none has handed in
        TextView clock = task.findViewById(R.id.countdown_timer);
        // the 15-minute task began two minutes ago: its clock counts down the thirteen left
        assertTrue(UserLogin.waitFor(() -> clock.getText().toString().matches("1[23] : \\d\\d")));
        waiting.getChildAt(0).performClick();
        GroupStudentListAct members = UserLogin.open(task, GroupStudentListAct.class);
        screens.add(0, members);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(members, "张华"))); // student02 is in group 1
    }

    @Test
    public void teacherScoresAndCommentsOnAHandedInGroup() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskSelectGroupAct select = UserLogin.open(lesson, GroupTaskSelectGroupAct.class);
        GroupTaskStudentReportAct report = UserLogin.open(select, GroupTaskStudentReportAct.class);
        screens.addAll(0, Arrays.asList(report, select));
        ((EditText) report.findViewById(R.id.et_answer)).setText("x=2");
        report.findViewById(R.id.btn_submit).performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();

        lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        LessonsDetailListActTest.tapRow(lesson, 2);
        GroupTaskAct task = UserLogin.open(lesson, GroupTaskAct.class);
        screens.add(0, task);
        LinearLayout handedIn = task.findViewById(R.id.group_list);
        assertTrue(UserLogin.waitFor(() -> handedIn.getChildCount() == 1)); // student01's group 1
        task.findViewById(R.id.bar_right).performClick(); // 结束活动: the scoring stage
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(task, "去评分")));
        task.findViewById(R.id.partake_layout).performClick();
        LessonActionPartakeStudentAct scorers = UserLogin.open(task, LessonActionPartakeStudentAct.class);
        screens.add(0, scorers);
        TextView count = scorers.findViewById(R.id.person_num_text);
        assertTrue(UserLogin.waitFor(() -> "参与人数：0人".contentEquals(count.getText()))); // the teacher alone scores

        handedIn.getChildAt(0).performClick();
        GroupAnswerContentAct answer = UserLogin.open(task, GroupAnswerContentAct.class);
        screens.add(0, answer);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(answer, "x=2")));
        UserLogin.click(answer, "评分");
        assertTrue(UserLogin.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_score) != null));
        Dialog grade = ShadowDialog.getLatestDialog();
        ((EditText) grade.findViewById(R.id.et_score)).setText("90");
        grade.findViewById(R.id.tv_submit).performClick();
        assertTrue(UserLogin.waitFor(() -> "90".equals(InClassRoutes.groupScoreOf("1"))));

        UserLogin.click(answer, "评论(0)");
        GroupTaskCommentListAct comments = UserLogin.open(answer, GroupTaskCommentListAct.class);
        screens.add(0, comments);
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("步骤清楚");
        UserLogin.click(comments, "发送");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(comments, "评论(1)") && UserLogin.shows(comments, "步骤清楚")));
    }
}
