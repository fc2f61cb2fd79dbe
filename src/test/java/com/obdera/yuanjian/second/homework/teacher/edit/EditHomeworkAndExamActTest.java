/*
 * Tests the teacher's edit screen and the send screen behind it on Robolectric with StubServer,
 * checking both the screens and the records HomeworkRoutes keeps. send() is the shared path. It
 * opens homework 9001's edit screen, waits for its summary, closes the question tip and moves on
 * to SendAssignmentActivity, whose publish and save buttons the tests then drive. The publish test
 * follows the result onto the teacher's list for the second class and onto the student's list. The
 * paper test enters from the home screen's to-do item and checks the shared preference the tip
 * writes.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.student.StudentHomeworkAct;
import com.obdera.yuanjian.second.homework.teacher.list.TeacherHomeworkAct;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Teacher01's homework 集合练习一 from 作业's list: its questions, then 发布 to SendAssignmentActivity, saved or
 * published; published now to both classes, 高一(2)班's list has it too, on its questions, and student01's 作业
 * shows it open at once. The seeded 函数的单调性 课后作业 shows the questions its students answer. The tip over the
 * questions of a homework not yet published (换题提示) is closed by its 确定; a marked paper's 试卷换题提示 is switched
 * off by its 不再提示.
 */
@RunWith(RobolectricTestRunner.class)
public class EditHomeworkAndExamActTest {

    @Before
    public void startBackend() throws Exception {
        // a ButterKnife click of an earlier test whose looper was never idled leaves clicks switched off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is set with a null receiver because it is static; it has to be reset before
        // any tap.
        clicks.set(null, true);
        StubServer.start();
    }

    @After
    public void stopBackend() {
        // Only the server stops here; each test closes its own activities.
        StubServer.stop();
    }

