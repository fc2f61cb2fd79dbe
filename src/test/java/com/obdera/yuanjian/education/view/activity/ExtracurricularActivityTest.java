package com.obdera.yuanjian.education.view.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.CeShiPluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Extracurricular activities: teacher01 made 校园读书月 (class 2001) and two more; student01 takes part in it.
 * Nothing builds CeShiPluger, so the screens open with the Intent its start builds for the user's role.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtracurricularActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static boolean listed(android.app.Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.show_item_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return UserLogin.shows(screen, text);
    }

    /** The first list under root that holds rows. */
    private static RecyclerView filled(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) return (RecyclerView) root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = filled(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void teacherSeesTheActivitiesHeMade() throws Exception {
        MainActivity home = UserLogin.teacher();
        new CeShiPluger("活动", "huodong").start(home);
        ExtracurricularActivity screen = UserLogin.open(home, ExtracurricularActivity.class);
        assertTrue(UserLogin.waitFor(() -> listed(screen, "校园读书月")));
        // the task library and the tasks to do
        screen.findViewById(R.id.task_library_tv).performClick();
        YRTaskListActivity library = UserLogin.open(screen, YRTaskListActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(library, "每日阅读打卡")));
        assertTrue(UserLogin.shows(library, "5分"));
        screen.findViewById(R.id.me_items_tv).performClick();
        ToDoActivity todo = UserLogin.open(screen, ToDoActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(todo, "读一本名著并写读后感")));
        // the activity's tasks of today
        UserLogin.click(screen, "校园读书月");
        ExtracurricularDetailActivity detail = UserLogin.open(screen, ExtracurricularDetailActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(detail, "读一本名著并写读后感")));
    }

    @Test
    public void teacherSeesTheGroupsAndScoresThemOnATask() throws Exception {
        MainActivity home = UserLogin.teacher();
        new CeShiPluger("活动", "huodong").start(home);
        ExtracurricularActivity screen = UserLogin.open(home, ExtracurricularActivity.class);
        screen.findViewById(R.id.manage_tv).performClick();
        StudentManageActivity groups = UserLogin.open(screen, StudentManageActivity.class);
        assertTrue("groups", UserLogin.waitFor(() -> UserLogin.shows(groups, "第一组")));
        // a task to do, and the bonus of its groups
        screen.findViewById(R.id.me_items_tv).performClick();
        ToDoActivity todo = UserLogin.open(screen, ToDoActivity.class);
        UserLogin.click(todo, "读一本名著并写读后感");
        YRTaskModuleActivity task = UserLogin.open(todo, YRTaskModuleActivity.class);
        task.findViewById(R.id.rightButton).performClick();
        AwardActivity award = UserLogin.open(task, AwardActivity.class);
        assertTrue("award", UserLogin.waitFor(() -> UserLogin.shows(award, "第一组")));
        android.widget.ExpandableListView list = award.findViewById(R.id.task_list_lv);
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        ((android.widget.EditText) group.findViewById(R.id.et_score)).setText("4");
        award.findViewById(R.id.tv_right_btn).performClick();
        assertTrue("scored", UserLogin.waitFor(award::isFinishing));
    }

    @Test
    public void studentOpensAnActivitysTasks() throws Exception {
        MainActivity home = UserLogin.student();
        new CeShiPluger("活动", "huodong").start(home);
        StudentExtracurricularActivity screen = UserLogin.open(home, StudentExtracurricularActivity.class);
        assertTrue("activities", UserLogin.waitFor(() -> listed(screen, "校园读书月")));
        UserLogin.click(screen, "校园读书月");
        StudentExtracurricularListDetailActivity tasks = UserLogin.open(screen, StudentExtracurricularListDetailActivity.class);
        assertTrue("title", UserLogin.shows(tasks, "校园读书月"));
        // the tasks of the activity, on the first tab (全  部)
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("tasks", UserLogin.waitFor(() -> (list[0] = filled(tasks.getWindow().getDecorView())) != null));
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1000, 3000);
        UserLogin.click(tasks, "读一本名著并写读后感");
        YRTaskModuleActivity task = UserLogin.open(tasks, YRTaskModuleActivity.class);
        assertTrue("task", UserLogin.waitFor(() -> UserLogin.shows(task, "交作业")));
        // the work handed in and its full score
        UserLogin.click(task, "交作业");
        GivePointActivity work = UserLogin.open(task, GivePointActivity.class);
        assertTrue("work", UserLogin.waitFor(() -> UserLogin.shows(work, "读了《红楼梦》，写了三千字读后感")));
        assertTrue("score", UserLogin.shows(work, "0-10分"));
    }
}
