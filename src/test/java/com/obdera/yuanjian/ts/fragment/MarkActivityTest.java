package com.obdera.yuanjian.ts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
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
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void studentSeesCoinsAndTheCoursesRank() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "成绩");
        MarkActivity mark = UserLogin.open(home, MarkActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(mark, "同班有1个学生的金豆数量超过了你~")));
        ListView list = mark.findViewById(R.id.list);
        // the row's card area opens the course's coins (row 0 is the pull-refresh header)
        list.getAdapter().getView(1, null, list).findViewById(R.id.contentArea).performClick();
        StuMarkInfoActivity info = UserLogin.open(mark, StuMarkInfoActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(info, "班级排名2/3")));
        // 看课, 做题, 出勤, 课堂活动: nothing studied, handed in, signed in or taken part in yet
        ListView blocks = info.findViewById(R.id.lv_stu_tab);
        String[] counts = {"0分钟", "0道", "0次", "0次"};
        for (int i = 0; i < counts.length; i++) {
            View row = blocks.getAdapter().getView(i, null, blocks);
            assertEquals(counts[i], ((TextView) row.findViewById(R.id.tv_stat_attend_num)).getText().toString());
            assertEquals("0%", ((TextView) row.findViewById(R.id.tv_stat_attend_rate)).getText().toString());
        }
        // 课堂活动's 得豆率: no coins given in class
        assertEquals("0%", ((TextView) blocks.getAdapter().getView(3, null, blocks).findViewById(R.id.tv_rate_of_rewards)).getText().toString());
        // 任务: he answered 集合运算练习 (9002), one of the course's two tasks for his class; no coins given for it yet
        View task = blocks.getAdapter().getView(4, null, blocks);
        assertEquals("1次", ((TextView) task.findViewById(R.id.tv_stat_attend_num)).getText().toString());
        assertEquals("50%", ((TextView) task.findViewById(R.id.tv_stat_attend_rate)).getText().toString());
        assertEquals("0%", ((TextView) task.findViewById(R.id.tv_rate_of_rewards)).getText().toString());
        UserLogin.close(info, mark, home);
    }
}
