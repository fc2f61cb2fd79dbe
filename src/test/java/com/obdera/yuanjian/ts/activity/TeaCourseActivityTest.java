/*
 * Opens the teacher's course page from home 课程 and the card of 高一数学, then checks its figures, the
 * section menu and the screens its taps start. openCourse() waits until the peak fragment's view10
 * has text before returning, and the checks read the fragments through their static instance
 * fields. section() opens the nav bar's popup and taps the menu row with the given name. Started
 * screens are checked by their intents' class names and extras; the last test turns the network
 * off and on through the shadowed ConnectivityManager.
 */
package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.teacher.activity.TeaCoursePeakDetailActivity;
import com.obdera.yuanjian.teacher.activity.TeaCourseProcessActivity;
import com.obdera.yuanjian.ts.bean.TeaCoursePopBean;
import com.obdera.yuanjian.ts.fragment.TeaCourseBanJiFragment;
import com.obdera.yuanjian.ts.fragment.TeaCourseFengZhiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job "a course's statistics and peak value": the teacher's course page from home 课程, its section menu and weekly report. */
@RunWith(RobolectricTestRunner.class)
public class TeaCourseActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets the stub server, stopped again after it.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Home 课程, the card of 高一数学: the course page once its figures show. */
    public static TeaCourseActivity openCourse() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.click(hub, "高一数学");
        TeaCourseActivity screen = UserLogin.open(hub, TeaCourseActivity.class);
        // view10 of the peak fragment filling with text is the sign that the course's figures have
        // loaded.
        assertTrue(UserLogin.waitFor(() -> TeaCourseFengZhiFragment.instance.view10.getText().length() > 0));
        return screen;
    }

    /** Taps the course's nav bar and the section of the menu it opens. */
    public static void section(Activity screen, String name) throws Exception {
        UserLogin.tap(screen.findViewById(R.id.ll_header_tab_nav));
        // The nav bar opens a popup window; the latest popup known to the application shadow is
        // this menu, and target_container holds its rows.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.target_container);
        // Every row whose TeaCoursePopBean name matches is tapped; a name found on no row taps
        // nothing.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(((TeaCoursePopBean) menu.getAdapter().getItem(i)).name)) UserLogin.tapItem(menu, i);
        }
    }

    @Test
    public void courseStatisticsAndPeakValue() throws Exception {
        TeaCourseActivity screen = openCourse();
        TeaCourseBanJiFragment classes = TeaCourseBanJiFragment.instance;
        // The header counts 2 classes and 4 students in all.
        assertEquals("2个班级，共计4个学生", classes.titleView.getText().toString());
        // the class whose students earned the most of the offered coins: (12 + 20 + 0) of 3 x 30
        assertEquals("高一(1)班", classes.countView.getText().toString());
        // 32 coins of the 90 offered is about 35.6%, which the screen shows as 35%.
        assertEquals("35%", classes.gradeView.getText().toString());
        TeaCourseFengZhiFragment peak = TeaCourseFengZhiFragment.instance;
        assertEquals("6", peak.view5.getText().toString()); // two tasks
        UserLogin.tap(peak.layoutView);
        // started() returns the intent of the screen this tap started.
        Intent detail = UserLogin.started(screen);
        assertEquals(TeaCoursePeakDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("23", detail.getStringExtra("bonusPoints")); // 6 + 6, two prepared lessons 10, one notice 1
        // the tab 我的班级 and its class block open the course's process
        UserLogin.click(screen, "我的班级");
        UserLogin.tap(classes.thirdLayout);
        Intent process = UserLogin.started(screen);
        assertEquals(TeaCourseProcessActivity.class.getName(), process.getComponent().getClassName());
        // 501 is the course's cwareID, passed on to the process screen.
        assertEquals("501", process.getStringExtra("cwareID"));
    }

    @Test
    public void sectionMenuAndWeeklyReport() throws Exception {
        TeaCourseActivity screen = openCourse();
        section(screen, "备课");
        // the menu starts the section from the application's context
        assertEquals(TeaPrepareCourseListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the to-do row of the week's report (the row's tag area, its root, takes the tap)
        ListView rows = screen.findViewById(R.id.course_listView);
        // The rows come from the stub's answer, so the list is polled until it has any.
        assertTrue(UserLogin.waitFor(() -> rows.getAdapter().getCount() > 0));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row's view is built to read its task type, and every row typed 周报 is tapped.
            View row = rows.getAdapter().getView(i, null, rows);
            if ("周报".contentEquals(((TextView) row.findViewById(R.id.tv_task_type)).getText())) {
                UserLogin.tapItem(rows, i);
            }
        }
        Intent week = UserLogin.started(screen);
        assertEquals(TeaCourseProcessActivity.class.getName(), week.getComponent().getClassName());
        // pagetype tells the process screen which page to show, here zhoubao for the weekly
        // report.
        assertEquals("zhoubao", week.getStringExtra("pagetype"));
        assertEquals("501", week.getStringExtra("cwareID"));
        // the course's button above its rows opens all its to-do items
        UserLogin.click(screen, "全部待办");
        Intent all = UserLogin.started(screen);
        // The button's screen gets the same cwareID 501 as the course.
        assertEquals(DaiBanListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("501", all.getStringExtra("cwareID"));
    }

    /** Offline the course's process page shows its failure; back online, 重试 loads it and the failure goes. */
    @Test
    public void processPageRetriedOnline() throws Exception {
        TeaCourseActivity screen = openCourse();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        UserLogin.click(screen, "我的班级");
        UserLogin.tap(TeaCourseBanJiFragment.instance.thirdLayout);
        TeaCourseProcessActivity process = UserLogin.open(screen, TeaCourseProcessActivity.class);
        // Opened offline, the process page shows its failure text.
        assertTrue(UserLogin.shows(process, "页面加载失败"));
        // A connected Wi-Fi network is set as active before 重试, so the retry finds the device
        // online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserLogin.click(process, "重试");
        assertFalse(UserLogin.shows(process, "页面加载失败"));
    }
}
