package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.ts.activity.DaiBanListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home page that student01's login opens: to-do rows of class 2001 from the stand-in and the module grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity home;
    private DaiBanListActivity toDo;

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        UserLogin.close(toDo, home);
        StubServer.stop();
    }

    @Test
    public void showsClassToDoRowsAndOpensCourses() throws Exception {
        MainActivity home = UserLogin.student();
        ListView list = home.findViewById(R.id.pending_listview);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("函数的单调性 课后作业", ((PendItem) list.getAdapter().getItem(0)).getTitle());
        // the banner: student01's coins and class rank in 数学 (ShellRoutes.coins)
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(home, "数学\n金币 120    班级排名 1/2")));
        UserLogin.click(home, "课程");
        UserLogin.open(home, CurriculumHomeActivity.class);
    }

    /** A finger on the title of the laid-out to-do row of `screen` that shows `title`: down and up at its point on the list. */
    private static void touchRow(Activity screen, String title) throws Exception {
        View[] row = new View[1];
        assertTrue("no row " + title, UserLogin.waitFor(() -> (row[0] = rowTitle(screen.getWindow().getDecorView(), title)) != null));
        View list = row[0];
        while (!(list instanceof ListView)) list = (View) list.getParent();
        int[] at = new int[2], origin = new int[2];
        row[0].getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + row[0].getWidth() / 2f, y = at[1] - origin[1] + row[0].getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The laid-out title view of a to-do row that shows `title`, or null. */
    private static View rowTitle(View v, String title) {
        if (v.getId() == R.id.tv_title && title.contentEquals(((TextView) v).getText()) && v.getHeight() > 0) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = rowTitle(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aFingerOnAToDoRowOpensIt() throws Exception {
        home = UserLogin.student();
        touchRow(home, "函数的单调性 课后作业");
        Intent work = UserLogin.started(home);
        assertEquals(GBDoQuestionActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(7001, ((Homework) work.getSerializableExtra("homework")).getWorkId());
    }

    /** The teacher's 任务 row asks for its task first and opens it; his 答疑 row asks for its question and opens it. */
    @Test
    @Config(qualifiers = "h2000dp") // room for all five rows of the to-do list
    public void teachersTaskAndQuestionRowsOpen() throws Exception {
        home = UserLogin.teacher();
        touchRow(home, "批改 集合运算练习");
        Intent task = UserLogin.started(home);
        assertEquals(OtherTaskResultActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("9002", ((GsonMyTaskList.TaskListEntity) task.getSerializableExtra("taskDetail")).getDailyTaskID());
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
