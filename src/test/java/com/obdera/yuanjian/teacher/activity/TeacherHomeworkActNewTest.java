/*
 * Exercises TeacherHomeworkActNew for teacher01's course 高一数学, opened in setUp the way a user
 * reaches it: home 课程, the course card, the header's popup menu, then 作业. setUp waits until the
 * count line reads four records. Tests then filter by state through the popup's ListView, found
 * among the window manager's views, act through a row's menu dialog, and check the count text, the
 * toast and HomeworkRoutes' records. A local waitFor advances the main looper in 50 ms steps for
 * up to ten seconds.
 */
package com.obdera.yuanjian.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.TeaCourseActivity;
import com.pritaren.websocketclient.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Teacher01's homework of course 高一数学, as the course menu (CoursePopWindow) opens TeacherHomeworkActNew: filtered by state, copied, deleted, a running one's deadline changed. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkActNewTest {

    /**
     * Set in setUp, so each test starts on the unfiltered list of four.
     */
    private TeacherHomeworkActNew screen;

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        // home 课程, the course card 高一数学, the course menu's 作业 (CoursePopWindow)
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "课程");
        Activity courses = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.tap(courses.getWindow().getDecorView(), "高一数学");
        TeaCourseActivity course = UserLogin.open(courses, TeaCourseActivity.class);
        UserLogin.tap(course.findViewById(R.id.ll_header_tab_nav));
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "作业");
        screen = UserLogin.open(course, TeacherHomeworkActNew.class);
        // Four records in the unfiltered list before any test acts.
        waitForCount("共有4条作业记录");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop stops as soon as done is true, or after 10000 ms. It returns quietly on
        // timeout, so each caller asserts for itself.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // idleFor runs main-looper tasks due within the next 50 ms of Robolectric's clock, and
            // the sleep gives server and worker threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void waitForCount(String text) throws InterruptedException {
        TextView count = screen.findViewById(R.id.tv_homework_count);
        // contentEquals compares the CharSequence directly, so the TextView's text needs no
        // toString on each poll.
        waitFor(() -> text.contentEquals(count.getText()));
        // Asserting again turns a timeout into a failure that shows the text actually seen.
        assertEquals(text, count.getText().toString());
    }

    /** Picks a row of the status filter's popup (0 is "全部状态"). */
    private void filterByState(int row) throws Exception {
        UserLogin.tap(screen.findViewById(R.id.tv_filter2));
        // The status popup is added as a window of the screen's WindowManager, and the last view
        // in the shadow's list is the one just opened.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        assertNotNull(list);
        // Row 1 gives one unpublished homework and row 3 two running ones, as the tests below
        // count them.
        UserLogin.tapItem(list, row);
    }

    /**
     * Depth-first search that returns the first ListView found, or null if the tree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The first row's menu (HomeworkActionDialog), as HomeworkListAdapter wires it. */
    private Dialog firstRowMenu() throws Exception {
        ListView rows = screen.findViewById(R.id.activity_homework_list);
        // getChildAt counts visible children only, so the first data row's child index is the
        // header count minus the first visible position. With one header and position 0 visible,
        // that is child 1.
        View row = rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
        UserLogin.tap(row.findViewById(R.id.homework_teacher_exam_list_item_menu));
        return ShadowDialog.getLatestDialog();
    }

    /** The row's menu, its delete entry and the confirmation's "删除". */
    private void deleteFirstRow() throws Exception {
        UserLogin.tap(firstRowMenu().getWindow().getDecorView(), "删除");
        // The confirmation's 删除 is wired as its cancelButton, so that button is tapped to confirm.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().cancelButton);
    }

    @Test
    public void unpublishedHomeworkIsListedAndDeleted() throws Exception {
        filterByState(1);
        waitForCount("共有1条作业记录");
        deleteFirstRow();
        waitForCount("共有0条作业记录");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The unpublished homework was 9001, and the route no longer has it.
        assertEquals(null, HomeworkRoutes.byId("9001"));
    }

    @Test
    public void homeworkIsCopiedInItsOwnClass() throws Exception {
        filterByState(1);
        waitForCount("共有1条作业记录");
        UserLogin.tap(firstRowMenu().getWindow().getDecorView(), "复制");
        waitForCount("共有2条作业记录");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copy is appended at the end of works; the same name and classID 2001 show it was
        // made in the original homework's class.
        HomeworkRoutes.Work copy = HomeworkRoutes.works.get(HomeworkRoutes.works.size() - 1);
        assertEquals("集合练习一", copy.workName);
        assertEquals(2001, copy.classID);
    }

    /** A running homework's 编辑 (HomeworkSendDialog): a new deadline and 提交; its row shows it. */
    @Test
    public void runningHomeworksDeadlineIsChanged() throws Exception {
        filterByState(3);
        waitForCount("共有2条作业记录");
        ListView rows = screen.findViewById(R.id.activity_homework_list);
        // Header count plus 1 is the second running homework.
        UserLogin.tap(UserLogin.item(rows, rows.getHeaderViewsCount() + 1).findViewById(R.id.homework_teacher_exam_list_item_menu));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        Dialog times = ShadowDialog.getLatestDialog();
        // TeaExamActivityTest.pickDeadline sets a new deadline in the dialog and returns its text;
        // the row shows it with seconds ":00" added.
        String deadline = TeaExamActivityTest.pickDeadline(times);
        UserLogin.tap(times.findViewById(R.id.submit));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, deadline + ":00")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The title bar's add button builds a homework of the points ticked (集合的运算, five questions) and opens it. */
    @Test
    public void addedHomeworkIsBuiltOfTheTickedPoints() throws Exception {
        // bar_right comes from the app's R; the R imported above is another package's.
        UserLogin.tap(screen.findViewById(com.obdera.yuanjian.R.id.bar_right));
        TeaCreateHomeworkActivity make = UserLogin.open(screen, TeaCreateHomeworkActivity.class);
        UserLogin.click(make, "第一章 集合");
        UserLogin.click(make, "集合的运算");
        UserLogin.click(make, "生成作业");
        assertEquals(EditHomeworkAndExamAct.class.getName(), UserLogin.started(make).getComponent().getClassName());
        // points maps each ticked point to its question count, so {502=5} is one point with five
        // questions.
        assertEquals("{502=5}", HomeworkRoutes.works.get(HomeworkRoutes.works.size() - 1).points.toString());
    }

    /** 查看更多 (nothing more to load), then 集合练习一 (the third row) deleted: the other three stay listed. */
    @Test
    public void homeworkDeletedAfterLoadingMoreLeavesTheOthersListed() throws Exception {
        UserLogin.click(screen, "查看更多");
        // 查看更多 shows again once the load has answered, and with nothing more to load the list
        // keeps its four rows.
        waitFor(() -> UserLogin.shows(screen, "查看更多"));
        ListView rows = screen.findViewById(R.id.activity_homework_list);
        // Header count plus 2 is the third row, 集合练习一.
        UserLogin.tap(UserLogin.item(rows, rows.getHeaderViewsCount() + 2).findViewById(R.id.homework_teacher_exam_list_item_menu));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().cancelButton);
        waitForCount("共有3条作业记录");
        assertTrue(UserLogin.shows(screen, "函数练习"));
        // 集合练习一 was 9001; the other rows, such as 函数练习, stay listed.
        assertEquals(null, HomeworkRoutes.byId("9001"));
    }

    /** Left while the list loads again: the late answer does not reach the closed screen (its count tip stays hidden). */
    @Test
    public void listLeftWhileLoadingIsNotFilledLater() throws Exception {
        View count = screen.findViewById(R.id.tv_homework_count);
        // The count tip is hidden once the unfiltered list has loaded, and the test waits until it
        // is.
        assertTrue(UserLogin.waitFor(() -> count.getVisibility() == View.GONE));
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(screen); // away and back: the list loads again
        android.callActivityOnResume(screen);
        // The screen is finished and closed before the reload's answer comes.
        screen.finish();
        UserLogin.close(screen);
        // waitFor here runs its full timeout and must return false, so the tip never reappears on
        // the closed screen.
        assertFalse(UserLogin.waitFor(() -> count.getVisibility() == View.VISIBLE));
    }

    @Test
    public void runningHomeworkIsNotDeleted() throws Exception {
        filterByState(3);
        waitForCount("共有2条作业记录");
        deleteFirstRow();
        // Waits until any toast has been shown, then checks its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除失败：作业已开始，不能删除", ShadowToast.getTextOfLatestToast());
        // The running homework 9003 is still kept by the route.
        assertNotNull(HomeworkRoutes.byId("9003"));
    }
}
