/*
 * Robolectric tests log in as teacher or student through UserLogin, start the extracurricular
 * screens with CeShiPluger's start, and walk from screen to screen against the stub backend's
 * activities, tasks, groups, attendance and scores. Every screen opened through open is recorded
 * in screens, and tearDown closes them all, together with the home screens the tests add
 * themselves, before it stops the stub server. teachersActivities taps away the five first-run
 * guide overlays so that later taps reach the screen. pickTask fills AddTaskActivity and is shared
 * by the publishing and creating tests. filled and holds are depth-first view searches, used where
 * a text lookup through UserLogin is not enough.
 */
package com.obdera.yuanjian.education.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.view.view.iview.GuideView;
import com.obdera.yuanjian.phone.entity.CeShiPluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.EducationRoutes;
import com.obdera.yuanjian.stub.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Extracurricular activities: teacher01 made 校园读书月 (class 2001) and two more; student01 takes part in it.
 * Nothing builds CeShiPluger, so the screens open with the Intent its start builds for the user's role.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtracurricularActivityTest {

    /**
     * The list holds the screens in the order they were opened. tearDown hands it to
     * UserLogin.close, so screens left open by a failed assertion are closed as well.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        // toArray(new Activity[0]) turns the list into the array that close's varargs expects.
        UserLogin.close(screens.toArray(new Activity[0]));
        StubServer.stop();
    }

    /** Opens the screen that `from` starts, to be closed after the test. */
    private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // The screen is recorded before it is returned. Screens built straight through Robolectric
        // are not in this list and have to be closed by their own test.
        T screen = UserLogin.open(from, type);
        screens.add(screen);
        return screen;
    }

    /** The teacher's extracurricular activities, opened from his home screen, past the guides of its first opening. */
    private ExtracurricularActivity teachersActivities() throws Exception {
        MainActivity home = UserLogin.teacher();
        // The home screen is recorded so that tearDown closes it too. CeShiPluger's start sends
        // the Intent for the teacher's role, and open then picks up the screen it started.
        screens.add(home);
        new CeShiPluger("活动", "huodong").start(home);
        ExtracurricularActivity screen = open(home, ExtracurricularActivity.class);
        // five guides over the screen, one after another: a touch on each shows the next
        android.view.ViewGroup decor = (android.view.ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < 5; i++) {
            // Each guide sits on top as the decor view's last child. The loop checks that child is
            // a GuideView and taps it, which brings up the next one.
            View guide = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue("guide " + i, guide instanceof GuideView);
            UserLogin.tap(guide);
        }
        // After five taps the top child must no longer be a guide, so a sixth guide fails here.
        assertTrue(!(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView));
        return screen;
    }

    /**
     * This only forwards to UserLogin.shows and names the check for lists.
     */
    private static boolean listed(android.app.Activity screen, String text) {
        return UserLogin.shows(screen, text);
    }

    /** The first list under root that holds rows. */
    private static RecyclerView filled(View root) {
        // A RecyclerView qualifies only if it has an adapter with at least one item. An empty
        // list, or one with no adapter, is passed over and its children are searched instead. The
        // method returns null when nothing qualifies, which the waiting caller treats as not
        // loaded yet.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) return (RecyclerView) root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = filled(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a view under root shows text. */
    private static boolean holds(View root, String text) {
        // contentEquals compares the whole text of a TextView, so a view showing longer text that
        // merely contains the string does not match. It also accepts the CharSequence that getText
        // returns.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void teacherSeesTheActivitiesHeMade() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        // waitFor keeps polling until the list has loaded from the stub and shows the activity.
        assertTrue(UserLogin.waitFor(() -> listed(screen, "校园读书月")));
        // the task library and the tasks to do
        UserLogin.tap(screen.findViewById(R.id.task_library_tv));
        YRTaskListActivity library = open(screen, YRTaskListActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(library, "每日阅读打卡")));
        // By this point the library already shows rows, so the score text is checked without
        // waiting.
        assertTrue(UserLogin.shows(library, "5分"));
        UserLogin.tap(screen.findViewById(R.id.me_items_tv));
        ToDoActivity todo = open(screen, ToDoActivity.class);
        // The task library and the to-do screen are both opened from taps on the activity screen
        // itself, so it stays the base for the next step.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(todo, "读一本名著并写读后感")));
        // the activity's tasks of today
        UserLogin.click(screen, "校园读书月");
        ExtracurricularDetailActivity detail = open(screen, ExtracurricularDetailActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(detail, "读一本名著并写读后感")));
    }

    @Test
    public void teacherSeesTheGroupsAndScoresThemOnATask() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.tap(screen.findViewById(R.id.manage_tv));
        StudentManageActivity groups = open(screen, StudentManageActivity.class);
        assertTrue("groups", UserLogin.waitFor(() -> UserLogin.shows(groups, "第一组")));
        // a task to do, and the bonus of its groups
        UserLogin.tap(screen.findViewById(R.id.me_items_tv));
        ToDoActivity todo = open(screen, ToDoActivity.class);
        UserLogin.click(todo, "读一本名著并写读后感");
        YRTaskModuleActivity task = open(todo, YRTaskModuleActivity.class);
        UserLogin.tap(task.findViewById(R.id.rightButton));
        AwardActivity award = open(task, AwardActivity.class);
        assertTrue("award", UserLogin.waitFor(() -> UserLogin.shows(award, "第一组")));
        // With a null convertView the adapter builds group 0's view anew, and the score 4 is typed
        // into that view's et_score before 提交.
        android.widget.ExpandableListView list = award.findViewById(R.id.task_list_lv);
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        ((android.widget.EditText) group.findViewById(R.id.et_score)).setText("4");
        UserLogin.click(award, "提交");
        // The award screen finishing is taken as the sign that the scores were submitted.
        assertTrue("scored", UserLogin.waitFor(award::isFinishing));
    }

    @Test
    public void studentOpensAnActivitysTasks() throws Exception {
        MainActivity home = UserLogin.student();
        screens.add(home);
        new CeShiPluger("活动", "huodong").start(home);
        StudentExtracurricularActivity screen = open(home, StudentExtracurricularActivity.class);
        assertTrue("activities", UserLogin.waitFor(() -> listed(screen, "校园读书月")));
        UserLogin.click(screen, "我的事项");
        // The to-do screen opened by 我的事项 is only recorded so it gets closed. The test goes on
        // from the activity list.
        open(screen, ToDoActivity.class);
        UserLogin.click(screen, "校园读书月");
        StudentExtracurricularListDetailActivity tasks = open(screen, StudentExtracurricularListDetailActivity.class);
        assertTrue("title", UserLogin.shows(tasks, "校园读书月"));
        // the tasks of the activity, on the first tab (全  部)
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("tasks", UserLogin.waitFor(() -> (list[0] = filled(tasks.getWindow().getDecorView())) != null));
        UserLogin.click(tasks, "读一本名著并写读后感");
        YRTaskModuleActivity task = open(tasks, YRTaskModuleActivity.class);
        assertTrue("task", UserLogin.waitFor(() -> UserLogin.shows(task, "交作业")));
        // the work handed in and its full score
        UserLogin.click(task, "交作业");
        GivePointActivity work = open(task, GivePointActivity.class);
        assertTrue("work", UserLogin.waitFor(() -> UserLogin.shows(work, "读了《红楼梦》，写了三千字读后感")));
        assertTrue("score", UserLogin.shows(work, "0-10分"));
    }

    /** The teacher opened a gesture sign-in (0-1-4-7) on 读一本名著并写读后感: the student signs in, and no loading dialog stays. */
    @Test
    public void studentSignsInOnATaskByGesture() throws Exception {
        // The stub's sign entry for task 8101 is set before login. Its third element, "0147",
        // matches the gesture drawn below.
        EducationRoutes.signs.put("8101", new String[]{"1", "2", "0147"});
        MainActivity home = UserLogin.student();
        screens.add(home);
        new CeShiPluger("活动", "huodong").start(home);
        StudentExtracurricularActivity screen = open(home, StudentExtracurricularActivity.class);
        UserLogin.click(screen, "校园读书月");
        StudentExtracurricularListDetailActivity tasks = open(screen, StudentExtracurricularListDetailActivity.class);
        UserLogin.click(tasks, "读一本名著并写读后感");
        YRTaskModuleActivity task = open(tasks, YRTaskModuleActivity.class);
        UserLogin.click(task, "考勤");
        KaoQinActivity attendance = open(task, KaoQinActivity.class);
        // The test waits for the static loading dialog to be cleared before tapping sign, so the
        // later check sees only a dialog the sign-in itself opened.
        assertTrue("loaded", UserLogin.waitFor(() -> LoadingDialog.dialog == null));
        UserLogin.tap(attendance.findViewById(R.id.act_kaoqin_sign_btn));
        EducateGestureSignActivity sign = open(attendance, EducateGestureSignActivity.class);
        View pad = ((android.view.ViewGroup) sign.findViewById(com.obdera.yuanjian.R.id.container_fl)).getChildAt(0);
        // The pad is treated as a 3×3 grid with one cell per third of the screen width. Point n
        // lies in column n % 3 and row n / 3 and is touched at its cell's centre, so point 4 with
        // a 300 px cell is (450, 450) and point 7 is (450, 750).
        int cell = pad.getResources().getDisplayMetrics().widthPixels / 3;
        long t = android.os.SystemClock.uptimeMillis();
        int[] ids = {0, 1, 4, 7};
        for (int i = 0; i < ids.length; i++) {
            // The first point is sent as ACTION_DOWN and the rest as ACTION_MOVE, all stamped with
            // the same time t.
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : android.view.MotionEvent.ACTION_MOVE, ids[i] % 3 * cell + cell / 2, ids[i] / 3 * cell + cell / 2, 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // Success needs both the sign screen to finish and the stub to record "8101/40001" in its
        // signed set.
        assertTrue("signed", UserLogin.waitFor(() -> sign.isFinishing() && EducationRoutes.signed.contains("8101/40001")));
        assertTrue("loading dialog left", LoadingDialog.dialog == null || !LoadingDialog.dialog.isShowing());
    }

    /** The student taps 签到 on his attendance screen and leaves it before the answer: the request goes with it. */
    @Test
    public void leavingTheAttendanceScreenDropsItsSignRequest() throws Exception {
        // A CopyOnWriteArrayList is used because the handler may be called from threads other than
        // the test's.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver go to this global handler and are collected. The
        // finally block resets the handler to null so later tests get the default handling back.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            MainActivity home = UserLogin.student();
            screens.add(home);
            // This screen is built straight through Robolectric, not through open, so the test
            // closes it itself.
            StudentAttendanceActivity screen = Robolectric.buildActivity(StudentAttendanceActivity.class,
                    new Intent(home, StudentAttendanceActivity.class)).setup().get();
            screen.findViewById(com.obdera.yuanjian.R.id.student_sign_tv).performClick(); // left before the answer comes
            UserLogin.close(screen);
            // Idling after the close gives the pending request time to end. Any error reaching
            // RxJava's global handler fails the test, with the collected list as the message.
            UserLogin.idle(1000);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A task of the library, published once in 校园读书月 from its calendar, is listed among the day's tasks. */
    @Test
    public void teacherPublishesATaskInAnActivity() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.click(screen, "校园读书月");
        ExtracurricularDetailActivity detail = open(screen, ExtracurricularDetailActivity.class);
        UserLogin.tap(detail.findViewById(R.id.tv_right_btn));
        AddTaskActivity add = open(detail, AddTaskActivity.class);
        pickTask(add);
        // Both must hold: AddTaskActivity has finished and the detail screen now lists the picked
        // task.
        assertTrue("listed", UserLogin.waitFor(() -> add.isFinishing() && UserLogin.shows(detail, "每日阅读打卡")));
    }

    /** 读一本名著并写读后感, underway in 校园读书月 today, is stopped from its detail screen. */
    @Test
    public void teacherStopsATaskOfTheDay() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.click(screen, "校园读书月");
        ExtracurricularDetailActivity detail = open(screen, ExtracurricularDetailActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(detail, "读一本名著并写读后感")));
        UserLogin.click(detail, "读一本名著并写读后感");
        CalendarTaskDetailActivity task = open(detail, CalendarTaskDetailActivity.class);
        UserLogin.tap(task.findViewById(R.id.task_stop_btn));
        assertTrue("stopped", UserLogin.waitFor(task::isFinishing));
    }

    /** The task library's 每日阅读打卡 opens with its instructions. */
    @Test
    public void teacherOpensALibraryTasksDetail() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.tap(screen.findViewById(R.id.task_library_tv));
        YRTaskListActivity library = open(screen, YRTaskListActivity.class);
        UserLogin.click(library, "每日阅读打卡");
        YRTaskDetailActivity task = open(library, YRTaskDetailActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(task, "每天阅读30分钟并记录")));
    }

    /** The students' work on 读一本名著并写读后感: 李明's handed-in work is scored, and the list shows his score. */
    @Test
    public void teacherScoresAStudentsWork() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.tap(screen.findViewById(R.id.me_items_tv));
        ToDoActivity todo = open(screen, ToDoActivity.class);
        UserLogin.click(todo, "读一本名著并写读后感");
        YRTaskModuleActivity task = open(todo, YRTaskModuleActivity.class);
        UserLogin.click(task, "交作业");
        HomeworkPointListActivity works = open(task, HomeworkPointListActivity.class);
        // The list must show a scored entry (评分) and one not handed in (未交) before a row is
        // opened.
        assertTrue("works", UserLogin.waitFor(() -> UserLogin.shows(works, "评分") && UserLogin.shows(works, "未交")));
        UserLogin.click(works, "李明");
        GivePointActivity work = open(works, GivePointActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(work, "0-10分")));
        ((EditText) work.findViewById(R.id.score_et)).setText("8");
        UserLogin.click(work, "评分");
        assertTrue("scored", UserLogin.waitFor(work::isFinishing));
        // Reopening the list from the task screen fetches it again, and the fresh copy must show
        // 8分.
        UserLogin.click(task, "交作业");
        HomeworkPointListActivity again = open(task, HomeworkPointListActivity.class);
        assertTrue("score listed", UserLogin.waitFor(() -> UserLogin.shows(again, "8分")));
    }

    /** The attendance of 读一本名著并写读后感: a tap on 李明's status opens the dialog that changes it. */
    @Test
    public void teacherOpensAStudentsAttendanceStatus() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.tap(screen.findViewById(R.id.me_items_tv));
        ToDoActivity todo = open(screen, ToDoActivity.class);
        UserLogin.click(todo, "读一本名著并写读后感");
        YRTaskModuleActivity task = open(todo, YRTaskModuleActivity.class);
        UserLogin.click(task, "考勤");
        SignAndLeaveActivity sign = open(task, SignAndLeaveActivity.class);
        assertTrue("students", UserLogin.waitFor(() -> UserLogin.shows(sign, "李明")));
        // Row 0 is confirmed to be 李明's before his status is tapped, so the dialog check below
        // really concerns him.
        View row = UserLogin.item(sign.findViewById(R.id.show_item_rv), 0);
        assertTrue("李明's row", "李明".contentEquals(((android.widget.TextView) row.findViewById(R.id.student_name_tv)).getText()));
        UserLogin.tap(row.findViewById(R.id.sign_status_tv));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("status dialog", dialog instanceof com.obdera.yuanjian.education.widget.ChangeStatusDialog && dialog.isShowing());
        // The dialog's whole view tree is searched for the exact heading text.
        assertTrue("李明's status", holds(dialog.getWindow().getDecorView(), "变更 李明 考勤状态"));
    }

    /** A new activity for the teacher's classes, with a task of the library, is listed among his activities. */
    @Test
    public void teacherCreatesAnActivity() throws Exception {
        ExtracurricularActivity screen = teachersActivities();
        UserLogin.tap(screen.findViewById(R.id.tv_right_btn));
        NewEducateActivity naming = open(screen, NewEducateActivity.class);
        ((EditText) naming.findViewById(R.id.edt_task_name)).setText("诗词大会");
        RecyclerView classes = naming.findViewById(R.id.recycler_view_rv);
        assertTrue("classes", UserLogin.waitFor(() -> UserLogin.shows(naming, "高一(1)班")));
        UserLogin.tap(naming.getWindow().getDecorView(), "高一(1)班");
        UserLogin.click(naming, "下一步");
        CreateActivityActivity tasks = open(naming, CreateActivityActivity.class);
        // Here back_btn opens AddTaskActivity, which pickTask then fills in.
        UserLogin.tap(tasks.findViewById(R.id.back_btn));
        pickTask(open(tasks, AddTaskActivity.class));
        UserLogin.click(tasks, "完成创建");
        // Completing asks for confirmation in an ExitConfirmDialog, and its exitButton confirms.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        assertTrue("created", UserLogin.waitFor(tasks::isFinishing));
        // the list scrolled to its last row, the new activity's
        RecyclerView list = screen.findViewById(R.id.show_item_rv);
        assertTrue("listed", UserLogin.waitFor(() -> {
            // The list is scrolled to its last row on every poll, so the newest row is bound and
            // visible to listed even if the list reloads and grows in between.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return listed(screen, "诗词大会");
        }));
    }

    /** On AddTaskActivity: 每日阅读打卡 of the task library, once, from now to this time tomorrow; then 添加. */
    private void pickTask(AddTaskActivity add) throws Exception {
        UserLogin.tap(add.findViewById(R.id.task_choose_rl));
        YRTaskListActivity library = open(add, YRTaskListActivity.class);
        // the add icon of its row picks it
        android.widget.ListView tasks = library.findViewById(R.id.task_list_view);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(library, "每日阅读打卡")));
        int row = 0;
        while (!"每日阅读打卡".equals(((com.obdera.yuanjian.education.bean.TaskListObj) tasks.getAdapter().getItem(row)).getTheme())) row++;
        // getChildAt takes an on-screen index, so the first visible position is subtracted from
        // the adapter row. Adapter row 5 with row 3 first visible gives child 2.
        UserLogin.tap(tasks.getChildAt(row - tasks.getFirstVisiblePosition()).findViewById(R.id.img_task_image));
        assertTrue("chosen", UserLogin.waitFor(() -> UserLogin.shows(add, "每日阅读打卡")));
        UserLogin.tap(add.findViewById(R.id.task_once_rb));
        UserLogin.click(add, "添加");
    }
}
