package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page of student01 (class 2001): to-do rows from the stand-in and the module grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setUid("40001");
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
        PageExtra.setLogin(true);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private MainActivity home(int rows) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fromSplash", true)).setup().get();
        ListView list = home.findViewById(R.id.pending_listview);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() < rows
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return home;
    }

    @Test
    public void showsClassToDoRowsAndOpensCourses() throws Exception {
        MainActivity home = home(3);
        ListView list = home.findViewById(R.id.pending_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("函数的单调性 课后作业", ((PendItem) list.getAdapter().getItem(0)).getTitle());

        // the banner: student01's coins and class rank in 数学 (ShellRoutes.coins)
        View root = home.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; !shows(root, "数学\n金币 120    班级排名 1/2")
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(shows(root, "数学\n金币 120    班级排名 1/2"));

        AdapterView<?> grid = home.findViewById(R.id.grideditview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CurriculumHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void updateCheckFindsTheNewerVersion() throws Exception {
        AppPreferences.getInstance3().setUpdate(false);
        home(3);
        for (long end = System.currentTimeMillis() + 10000; !AppPreferences.getInstance3().isUpdate()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(AppPreferences.getInstance3().isUpdate());
    }

    @Test
    public void emptyToDoListDoesNotOpen() throws Exception {
        ShellRoutes.pendItems.clear();
        MainActivity home = home(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.ll_top).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
