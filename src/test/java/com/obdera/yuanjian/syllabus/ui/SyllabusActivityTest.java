/*
 * Tests the student's week timetable screen, opened from the main screen through SyllabusPluger,
 * against the data StubServer serves. Each test logs in as a student, starts the plugin, and reads
 * private fields of SyllabusActivity or MonthActivity by reflection to see what they loaded. Every
 * test relies on StubServer.start having run first, and on its stop afterwards.
 */
package com.obdera.yuanjian.syllabus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.SyllabusPluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.syllabus.widget.WeekViewEvent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Student01's week timetable: the stand-in's term began 8 weeks before this week; class 2001 has two lessons. */
@RunWith(RobolectricTestRunner.class)
public class SyllabusActivityTest {

    @Before
    public void startBackend() throws Exception {
        // Runs before each test, so every login and fetch below finds the backend up.
        StubServer.start();
    }

    @After
    public void stopBackend() {
        // Stopping after each test keeps one test's server state from leaking into the next.
        StubServer.stop();
    }

    /** Nothing builds SyllabusPluger, so the screen opens with the Intent its start builds. */
    @Test
    public void showsTheCurrentWeekWithItsLessons() throws Exception {
        // The student login returns the main screen, which serves as the Context that
        // SyllabusPluger.start launches from.
        MainActivity home = UserLogin.student();
        new SyllabusPluger("课表", "syllabus").start(home);
        SyllabusActivity screen = UserLogin.open(home, SyllabusActivity.class);
        TextView title = screen.findViewById(R.id.bar_title);
        // The list reference is read once, before waiting, so the test relies on SyllabusActivity
        // filling this same list object rather than swapping in a new one.
        Field f = SyllabusActivity.class.getDeclaredField("weekEvents");
        f.setAccessible(true);
        List<?> events = (List<?>) f.get(screen);
        // Both conditions must hold together: the title can switch to week 9 before the lessons
        // arrive, and a check on either alone could pass too early.
        assertTrue(UserLogin.waitFor(() -> "第9周".equals(title.getText().toString()) && events.size() == 2));
        assertEquals("数学", ((WeekViewEvent) events.get(0)).getSchoolCourseName());
        // Day ids count from 1, so the first lesson falls on the first day of the week.
        assertEquals(1, ((WeekViewEvent) events.get(0)).getDayID());
        // the title opens the week picker; the shade under its weeks closes it
        UserLogin.tap(title);
        android.widget.PopupWindow weeks = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        UserLogin.tap(weeks.getContentView().findViewById(R.id.backLayout));
        // A popup that stayed open would mean the tap on backLayout did not reach the dismiss
        // handler.
        assertTrue(!weeks.isShowing());
    }

    /** The week fetched on each opening is kept on the device, once: picked again with the server gone, it still shows its two lessons. */
    @Test
    public void aFetchedWeekIsShownFromTheDeviceOnce() throws Exception {
        MainActivity home = UserLogin.student();
        // The first pass only fetches and closes; the second pass checks that the stored week is
        // used and is not stored twice.
        for (int opening = 0; opening < 2; opening++) {
            new SyllabusPluger("课表", "syllabus").start(home);
            SyllabusActivity screen = UserLogin.open(home, SyllabusActivity.class);
            TextView title = screen.findViewById(R.id.bar_title);
            Field f = SyllabusActivity.class.getDeclaredField("weekEvents");
            f.setAccessible(true);
            List<?> events = (List<?>) f.get(screen);
            assertTrue(UserLogin.waitFor(() -> "第9周".equals(title.getText().toString()) && events.size() == 2));
            if (opening == 0) {
                UserLogin.close(screen);
                continue;
            }
            // With the server down, the week picked next can only come from what the earlier
            // openings stored.
            StubServer.stop();
            UserLogin.tap(title);
            android.widget.PopupWindow weeks = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            UserLogin.tap(weeks.getContentView(), "本周");
            // Lets the main looper run for 300 ms, so the reload from the device has time to
            // finish before the count is checked.
            UserLogin.idle(300);
            // Two, not four: two openings fetched the same week, but its lessons are kept on the
            // device only once.
            assertEquals(2, events.size());
            UserLogin.close(screen);
        }
    }

    /** The float "月" of the week view opens the month view, whose days with lessons come from the stand-in. */
    @Test
    public void monthViewMarksTheDaysWithLessons() throws Exception {
        MainActivity home = UserLogin.student();
        new SyllabusPluger("课表", "syllabus").start(home);
        SyllabusActivity screen = UserLogin.open(home, SyllabusActivity.class);
        Field f = SyllabusActivity.class.getDeclaredField("floatText");
        f.setAccessible(true);
        // floatText is private, so reflection reaches the "月" view the test taps.
        TextView month = (TextView) f.get(screen);
        UserLogin.tap(month);
        MonthActivity view = UserLogin.open(screen, MonthActivity.class);
        Field d = MonthActivity.class.getDeclaredField("completedDates");
        d.setAccessible(true);
        // For example, on a Thursday minusWeeks(1) gives the previous Thursday, and with(MONDAY)
        // moves back three days to that week's Monday. toString gives the ISO yyyy-MM-dd form,
        // which is what completedDates is compared against.
        String lastMonday = java.time.LocalDate.now().minusWeeks(1).with(java.time.DayOfWeek.MONDAY).toString();
        assertTrue(UserLogin.waitFor(() -> {
            try {
                // The lambda cannot throw a checked exception, so the reflective read is wrapped.
                return ((List<?>) d.get(view)).contains(lastMonday);
            } catch (IllegalAccessException e) {
                // setAccessible(true) was already called, so this path only turns an unexpected
                // access failure into a test failure.
                throw new AssertionError(e);
            }
        }));
        UserLogin.click(view, "返回");
        // isFinishing is true as soon as finish() is called, so no wait is needed after the click.
        assertTrue(view.isFinishing());
    }
}