    /** 作业 → the row 集合练习一 → the edit screen's 发布: the screen that lists the course's classes. */
    private SendAssignmentActivity send() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        TeacherHomeworkAct list = UserLogin.open(home, TeacherHomeworkAct.class);
        UserLogin.click(list, "集合练习一");
        EditHomeworkAndExamAct edit = UserLogin.open(list, EditHomeworkAndExamAct.class);
        TextView summary = edit.findViewById(R.id.paper_title);
        // The summary fills in once the questions load, so the test waits on its exact text before
        // checking the section heading.
        assertTrue(UserLogin.waitFor(() -> "共3题: 单选题3道 建议用时6分钟".contentEquals(summary.getText())));
        assertTrue(UserLogin.shows(edit, "一、单选题"));
        // The tip has to be closed before send_tv is tapped, since it shows over the edit screen.
        closeTip(ChangeQuestionDialog.class);
        UserLogin.tap(edit.findViewById(R.id.send_tv));
        SendAssignmentActivity screen = UserLogin.open(edit, SendAssignmentActivity.class);
        // Both classes of the course have to be listed, because the tests choose among them.
        assertTrue(UserLogin.shows(screen, "高一(1)班") && UserLogin.shows(screen, "高一(2)班"));
        return screen;
    }

    /** The tip that the paper's questions bring up over it, once it shows, closed by a finger on its 确定. */
    private static void closeTip(Class<? extends Dialog> type) throws Exception {
        // Waits until the newest dialog is of the given type and showing, so a dialog of another
        // type does not count.
        assertTrue(UserLogin.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        Dialog tip = ShadowDialog.getLatestDialog();
        UserLogin.tap(tip.getWindow().getDecorView(), "确定");
        // The tap on 确定 has to dismiss the tip straight away.
        assertFalse(tip.isShowing());
    }

    /** Teacher01's 作业: the homework of 高一数学 by chapter, of 高一(1)班 first. */
    private static TeacherHomeworkAct teachersList() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        return UserLogin.open(home, TeacherHomeworkAct.class);
    }

    @Test
    public void homeworkIsPublishedToTheChosenClasses() throws Exception {
        SendAssignmentActivity screen = send();
        // The end time as the send screen shows it in rangeStart. It is read before publishing so
        // it can be matched against the teacher's list row below.
        String end = ((TextView) screen.findViewById(R.id.rangeStart)).getText().toString();
        UserLogin.tap(screen.findViewById(R.id.publish));
        // Publishing with no class chosen is refused with this toast, and the screen stays open.
        assertEquals("请至少选择一个班级发布", ShadowToast.getTextOfLatestToast());
        UserLogin.click(screen, "高一(1)班");
        UserLogin.click(screen, "高一(2)班");
        UserLogin.tap(screen.findViewById(R.id.publish));
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("作业发布成功", ShadowToast.getTextOfLatestToast());
        // isIssue becomes 1 once the homework is published; the save test expects 0.
        assertEquals(1, HomeworkRoutes.byId("9001").isIssue);
        // Class ids are stored with a comma after each one, so two chosen classes give
        // "2001,2002,".
        assertEquals("2001,2002,", HomeworkRoutes.byId("9001").classIDs);

        TeacherHomeworkAct works = teachersList();
        UserLogin.tap(works.findViewById(R.id.class_menu));
        // The class menu opens as a separate window, so its view is the last one the window
        // manager holds.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(works.getWindowManager())).getViews();
        UserLogin.tap(windows.get(windows.size() - 1), "高一(2)班");
        // 已提交0/1: nobody in 高一(2)班 has handed in yet, out of one student.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(works, "高一(2)班  已提交0/1  截止:" + end)));
        UserLogin.click(works, "集合练习一");
        EditHomeworkAndExamAct edit = UserLogin.open(works, EditHomeworkAndExamAct.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(edit, "1.集合的概念 练习1")));

        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        StudentHomeworkAct list = UserLogin.open(home, StudentHomeworkAct.class);
        UserLogin.click(list, "第一章 集合");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(list, "集合练习一")));
        // Published now, the homework shows to the student as in progress at once.
        assertTrue(UserLogin.shows(list, "进\n行\n中"));
        UserLogin.close(list, home, edit, works);
    }

    @Test
    public void seededHomeworkShowsTheQuestionsItsStudentsAnswer() throws Exception {
        TeacherHomeworkAct list = teachersList();
        UserLogin.click(list, "函数的单调性 课后作业");
        EditHomeworkAndExamAct edit = UserLogin.open(list, EditHomeworkAndExamAct.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(edit, "1.函数的定义 练习1")));
        UserLogin.close(edit, list);
    }

    /**
     * A paper being marked (数学期中模拟考试, from the home screen's to-do list) shows the 试卷换题提示 over it: 不再提示
     * switches the tip off and 确定 closes it and stores that the paper opens without it.
     */
    @Test
    public void papersTipIsSwitchedOffByItsWords() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.tap(home.getWindow().getDecorView(), "数学期中模拟考试");
        EditHomeworkAndExamAct paper = UserLogin.open(home, EditHomeworkAndExamAct.class);
        assertTrue(UserLogin.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToggleConfirmDialog));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不再提示");
        closeTip(ToggleConfirmDialog.class);
        // The tip's choice is stored under CHANGE_QUESTION_EXAM_TIP in editHomework_SP. A missing
        // key reads as true, so false proves that 不再提示 followed by 确定 wrote it.
        assertFalse(paper.getSharedPreferences("editHomework_SP", 0).getBoolean("CHANGE_QUESTION_EXAM_TIP", true));
        UserLogin.close(paper, home);
    }

    @Test
    public void savedClassesAreStored() throws Exception {
        SendAssignmentActivity screen = send();
        // No class is chosen on entry, so this one click leaves only 高一(2)班.
        UserLogin.click(screen, "高一(2)班");
        UserLogin.tap(screen.findViewById(R.id.submit));
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving keeps the homework unpublished (isIssue 0) and stores only the chosen class,
        // "2002,".
        assertEquals(0, HomeworkRoutes.byId("9001").isIssue);
        assertEquals("2002,", HomeworkRoutes.byId("9001").classIDs);
    }
}
