package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertTrue;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.bean.TSEditHomeGrideViewBean;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home grid 消息: student01 sees the notice his teacher sent to class 2001. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheNoticesSentToTheClass() throws Exception {
        MainActivity home = UserLogin.student();
        MainActivityTest.closeGuide(home);
        // the grid's 消息 (a to-do row's label reads 消息 too)
        HandyGridView grid = home.findViewById(R.id.grideditview);
        for (int i = 0; i < grid.getCount(); i++) {
            if ("消息".equals(((TSEditHomeGrideViewBean) grid.getItemAtPosition(i)).name)) UserLogin.tapItem(grid, i);
        }
        MessageActivity messages = UserLogin.open(home, MessageActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(messages, "家长会通知")));
    }
}
