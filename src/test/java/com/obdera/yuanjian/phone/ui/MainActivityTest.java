package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.faq.ui.FaqTeaDetailActivity;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.OtherTaskResultActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.student.activity.DuCuActivity;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.teacher.activity.TeaCoursePeakActivity;
import com.obdera.yuanjian.ts.activity.DaiBanListActivity;
import com.obdera.yuanjian.ts.fragment.MarkActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page that student01's login opens: to-do rows of class 2001 from the stand-in and the module grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity home;
    private DaiBanListActivity toDo;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        UserLogin.close(opened.toArray(new Activity[0]));
        UserLogin.close(toDo, home);
        StubServer.stop();
    }

    @Test
    public void showsClassToDoRowsAndOpensCourses() throws Exception {
        home = UserLogin.student();
        ListView list = home.findViewById(R.id.pending_listview);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("函数的单调性 课后作业", ((PendItem) list.getAdapter().getItem(0)).getTitle());
        // the banner: student01's coins and class rank in 数学 (ShellRoutes.coins)
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(home, "数学\n金币 120    班级排名 1/2")));
        // the page scrolls: a finger reaches the last to-do row and the module grid under the list
        closeGuide(home);
        touchRow(home, "请尽快完成课前预习");
        opened.add(UserLogin.open(home, DuCuActivity.class));
        assertTrue(UserLogin.shows(opened.get(0), "请尽快完成课前预习"));
        touchRow(home, "课程");
        opened.add(UserLogin.open(home, CurriculumHomeActivity.class));
        touchRow(home, "成绩");
        MarkActivity mark = UserLogin.open(home, MarkActivity.class);
        opened.add(mark);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(mark, "同班有1个学生的金豆数量超过了你~")));
    }

    /** The guide that a first home page lays over its window goes at a touch. */
    private static void closeGuide(Activity home) {
        View window = home.getWindow().getDecorView();
        finger(window, window.getWidth() / 2f, window.getHeight() / 2f, 0);
    }

    /**
     * A finger on the laid-out view of `screen` that shows `title` (a to-do row's title, a grid cell's name): it drags
     * the page (or the list) up until the view lies whole in the window, then goes down and up at its point there.
     */
    private static void touchRow(Activity screen, String title) throws Exception {
        View window = screen.getWindow().getDecorView();
        assertTrue("nothing shows " + title, UserLogin.waitFor(() -> UserLogin.shows(screen, title)));
        View row = null;
        int[] at = new int[2];
        for (int i = 0; i < 10; i++) {
            row = rowTitle(window, title);
            if (row != null) row.getLocationInWindow(at);
            if (row != null && at[1] + row.getHeight() <= window.getHeight()) break;
            // below the window, or a list's row not laid out yet
            int up = row == null ? window.getHeight() / 2 : at[1] + row.getHeight() - window.getHeight() + 40;
            finger(window, window.getWidth() / 2f, window.getHeight() * 3 / 4f, Math.min(up, window.getHeight() / 2));
            UserLogin.idle(300);
        }
        assertTrue(title + " out of the window", row != null && at[1] >= 0 && at[1] + row.getHeight() <= window.getHeight());
        finger(window, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0);
    }

    /**
     * A finger down at (x, y) of the window and lifted; when `up` is not 0, a drag: moved up by `up` px in 200 ms, then
     * held still for 300 ms, so that the page does not fling (a fling that no frame draws would take the next tap).
     */
    private static void finger(View window, float x, float y, float up) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 25 && up != 0; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y - up * Math.min(i, 10) / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y - up, 0));
    }

    /** The laid-out text view that shows `title`, or null. */
    private static View rowTitle(View v, String title) {
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText()) && v.getHeight() > 0) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = rowTitle(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aFingerOnAToDoRowOpensIt() throws Exception {
        home = UserLogin.student();
        closeGuide(home);
        touchRow(home, "函数的单调性 课后作业");
        Intent work = UserLogin.started(home);
        assertEquals(GBDoQuestionActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(7001, ((Homework) work.getSerializableExtra("homework")).getWorkId());
    }

    /**
     * The teacher's 任务 row asks for its task first and opens its answers; his 答疑 row asks for its question and opens
     * it; the last cell of his module grid, under the list (蜂值), opens its screen.
     */
    @Test
    public void teachersTaskAndQuestionRowsOpen() throws Exception {
        home = UserLogin.teacher();
        closeGuide(home);
        touchRow(home, "批改 集合运算练习");
        OtherTaskResultActivity task = UserLogin.open(home, OtherTaskResultActivity.class);
        opened.add(task);
        assertEquals("9002", ((GsonMyTaskList.TaskListEntity) task.getIntent().getSerializableExtra("taskDetail")).getDailyTaskID());
        // its two answers, not scored yet: the task's coins are offered to each
        RecyclerView answers = task.findViewById(R.id.recyclerView);
        assertTrue(UserLogin.waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 2
                && answers.findViewHolderForAdapterPosition(0) != null));
        assertEquals("10", ((EditText) answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.student_get_coins_edit_text)).getText().toString());
        touchRow(home, "蜂值");
        opened.add(UserLogin.open(home, TeaCoursePeakActivity.class));
        // the questions come after the three rows the home screen shows: its header opens all of them
        UserLogin.click(home, "全部待办");
        toDo = UserLogin.open(home, DaiBanListActivity.class);
        touchRow(toDo, "参考系怎么选？");
        Intent faq = UserLogin.started(toDo);
        assertEquals(FaqTeaDetailActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("8002", faq.getStringExtra("faqID"));
        assertEquals("0", faq.getStringExtra("isAnswer"));
    }

    @Test
    public void updateCheckFindsTheNewerVersion() throws Exception {
        UserLogin.student();
        assertTrue(UserLogin.waitFor(() -> AppPreferences.getInstance3().isUpdate()));
    }

    @Test
    public void emptyToDoListDoesNotOpen() throws Exception {
        ShellRoutes.pendItems.clear();
        MainActivity home = UserLogin.student();
        UserLogin.idle(500);
        UserLogin.click(home, "全部待办");
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
