/*
 * Runs the student's grades path against the stub server: login as a student, the home grid's 成绩
 * item, MarkActivity, then the course's StuMarkInfoActivity. It checks the rank text, the pager
 * indicator, each study block's counts and rates, and the ranking button. The test waits wherever
 * a screen fills after a load. It closes the screens in reverse order at the end. The server is
 * started before each test and stopped after it.
 */
package com.obdera.yuanjian.ts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.TeaCourseProcessActivity;
import com.obdera.yuanjian.ts.activity.StuMarkInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Student01's grades: 12 of the 30 coins of 高一数学, where student02 of his class has 20; his course's study blocks and tasks. */
@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test because the login and every screen below are waited on until
        // they show its data. tearDown stops it, so no test finds it running from an earlier one.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void studentSeesCoinsAndTheCoursesRank() throws Exception {
        MainActivity home = UserLogin.student();
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "成绩");
        MarkActivity mark = UserLogin.open(home, MarkActivity.class);
        // Waited for because the message appears only after the grades arrive. With 12 coins
        // against a classmate's 20, exactly one student in the class is ahead, so the count reads
        // 1.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(mark, "同班有1个学生的金豆数量超过了你~")));
        // a finger on the course's card opens the course's coins
        UserLogin.click(mark, "高一数学");
        StuMarkInfoActivity info = UserLogin.open(mark, StuMarkInfoActivity.class);
        // One classmate ahead puts him second, and the class has three students, which gives 2/3.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(info, "班级排名2/3")));
        // the second dot under the figures turns to the coin rate's page
        UserLogin.tap(((android.view.ViewGroup) info.findViewById(R.id.pager_indicator)).getChildAt(1));
        // Pager items count from zero, so the second dot is item 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) info.findViewById(R.id.view_pager)).getCurrentItem());
        // 看课, 做题, 出勤, 课堂活动: nothing studied, handed in, signed in or taken part in yet
        ListView blocks = info.findViewById(R.id.lv_stu_tab);
        // Five rows: the four study blocks (看课, 做题, 出勤, 课堂活动) and then 任务. The count is polled
        // because the adapter fills only after the load.
        assertTrue(UserLogin.waitFor(() -> blocks.getAdapter().getCount() == 5));
        String[] counts = {"0分钟", "0道", "0次", "0次"};
        // Rows 0 to 3 line up with counts[0..3], so row 2 (出勤) must read 0次 and 0%.
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], inWindow(blocks, i, R.id.tv_stat_attend_num));
            assertEquals("0%", inWindow(blocks, i, R.id.tv_stat_attend_rate));
        }
        // 课堂活动's 得豆率: no coins given in class
        assertEquals("0%", inWindow(blocks, 3, R.id.tv_rate_of_rewards));
        // 任务: he answered 集合运算练习 (9002), one of the course's two tasks for his class; no coins given for it yet
        assertEquals("1次", inWindow(blocks, 4, R.id.tv_stat_attend_num));
        // One answered out of the class's two tasks gives 1/2 = 50%.
        assertEquals("50%", inWindow(blocks, 4, R.id.tv_stat_attend_rate));
        assertEquals("0%", inWindow(blocks, 4, R.id.tv_rate_of_rewards));
        // the coins page's 查看排名 opens the ranking
        UserLogin.click(info, "查看排名");
        // Only the started intent is checked. Robolectric does not build the ranking activity from
        // it.
        assertEquals(TeaCourseProcessActivity.class.getName(), UserLogin.started(info).getComponent().getClassName());
        // Going back is done on the grades screen, which is still under the course screen.
        UserLogin.click(mark, "返回");
        assertTrue(mark.isFinishing());
        // Closed in the reverse order of opening, newest first.
        UserLogin.close(info, mark, home);
    }

    /**
     * The text of the view `id` in the blocks' row at `position` (the list shows all its rows), once a finger has brought
     * it whole into the window (a touch on it starts nothing).
     */
    private static String inWindow(ListView blocks, int position, int id) throws Exception {
        // getChildAt counts only the rows now laid out, so the first visible position is
        // subtracted. For example, row 4 with row 0 at the top is child 4, but with row 2 at the
        // top it is child 2.
        TextView v = blocks.getChildAt(position - blocks.getFirstVisiblePosition()).findViewById(id);
        UserLogin.tap(v);
        return v.getText().toString();
    }
}
