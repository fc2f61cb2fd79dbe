package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.education.view.view.iview.GuideViewTsHomeFirst;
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

    /**
     * Set by the tests that open these screens and closed in stopBackend.
     */
    private MainActivity home;
    private DaiBanListActivity toDo;
    /**
     * Every other screen a test opens, closed together after the test.
     */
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
        // Three rows for class 2001 arrive from the backend, and the first is the homework row.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("函数的单调性 课后作业", ((PendItem) list.getAdapter().getItem(0)).getTitle());
        // its homework closes in 17 days at 18:00: the row counts down to it
        assertTrue(UserLogin.waitFor(() -> list.getChildCount() == 3));
        TextView days = list.getChildAt(0).findViewById(R.id.countdown_day);
        // The bound of 16 rather than 17 allows for the hour at which the test runs against the
        // 18:00 deadline.
        assertTrue("closes in " + days.getText() + " days", Integer.parseInt(days.getText().toString()) >= 16);
        // the banner: student01's coins and class rank in 数学 (ShellRoutes.coins)
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(home, "数学\n金币 120    班级排名 1/2")));
        // the page scrolls: a finger reaches the last to-do row and the module grid under the list
        closeGuide(home);
        // The guide overlay covers the window and takes the first touch, so it is dismissed before
        // any click.
        UserLogin.click(home, "请尽快完成课前预习");
        opened.add(UserLogin.open(home, DuCuActivity.class));
        assertTrue(UserLogin.shows(opened.get(0), "请尽快完成课前预习"));
        UserLogin.click(home, "课程");
        opened.add(UserLogin.open(home, CurriculumHomeActivity.class));
        UserLogin.click(home, "成绩");
        // Kept in a local as well, because the lambda below needs an effectively final reference.
        MarkActivity mark = UserLogin.open(home, MarkActivity.class);
        opened.add(mark);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(mark, "同班有1个学生的金豆数量超过了你~")));
    }

    /** The guide that a first home page lays over its window goes at a touch, as a user's first touch there. */
    public static void closeGuide(Activity home) throws Exception {
        // The guide is the decor view's last child, drawn over everything. The method waits until
        // that child is a GuideViewTsHomeFirst, then taps it.
        ViewGroup window = (ViewGroup) home.getWindow().getDecorView();
        assertTrue(UserLogin.waitFor(() -> window.getChildAt(window.getChildCount() - 1) instanceof GuideViewTsHomeFirst));
        UserLogin.tap(window.getChildAt(window.getChildCount() - 1));
    }

    @Test
    public void aFingerOnAToDoRowOpensIt() throws Exception {
        home = UserLogin.student();
        closeGuide(home);
        UserLogin.click(home, "函数的单调性 课后作业");
        // The homework travels as a Serializable under homework; 7001 is its work id.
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
        UserLogin.click(home, "批改 集合运算练习");
        OtherTaskResultActivity task = UserLogin.open(home, OtherTaskResultActivity.class);
        opened.add(task);
        // The intent carries the fetched task under taskDetail, with id 9002.
        assertEquals("9002", ((GsonMyTaskList.TaskListEntity) task.getIntent().getSerializableExtra("taskDetail")).getDailyTaskID());
        // its two answers, not scored yet: the task's coins are offered to each
        RecyclerView answers = task.findViewById(R.id.recyclerView);
        // Both a filled adapter and a bound first view holder are needed before a field inside the
        // row can be read.
        assertTrue(UserLogin.waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 2
                && answers.findViewHolderForAdapterPosition(0) != null));
        assertEquals("10", ((EditText) answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.student_get_coins_edit_text)).getText().toString());
        UserLogin.click(home, "蜂值");
        opened.add(UserLogin.open(home, TeaCoursePeakActivity.class));
        // the questions come after the three rows the home screen shows: its header opens all of them
        UserLogin.click(home, "全部待办");
        toDo = UserLogin.open(home, DaiBanListActivity.class);
        UserLogin.click(toDo, "参考系怎么选？");
        Intent faq = UserLogin.started(toDo);
        assertEquals(FaqTeaDetailActivity.class.getName(), faq.getComponent().getClassName());
        // The question's id and isAnswer both travel as strings.
        assertEquals("8002", faq.getStringExtra("faqID"));
        assertEquals("0", faq.getStringExtra("isAnswer"));
    }

    @Test
    public void updateCheckFindsTheNewerVersion() throws Exception {
        UserLogin.student();
        // Nothing is tapped: the check starts with the home page, and its result is read from the
        // third preferences instance.
        assertTrue(UserLogin.waitFor(() -> AppPreferences.getInstance3().isUpdate()));
    }

    @Test
    public void emptyToDoListDoesNotOpen() throws Exception {
        // Cleared before the login so the home page receives no to-do rows.
        ShellRoutes.pendItems.clear();
        MainActivity home = UserLogin.student();
        // Idling lets the empty reply arrive before the header is clicked.
        UserLogin.idle(500);
        UserLogin.click(home, "全部待办");
        // With no rows, the 全部待办 header starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
