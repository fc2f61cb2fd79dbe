package com.obdera.yuanjian.record.ui;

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
import com.obdera.webcast.R;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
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

/** Exam records: student01 took 第一单元测验 (86) and later 第二单元测验 (92); student02 has no point records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecordActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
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
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** As ExamPaperActivity's right bar button starts it. */
    private RecordActivity open(String uid, String flag) {
        PageExtra.setUid(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    @Test
    public void listsExamRecordsNewestFirstAndOpensOne() throws Exception {
        RecordActivity screen = open("40001", "2");
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // row 0 is the pull-refresh header
        RecordBean newest = (RecordBean) list.getAdapter().getItem(1);
        assertEquals("第二单元测验", newest.getTitle());
        assertEquals("92", newest.getScore());
        assertEquals("第一单元测验", ((RecordBean) list.getAdapter().getItem(2)).getTitle());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GBDoQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1202", next.getStringExtra("paperScoreID"));
        assertEquals("5", next.getStringExtra("locationDesc"));
    }

    @Test
    public void userWithoutRecordsIsToldSo() throws Exception {
        RecordActivity screen = open("40002", "1");
        View root = screen.getWindow().getDecorView();
        waitFor(() -> shows(root, "暂无做题记录"));
        assertTrue(shows(root, "暂无做题记录"));
    }
}
