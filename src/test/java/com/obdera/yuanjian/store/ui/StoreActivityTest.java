package com.obdera.yuanjian.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.result.model.ResourceItem;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Collected questions: student01 holds two of 数学 (5001) and one of 物理 (5002) at the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StoreActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setSchoolId("1001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** the course names of the rows the list shows */
    private static java.util.List<String> courses(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ResourceItem) names.add(((ResourceItem) item).getTime());
        }
        return names;
    }

    private StoreActivity open(String uid) {
        PageExtra.setUid(uid);
        return Robolectric.buildActivity(StoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)).setup().get();
    }

    @Test
    public void listsCoursesOfCollectedQuestionsAndOpensOne() throws Exception {
        StoreActivity screen = open("40001");
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> courses(list).size() == 2);
        // row 0 is the pull-refresh header
        assertEquals("[数学, 物理]", courses(list).toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GBDoQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("courseID"));
        assertEquals(4, next.getIntExtra("cmd", 0));
    }

    @Test
    public void userWithoutCollectedQuestionsIsToldSo() throws Exception {
        StoreActivity screen = open("40002");
        View root = screen.getWindow().getDecorView();
        waitFor(() -> shows(root, "还没有收藏题哦，赶紧去做题吧！"));
        assertTrue(shows(root, "还没有收藏题哦，赶紧去做题吧！"));
    }
}
