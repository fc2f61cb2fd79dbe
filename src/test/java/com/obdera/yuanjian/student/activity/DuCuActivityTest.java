package com.obdera.yuanjian.student.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job "read a teacher's reminder and mark it read": DuCuActivity as the to-do row (PendItemAdapter, type 4) starts it. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DuCuActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setUid("40001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private boolean pending(String bizId) {
        for (String[] p : ShellRoutes.pendItems) if (p[3].equals(bizId)) return true;
        return false;
    }

    /** Opens the reminder, presses the button and waits until the screen closes. */
    private DuCuActivity readReminder(String bizId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuCuActivity.class);
        intent.putExtra("content", "请尽快完成课前预习");
        intent.putExtra("bizID", bizId);
        DuCuActivity a = Robolectric.buildActivity(DuCuActivity.class, intent).setup().get();
        ((TextView) a.findViewById(R.id.okTextView)).performClick();
        for (long end = System.currentTimeMillis() + 10000; !a.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return a;
    }

    @Test
    public void readReminderLeavesTheToDoList() throws Exception {
        assertTrue(pending("7201"));
        DuCuActivity a = readReminder("7201");
        assertTrue(a.isFinishing());
        assertFalse(pending("7201"));
    }

    @Test
    public void reminderOfAnotherKindIsNotMarked() throws Exception {
        // 7001 is a homework row, not a reminder: the stand-in refuses it and the row stays
        DuCuActivity a = readReminder("7001");
        assertTrue(a.isFinishing());
        assertTrue(pending("7001"));
    }
}
