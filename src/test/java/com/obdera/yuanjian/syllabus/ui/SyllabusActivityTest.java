package com.obdera.yuanjian.syllabus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.syllabus.db.SyllabusCache;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Student01's week timetable: the stand-in's term began 8 weeks before this week; class 2001 has lessons on school days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SyllabusActivityTest {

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

    private static String day(int field, int value) {
        Calendar d = Calendar.getInstance();
        d.set(field, value);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d.getTime());
    }

    /** As SyllabusPluger starts it. */
    private SyllabusActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyllabusActivity.class)
                .putExtra("uid", "40001").putExtra("classID", "2001").putExtra("schoolID", "1001")
                .putExtra("token", "").putExtra("longTime", "").putExtra("isTeacher", false);
        SyllabusActivity screen = Robolectric.buildActivity(SyllabusActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.bar_title);
        waitFor(() -> "第9周".equals(title.getText().toString())
                && !SyllabusCache.getWeekStatusDates("40001").isEmpty());
        return screen;
    }

    @Test
    public void showsTheCurrentWeekAndItsLessonDays() throws Exception {
        SyllabusActivity screen = open();
        assertEquals("第9周", ((TextView) screen.findViewById(R.id.bar_title)).getText().toString());
        assertTrue(SyllabusCache.getWeekStatusDates("40001").contains(day(Calendar.DAY_OF_WEEK, Calendar.MONDAY)));
        assertFalse(SyllabusCache.getWeekStatusDates("40001").contains(day(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)));
    }

    @Test
    public void weekOutsideTheTermIsRefused() throws Exception {
        SyllabusActivity screen = open();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.YEAR, 1);
        screen.selectWeekByDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(later.getTime()));
        assertEquals("您选择的周不在学期内！", ShadowToast.getTextOfLatestToast());
        assertEquals("第9周", ((TextView) screen.findViewById(R.id.bar_title)).getText().toString());
    }
}
