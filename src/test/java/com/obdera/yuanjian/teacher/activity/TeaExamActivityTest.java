/*
 * Tests a teacher's exam list for one course, reached through the course menu, together with the
 * dialogs and screens it opens. openExams walks the UI from login to TeaExamActivity. filter
 * drives the class and state popups. pickDeadline taps a date in the platform date picker by touch
 * coordinates and returns the new deadline text. The tests read the record-count label to follow
 * the list as it is filtered, copied, deleted and extended, and check the saved state through
 * ExamRoutes and the latest toast. pickDeadline is package-visible so that
 * TeacherHomeworkActNewTest can reuse it on homework dialogs.
 */
package com.obdera.yuanjian.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.ui.CreatePaperActivity;
import com.obdera.yuanjian.exam.ui.SendPaperActivity;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.TeaCourseActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "manage exams by class and state": teacher01's papers of a course, one opened with its questions, and the list
 *  narrowed by the class (an ended paper of it opened and its times changed) and the state filters, and one copied from
 *  its action sheet; a paper created and listed; a running paper's deadline changed. */
@RunWith(RobolectricTestRunner.class)
public class TeaExamActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** The teacher's way to a course's exams: home 课程, the course card, the course menu's 考试. */
    public static TeaExamActivity openExams() throws Exception {
        // Each call logs in afresh, so every test starts from a new main screen and its own
        // activity stack.
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "课程");
        Activity courses = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.tap(courses.getWindow().getDecorView(), "高一数学");
        TeaCourseActivity course = UserLogin.open(courses, TeaCourseActivity.class);
        UserLogin.tap(course.findViewById(R.id.ll_header_tab_nav));
        // The header tab opens a popup window, so the latest popup is the course menu that holds
        // 考试.
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "考试");
        return UserLogin.open(course, TeaExamActivity.class);
    }

    /**
     * Tapping the label opens the filter popup, and the item is then tapped inside the most recent
     * popup. This only works if no other popup has opened since that one.
     */
    private static void filter(TeaExamActivity screen, int labelId, String item) throws Exception {
        UserLogin.tap(screen.findViewById(labelId));
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    @Test
    public void papersNarrowByClassAndState() throws Exception {
        TeaExamActivity screen = openExams();
        TextView count = screen.findViewById(R.id.tv_homework_count);
        // Three papers is the unfiltered starting point, and every later count is read against it.
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        UserLogin.click(screen, "第一单元测验"); // a running paper opens with its questions
        EditHomeworkAndExamAct paper = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        TextView summary = paper.findViewById(R.id.paper_title);
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共2题")));
        UserLogin.close(paper);
        // The class filter narrows the list to two papers. The count label is the signal that the
        // refetch has landed.
        filter(screen, R.id.tv_filter1, "高一(2)班");
        assertTrue(UserLogin.waitFor(() -> "共有2条试卷记录".equals(count.getText().toString())));
        UserLogin.click(screen, "函数小测"); // so does an ended one, and its 编辑 takes new times
        EditHomeworkAndExamAct quiz = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        TextView quizSummary = quiz.findViewById(R.id.paper_title);
        assertTrue(UserLogin.waitFor(() -> quizSummary.getText().toString().startsWith("共2题")));
        UserLogin.close(quiz);
        ListView list = screen.findViewById(R.id.activity_homework_list);
        // Header rows come first in the ListView, so header count + 1 is the second paper row, the
        // one opened above as 函数小测.
        UserLogin.tap(UserLogin.item(list, list.getHeaderViewsCount() + 1).findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        Dialog times = ShadowDialog.getLatestDialog();
        pickDeadline(times);
        UserLogin.tap(times.findViewById(R.id.submit));
        assertTrue(UserLogin.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the times change, paper 7003 is still published to class 2002, so editing its
        // times did not move it to another class.
        assertEquals("2002", ExamRoutes.publishedTo("7003"));
        // The state filter applies on top of the class filter still in force, leaving one paper.
        filter(screen, R.id.tv_filter2, "未发布");
        assertTrue(UserLogin.waitFor(() -> "共有1条试卷记录".equals(count.getText().toString())));
        assertEquals(true, UserLogin.shows(screen, "期中考试"));
        // its row's options icon opens the paper's actions; 编辑 opens the paper
        UserLogin.tap(screen.findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        EditHomeworkAndExamAct edit = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        assertEquals("期中考试", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        UserLogin.close(edit);
        // its 复制 makes an unpublished copy of it in the same classes
        UserLogin.tap(screen.findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
        // The copy matches both filters still applied, being unpublished and in the same class, so
        // the count rises from 1 to 2.
        assertTrue(UserLogin.waitFor(() -> "共有2条试卷记录".equals(count.getText().toString())));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** 查看更多 (nothing more to load), then 期中考试 (the second row) deleted: the other two papers stay listed. */
    @Test
    public void aPaperDeletedAfterLoadingMoreLeavesTheOthersListed() throws Exception {
        TeaExamActivity screen = openExams();
        TextView count = screen.findViewById(R.id.tv_homework_count);
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        // With nothing more to load, the count stays at three and the later delete works on the
        // same rows.
        UserLogin.click(screen, "查看更多");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "查看更多")));
        ListView list = screen.findViewById(R.id.activity_homework_list);
        // header count + 1 is the second paper row, which the javadoc above names as 期中考试.
        UserLogin.tap(UserLogin.item(list, list.getHeaderViewsCount() + 1).findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The button held in cancelButton is the one that confirms the delete, as the drop in
        // count from 3 to 2 shows.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().cancelButton);
        assertTrue(UserLogin.waitFor(() -> "共有2条试卷记录".equals(count.getText().toString())));
        assertTrue(UserLogin.shows(screen, "第一单元测验"));
        UserLogin.close(screen);
    }

    /**
     * In a dialog of a published paper's or homework's times (HomeworkPublishDialog, HomeworkSendDialog) whose deadline
     * ends at 18:00: a tap on the deadline, in its calendar a day that the picker's window shows (ten days earlier, or
     * the next day early in a month), OK, and OK on the time; the deadline that the dialog then reads.
     */
    static String pickDeadline(Dialog times) throws Exception {
        TextView end = times.findViewById(R.id.end_time);
        // The end time's first ten characters must be an ISO date such as yyyy-MM-dd, or parse
        // throws.
        LocalDate was = LocalDate.parse(end.getText().subSequence(0, 10));
        // Keeps the target inside the month the picker opens on. For example, a 25th becomes the
        // 15th and a 5th becomes the 6th. A day above 10 minus 10 is still at least 1, and a day
        // of 10 or less plus 1 is at most 11.
        LocalDate to = was.getDayOfMonth() > 10 ? was.minusDays(10) : was.plusDays(1);
        UserLogin.tap(end);
        Dialog picker = ShadowDialog.getLatestDialog();
        // the calendar draws its days: the finger goes where the month shown places the day for accessibility
        ViewGroup pager = picker.findViewById(picker.getContext().getResources()
                .getIdentifier("day_picker_view_pager", "id", "android"));
        View month = null;
        // The child whose left edge equals the pager's scroll offset is the month on screen. If
        // none matches, month stays null and the lookup below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) month = pager.getChildAt(i);
        }
        Rect day = new Rect();
        // The month view's accessibility provider uses the day of the month as the virtual view
        // id. The bounds it gives are relative to the month view.
        month.getAccessibilityNodeProvider().createAccessibilityNodeInfo(to.getDayOfMonth()).getBoundsInParent(day);
        int[] at = new int[2];
        // Adding the month view's window position turns those parent-relative bounds into window
        // coordinates for the touch.
        month.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point and time makes a tap that the month view
        // handles as a day selection.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            picker.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, at[0] + day.centerX(), at[1] + day.centerY(), 0));
        }
        // The first OK confirms the date. The time picker that opens next is confirmed unchanged,
        // so the time stays 18:00.
        UserLogin.tap(picker.getWindow().getDecorView(), "OK");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertEquals(to + " 18:00", end.getText().toString());
        // Callers search the list for this value + ":00", because the rows show seconds.
        return to + " 18:00";
    }

    /** 第一单元测验 runs: its row's options, 编辑, a new deadline and 提交; the row shows it, in the same class. */
    @Test
    public void aRunningPapersDeadlineIsChanged() throws Exception {
        TeaExamActivity screen = openExams();
        TextView count = screen.findViewById(R.id.tv_homework_count);
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        ListView list = screen.findViewById(R.id.activity_homework_list);
        // Header count with no offset is the first paper row, 第一单元测验.
        UserLogin.tap(UserLogin.item(list, list.getHeaderViewsCount()).findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        Dialog times = ShadowDialog.getLatestDialog();
        String deadline = pickDeadline(times);
        UserLogin.tap(times.findViewById(R.id.submit));
        // The row text is polled until the resubmitted deadline shows, which confirms that the
        // list refreshed after the save.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, deadline + ":00")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Paper 7101 stays published to class 2001, so the deadline edit kept its class.
        assertEquals("2001", ExamRoutes.publishedTo("7101"));
        UserLogin.close(screen);
    }

    /**
     * The title bar's add icon (新建试卷): a name, a total and three of the course's single-choice questions, 下一步 to
     * the publish screen, whose 保存 keeps the paper in 高一(2)班; that class's papers then list it, on its questions.
     */
    @Test
    public void aCreatedPaperIsListedInItsClass() throws Exception {
        TeaExamActivity screen = openExams();
        UserLogin.tap(screen.findViewById(R.id.bar_right));
        CreatePaperActivity create = UserLogin.open(screen, CreatePaperActivity.class);
        // The question-type rows load asynchronously, so the test waits for 单选题 before filling
        // them in.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(create, "单选题")));
        ((EditText) create.findViewById(R.id.et_create_paper_name)).setText("集合小测");
        ((EditText) create.findViewById(R.id.et_create_paper_score)).setText("10");
        // The first child of the types container is the single-choice row, so its count field sets
        // the number of single-choice questions.
        ViewGroup single = (ViewGroup) ((ViewGroup) create.findViewById(R.id.ll_create_paper_types)).getChildAt(0);
        ((EditText) single.findViewById(R.id.et_create_paper_type_num)).setText("3");
        UserLogin.click(create, "下一步");
        SendPaperActivity send = UserLogin.open(create, SendPaperActivity.class);
        UserLogin.click(send, "高一(2)班");
        UserLogin.tap(send.findViewById(R.id.tv_save));
        // SendPaperActivity finishes on a successful save, so isFinishing marks the save's
        // completion.
        assertTrue(UserLogin.waitFor(send::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        filter(screen, R.id.tv_filter1, "高一(2)班");
        TextView count = screen.findViewById(R.id.tv_homework_count);
        // The class had two papers before, so three means the new paper was added to it.
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        UserLogin.click(screen, "集合小测");
        EditHomeworkAndExamAct paper = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        TextView summary = paper.findViewById(R.id.paper_title);
        // 共3题 matches the three single-choice questions requested.
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共3题")));
        // Closes the paper screen and then each screen below it, in stack order.
        UserLogin.close(paper, send, create, screen);
    }
}
