/*
 * Follows the teacher's view of sign records for one course against StubServer. It goes from home
 * 课程 through the course menu's popup to SignRecordActivity, whose list rows are SignHistory
 * entries framed by a pull-refresh header and a load-more footer. Opening a row leads to
 * SignResultActivity, where the teacher marks a student signed in, and the test checks both the
 * grid counts and what SignRoutes recorded. The week popup then reloads the same list for other
 * weeks. Every opened screen is added to a list that tearDown closes before stopping the server.
 */
package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.sign.entity.SignHistory;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.ts.activity.TeaCourseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Teacher01's sign records of 高一数学 (course 101) this week: lessons 7001, 8002 (class 2001, 3 students) and 8003
 * (2002), from home 课程, the course card and the course menu's 签到, where the teacher marks a missing student signed
 * in; then, by the week icon, the term's first week (no lesson), its 8th week and the result of a lesson held then.
 */
@RunWith(RobolectricTestRunner.class)
public class SignRecordActivityTest {

    /**
     * Holds the screens opened during the test, newest at index 0, for UserLogin.close in
     * tearDown.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        UserLogin.close(screens.toArray(new Activity[0]));
        StubServer.stop();
    }

    @Test
    public void listsTheWeeksLessonsWithTheirSignInsAndOpensOne() throws Exception {
        MainActivity home = UserLogin.teacher();
        screens.add(home);
        UserLogin.click(home, "课程");
        Activity courses = UserLogin.open(home, CurriculumHomeActivity.class);
        screens.add(0, courses);
        UserLogin.tap(courses.getWindow().getDecorView(), "高一数学");
        TeaCourseActivity course = UserLogin.open(courses, TeaCourseActivity.class);
        screens.add(0, course);
        UserLogin.tap(course.findViewById(R.id.ll_header_tab_nav));
        // The course menu opens as a popup window, so its content view is fetched from the
        // application's latest popup and searched for 签到.
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "签到");
        SignRecordActivity screen = UserLogin.open(course, SignRecordActivity.class);
        screens.add(0, screen);
        ListView list = screen.findViewById(R.id.list_view);
        // row 0 is the pull-refresh header
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() > 3));
        SignHistory first = (SignHistory) list.getAdapter().getItem(1);
        assertEquals("7001", first.syllabusID);
        // The counts are strings: 0 students signed of 3 in the class.
        assertEquals("0", first.signedCoun);
        assertEquals("3", first.classCoun);
        // Index 3 is the third lesson row, since index 0 is the header.
        assertEquals("8003", ((SignHistory) list.getAdapter().getItem(3)).syllabusID);

        // Position 1 is the first lesson row, because the header takes position 0.
        UserLogin.tapItem(list, 1);
        SignResultActivity result = UserLogin.open(screen, SignResultActivity.class);
        screens.add(0, result);
        // The tapped row's syllabus id reaches the result screen as the subject_id extra.
        assertEquals("7001", result.getIntent().getStringExtra("subject_id"));
        // 张华, unsigned, is marked signed in by the dialog of his cell
        GridView students = result.findViewById(R.id.gridview);
        // The 未签到 tab shows only unsigned students, and a count of 3 means no student in the class
        // has signed yet.
        UserLogin.click(result, "未签到");
        assertTrue(UserLogin.waitFor(() -> students.getAdapter().getCount() == 3));
        UserLogin.click(result, "张华");
        // The option is tapped inside the dialog's own view tree, because the same label also
        // appears as a tab on the screen.
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已签到");
        // The toast and the unsigned count dropping from 3 to 2 must both appear. SignRoutes then
        // holds 40002 as signed.
        assertTrue(UserLogin.waitFor(() -> "已将张华改为已签到".equals(ShadowToast.getTextOfLatestToast())
                && students.getAdapter().getCount() == 2));
        assertTrue(SignRoutes.lessons.get("7001").signed.containsKey("40002"));
        UserLogin.click(result, "已签到");
        // The 已签到 tab now shows only the student who was just marked.
        assertEquals(1, students.getAdapter().getCount());
        assertTrue(UserLogin.shows(result, "张华"));
        UserLogin.click(result, "返回");
        assertTrue(result.isFinishing());
        UserLogin.close(result);

        // the week icon's popup: the term's first week held no lesson of the course
        UserLogin.tap(screen.findViewById(R.id.header_left_icon));
        // Picks the first week from the same popup mechanism the course menu uses.
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "第1学周");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "暂无签到记录")));
        assertTrue(UserLogin.shows(screen, "第1学周"));
        // the term's 8th week holds 函数的概念, given in both classes, none signed in
        UserLogin.tap(screen.findViewById(R.id.header_left_icon));
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "第8学周");
        // the rows between the pull-refresh header and the load-more footer
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 4));
        assertTrue(UserLogin.shows(screen, "第8学周"));
        // Both rows carry the same lesson title, one row for each class.
        SignHistory held = (SignHistory) list.getAdapter().getItem(1);
        assertEquals("函数的概念", held.LessonTitle);
        assertEquals("0", held.signedCoun);
        assertEquals("3", held.classCoun);
        assertEquals("函数的概念", ((SignHistory) list.getAdapter().getItem(2)).LessonTitle);

        // its first row (class 2001) as touched: the result lists the class's three students, none signed in
        UserLogin.tap(screen.getWindow().getDecorView(), "函数的概念");
        SignResultActivity past = UserLogin.open(screen, SignResultActivity.class);
        screens.add(0, past);
        GridView grid = past.findViewById(R.id.gridview);
        UserLogin.click(past, "未签到");
        assertTrue(UserLogin.waitFor(() -> grid.getAdapter().getCount() == 3));
        assertTrue(UserLogin.shows(past, "孙丽"));
        UserLogin.click(past, "已签到");
        // With nobody signed in that week, the 已签到 tab is empty.
        assertEquals(0, grid.getAdapter().getCount());
    }
}
