package com.obdera.yuanjian.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Teacher01's homework of course 高一数学, as the course menu (CoursePopWindow) opens TeacherHomeworkActNew: filtered by state, deleted. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkActNewTest {

    private TeacherHomeworkActNew screen;

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        MainActivity home = UserLogin.teacher();
        // CoursePopWindow's 作业 for the course card 高一数学 (课程 → the card → 课程进度 → the course menu);
        // the course screen's progress entry gets no click listener under the test yet (course area)
        Intent intent = new Intent(home, TeacherHomeworkActNew.class).putExtra("cwName", "高一数学")
                .putExtra("courseID", "101").putExtra("cwID", "cw101").putExtra("cwareID", "101")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen = Robolectric.buildActivity(TeacherHomeworkActNew.class, intent).setup().get();
        waitForCount("共有4条作业记录");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void waitForCount(String text) throws InterruptedException {
        TextView count = screen.findViewById(R.id.tv_homework_count);
        waitFor(() -> text.contentEquals(count.getText()));
        assertEquals(text, count.getText().toString());
    }

    /** Picks a row of the status filter's popup (0 is "全部状态"). */
    private void filterByState(int row) throws Exception {
        UserLogin.tap(screen.findViewById(R.id.tv_filter2));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        assertNotNull(list);
        UserLogin.tapItem(list, row);
    }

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

    /** The row's menu, its delete entry and the confirmation's "删除", as HomeworkListAdapter wires them. */
    private void deleteFirstRow() throws Exception {
        ListView rows = screen.findViewById(R.id.activity_homework_list);
        View row = rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
        UserLogin.tap(row.findViewById(R.id.homework_teacher_exam_list_item_menu));
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy));
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().cancelButton);
    }

    @Test
    public void unpublishedHomeworkIsListedAndDeleted() throws Exception {
        filterByState(1);
        waitForCount("共有1条作业记录");
        deleteFirstRow();
        waitForCount("共有0条作业记录");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, HomeworkRoutes.byId("9001"));
    }

    @Test
    public void runningHomeworkIsNotDeleted() throws Exception {
        filterByState(3);
        waitForCount("共有2条作业记录");
        deleteFirstRow();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除失败：作业已开始，不能删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(HomeworkRoutes.byId("9003"));
    }
}
