/*
 * Drives the student's homework flow end to end on Robolectric against StubServer, using
 * UserLogin's helpers to open screens, click text and wait on the main looper.
 * buildPublishAndHandIn is the shared setup of three tests. It runs the teacher's make, edit and
 * send screens and keeps the new homework's id in workId. It then opens the student's list and
 * hands in two answers. Screens opened through open or homework are recorded in screens so
 * stopBackend can close them before the server stops, while the last test opens and closes its own
 * screens by hand.
 */
package com.obdera.yuanjian.second.homework.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.newexam.ui.HomeWorkDetailActivity;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivityTest;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.second.homework.teacher.edit.SendAssignmentActivity;
import com.obdera.yuanjian.second.homework.teacher.list.TeacherHomeworkAct;
import com.obdera.yuanjian.second.homework.teacher.make.MakeHomeworkAct;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Student01 opens 作业 (HomeworkPluger): the homework of 高一数学 by chapter, a chapter opened; an ended row opens
 * its questions, an open one the start dialog, then the answer screen, where it is handed in; a homework teacher01
 * built and published is answered, its done row opens the record, and the teacher's list counts the hand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkActTest {

    /**
     * Every screen opened through open or homework; stopBackend closes them all together so no
     * activity outlives the test.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Id of the homework built by buildPublishAndHandIn, read from the edit screen's workID extra;
     * it stays null in a test that never runs that method.
     */
    private String workId;

    @Before
    public void startBackend() throws Exception {
        // a ButterKnife click of an earlier test whose looper was never idled leaves clicks switched off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The flag is static, hence the null receiver; it is reset before the server starts so the
        // first tap of this test reaches its listener.
        clicks.set(null, true);
        StubServer.start();
    }

    @After
    public void stopBackend() {
        // Closes the recorded screens before StubServer stops, so the screens go first and the
        // server last.
        UserLogin.close(screens.toArray(new Activity[0]));
        StubServer.stop();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Picks up the screen of the given type that from started and records it for stopBackend.
        T screen = UserLogin.open(from, type);
        screens.add(screen);
        return screen;
    }

    /** The user's 作业 (HomeworkPluger) from the home screen. */
    private <T extends Activity> T homework(MainActivity home, Class<T> type) throws Exception {
        // The home screen is recorded too, because it came from UserLogin rather than from open.
        screens.add(home);
        // Only a plugin named exactly 作业 is started; it launches the homework screen that open
        // then picks up.
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        return open(home, type);
    }

    /**
     * Teacher01 builds 集合小测 of chapter 601 (作业 → 布置, all its points), publishes it now to 高一(1)班 with its
     * answers shown; student01 starts it from 作业, answers A (right) and B (wrong), and hands it in.
     */
    private void buildPublishAndHandIn() throws Exception {
        TeacherHomeworkAct works = homework(UserLogin.teacher(), TeacherHomeworkAct.class);
        UserLogin.click(works, "布置");
        MakeHomeworkAct make = open(works, MakeHomeworkAct.class);
        ((EditText) make.findViewById(R.id.et_homework_name)).setText("集合小测");
        RecyclerView points = make.findViewById(R.id.rv_list);
        // The point list loads from StubServer, so the taps below wait until the adapter has at
        // least one row.
        assertTrue(UserLogin.waitFor(() -> points.getAdapter() != null && points.getAdapter().getItemCount() > 0));
        // all points, one question of each (ButterKnife takes one click per pass of the main looper)
        for (View v : new View[]{make.findViewById(R.id.tv_all_select), make.findViewById(R.id.iv_batch_icon),
                make.findViewById(R.id.rcl_make_number).findViewById(R.id.iv_mark_plus)}) {
            // Taps run in array order: select all points, open the batch control, then add to the
            // count of every point.
            UserLogin.tap(v);
        }
        UserLogin.click(make, "确定");
        EditHomeworkAndExamAct edit = open(make, EditHomeworkAndExamAct.class);
        // The make screen hands the new homework's id on in this extra; the scoring test later
        // looks it up with it.
        workId = edit.getIntent().getStringExtra("workID");
        // the tip over the new homework's questions (ChangeQuestionDialog), closed by its 确定
        assertTrue(UserLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "ChangeQuestionDialog".equals(ShadowDialog.getLatestDialog().getClass().getSimpleName())));
        // The tip lies over the edit screen and is closed before send_tv is tapped.
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        UserLogin.tap(edit.findViewById(R.id.send_tv));
        SendAssignmentActivity send = open(edit, SendAssignmentActivity.class);
        UserLogin.click(send, "高一(1)班");
        UserLogin.tap(send.findViewById(R.id.send_assignment_checkbox)); // its answers shown
        UserLogin.tap(send.findViewById(R.id.publish));
        // The confirmation's exitButton is the one that publishes.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton); // "发布"
        // The send screen finishing marks the publish as done, so the student side starts only
        // after that.
        assertTrue(UserLogin.waitFor(send::isFinishing));

        StudentHomeworkAct list = homework(UserLogin.student(), StudentHomeworkAct.class);
        UserLogin.click(list, "第一章 集合");
        UserLogin.click(list, "集合小测");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始做题");
        GBDoQuestionActivity answer = open(list, GBDoQuestionActivity.class);
        GBDoQuestionActivityTest.handIn(answer, 8, 0, 5); // A, right; B, wrong
        assertTrue(UserLogin.waitFor(answer::isFinishing));
        // The toast is the app's word that the hand-in went through.
        assertEquals("提交作业成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void builtAndPublishedHomeworkIsAnsweredAndScored() throws Exception {
        buildPublishAndHandIn();
        // StubServer's score for student 40001 on the new homework is 2.0 after one right and one
        // wrong answer.
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", workId));
    }

    @Test
    public void doneRowOpensTheRecordWithItsAccuracy() throws Exception {
        buildPublishAndHandIn();
        StudentHomeworkAct list = homework(UserLogin.student(), StudentHomeworkAct.class);
        UserLogin.click(list, "第一章 集合");
        // The row is clicked only after it shows 已做, so it opens the record instead of the start
        // dialog.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(list, "已做")));
        UserLogin.click(list, "集合小测");
        GBDoQuestionActivity record = open(list, GBDoQuestionActivity.class);
        // The accuracy extra is "50": one of two answers right.
        assertEquals("50", record.getIntent().getStringExtra("accuracy"));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(record, "你的答案：A 回答正确")));
    }

    @Test
    public void teachersListCountsTheHandIn() throws Exception {
        buildPublishAndHandIn();
        TeacherHomeworkAct works = homework(UserLogin.teacher(), TeacherHomeworkAct.class);
        // startsWith ignores the row's end time. 已提交1/3 counts the one hand-in out of the class's
        // three students.
        assertTrue(UserLogin.waitFor(() -> info(works.getWindow().getDecorView()).startsWith("高一(1)班  已提交1/3")));
    }

    /** The info line (class, 已提交 count, end) of the teacher's row of 集合小测, or "". */
    private static String info(View v) {
        // Matches a TextView by both its id and its text. It reads work_info from the same parent,
        // so the info comes from that row only.
        if (v instanceof TextView && v.getId() == R.id.work_name && "集合小测".contentEquals(((TextView) v).getText())) {
            return ((TextView) ((View) v.getParent()).findViewById(R.id.work_info)).getText().toString();
        }
        // The loop condition also tests for ViewGroup, so a leaf view skips the loop and returns
        // "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String found = info(((ViewGroup) v).getChildAt(i));
            // The first non-empty result wins, depth first. A matching row whose info text is
            // empty is passed over, and the search goes on.
            if (!found.isEmpty()) return found;
        }
        return "";
    }

    @Test
    public void homeworkIsListedByChapterAndOpenedByItsRow() throws Exception {
        // This test bypasses open and homework, so screens stays empty and the activities are
        // closed by hand at the end.
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        StudentHomeworkAct screen = UserLogin.open(home, StudentHomeworkAct.class);
        assertTrue(UserLogin.waitFor(() -> "高一数学".contentEquals(((TextView) screen.findViewById(R.id.course_tv)).getText())));
        UserLogin.click(screen, "第一章 集合");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "集合练习二")));
        // The ended state is drawn one character per line, hence the newlines in the label.
        assertTrue(UserLogin.shows(screen, "已\n结\n束"));
        assertEquals("截止:2026-01-09 20:00", ((TextView) screen.findViewById(R.id.item_due_date)).getText().toString());

        UserLogin.click(screen, "集合练习二");
        HomeWorkDetailActivity detail = UserLogin.open(screen, HomeWorkDetailActivity.class);
        // An ended homework's row opens the detail screen with that homework's id, not the answer
        // screen.
        assertEquals("9002", detail.getIntent().getStringExtra("workID"));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(detail, "1/2"))); // its questions, with the answers
        // Clicks still go to the list screen while the detail screen is open.
        UserLogin.click(screen, "第二章 函数");
        UserLogin.click(screen, "函数的单调性 课后作业");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始做题");
        GBDoQuestionActivity answer = UserLogin.open(screen, GBDoQuestionActivity.class);
        // the questions its edit screen shows the teacher
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(answer, "1.函数的定义 练习1")));
        GBDoQuestionActivityTest.handIn(answer, 8, 1, 4); // B, wrong; A, right
        assertTrue(UserLogin.waitFor(answer::isFinishing));
        assertEquals("提交作业成功", ShadowToast.getTextOfLatestToast());
        // The seeded homework 7001 is scored for the same student, 2.0 for one right answer of
        // two.
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", "7001"));
        UserLogin.close(answer, detail, screen, home);
    }
}
