/*
 * Tests the course hub that the main screen's 课程 entry opens, once as a teacher and once as a
 * student. The teacher test checks that the hub's RecyclerView lists exactly the courses
 * StubServer returns. The student test walks the bottom navigation tabs in order and checks which
 * fragment fills the content frame after each tap.
 */
package com.obdera.yuanjian.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.DaiBanListFragment;
import com.obdera.yuanjian.ts.fragment.MarkFragment;
import com.obdera.yuanjian.webcast.ui.WebCastListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "browse my courses": home 课程 lists the courses the stand-in holds for the user; a student's tabs. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test logs in and loads courses, so the server must be up before it runs.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void teacherSeesHisCourses() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        // Waits for the first course to appear, because the list is filled only after the fetch
        // returns.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(hub, "高一物理")));
        assertTrue(UserLogin.shows(hub, "高一数学"));
        // An item count of exactly two rules out extra or duplicated course rows beyond the two
        // names checked above.
        assertEquals(2, ((RecyclerView) hub.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void studentsTabsOpenLiveToDoAndGrades() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        // tabs and shown are parallel arrays: the fragment class at index i is the one expected
        // after tapping tabs[i].
        String[] tabs = {"直播", "待办", "成绩"};
        Class<?>[] shown = {WebCastListFragment.class, DaiBanListFragment.class, MarkFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            UserLogin.tap(hub.findViewById(R.id.navigation_bar), tabs[i]);
            // Copied into a local so the lambda captures an effectively final value rather than
            // the loop-dependent array slot.
            Class<?> type = shown[i];
            // The tab label is the assertion message, so a failure names the tab whose fragment
            // did not appear.
            assertTrue(tabs[i], UserLogin.waitFor(() -> type.isInstance(hub.getSupportFragmentManager().findFragmentById(R.id.fl_content))));
        }
        // Closes the hub first, then the main screen.
        UserLogin.close(hub, home);
    }
}
