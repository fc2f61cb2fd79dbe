/*
 * Tests the teacher's homework list: a RecyclerView of chapter rows, each holding a LinearLayout
 * of homework rows, for the first and the second class. It covers a deletion the server allows and
 * one it refuses. The @Before starts StubServer and opens the list through the 作业 plugin, so the
 * test begins on that screen. works waits until a chapter row shows an exact name:state string
 * built by names, then returns its rows for delete, which drives the row's more menu and the
 * confirmation.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 opens 作业 (HomeworkPluger): the homework of course 高一数学 by class and chapter; deleted. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkActTest {

    /**
     * Opened in startBackend for each test; stopBackend never closes it.
     */
    private TeacherHomeworkAct screen;

    @Before
    public void startBackend() throws Exception {
        // a ButterKnife click of an earlier test whose looper was never idled leaves clicks switched off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        StubServer.start();
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        screen = UserLogin.open(home, TeacherHomeworkAct.class);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds of real time. Each pass advances the main looper by 50 ms and
        // sleeps 20 ms so that background work can post back. A timeout returns quietly, so
        // callers assert afterwards.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The homework rows of chapter row i, once the list shows the given names there ("" for none). */
    private LinearLayout works(int chapter, String names) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> {
            // Scrolls on every pass so the chapter's holder is laid out;
            // findViewHolderForAdapterPosition gives null for a position not on screen.
            list.scrollToPosition(chapter);
            return names.equals(names(list, chapter));
        });
        // Asserts here because waitFor does not fail on a timeout.
        assertEquals(names, names(list, chapter));
        return list.findViewHolderForAdapterPosition(chapter).itemView.findViewById(R.id.work_items_layout);
    }

    private static String names(RecyclerView list, int chapter) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(chapter);
        // Null never equals names, so waiting goes on until the chapter row is bound.
        if (holder == null) return null;
        LinearLayout rows = holder.itemView.findViewById(R.id.work_items_layout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Joins rows as name:state with commas between them, for example
            // "集合练习一:未发布,集合练习二:已结束"; a chapter with no rows gives "".
            s.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.work_name)).getText())
                    .append(':').append(((TextView) row.findViewById(R.id.work_state)).getText());
        }
        return s.toString();
    }

    /** The row's "more" menu, its delete entry and the confirmation's "是". */
    private void delete(View row) throws Exception {
        UserLogin.tap(row.findViewById(R.id.work_more));
        // The delete entry sits in the screen's moreMenu popup, which the tap above opened.
        UserLogin.tap(screen.moreMenu.getContentView().findViewById(R.id.menu_delete));
        UserLogin.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmTv);
    }

    @Test
    public void homeworkOfAClassIsListedByChapterAndDeleted() throws Exception {
        assertEquals("高一(1)班", ((TextView) screen.findViewById(R.id.class_tv)).getText().toString());
        LinearLayout sets = works(0, "集合练习一:未发布,集合练习二:已结束");
        delete(sets.getChildAt(0));
        works(0, "集合练习二:已结束");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The allowed delete also removes homework 9001 from HomeworkRoutes, not just from the
        // list.
        assertNull(HomeworkRoutes.byId("9001"));

        UserLogin.tap(screen.findViewById(R.id.class_menu));
        // Choosing the popup's second entry switches the list to the other class.
        UserLogin.tapItem((ListView) screen.courseMenuPopup.getContentView(), 1);
        // Waits for chapter 0 to show no rows for this class, which proves the switch before
        // chapter 1 is read.
        works(0, "");
        delete(works(1, "函数练习:进行中").getChildAt(0));
        // The refusal comes back through the server, so the test waits for the toast before
        // checking its full text.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("删除失败"));
        assertEquals("删除失败：作业已开始，不能删除", ShadowToast.getTextOfLatestToast());
        // A refused delete leaves 9003 in HomeworkRoutes.
        assertNotNull(HomeworkRoutes.byId("9003"));
    }
}
