package com.obdera.yuanjian.syllabus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.ClockRecord;
import com.obdera.yuanjian.phone.receiver.OneShotAlarm;
import com.obdera.yuanjian.phone.sence.receiver.TimeReceiver;
import com.obdera.yuanjian.syllabus.db.SyllabusDao;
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
import org.robolectric.shadows.ShadowAlarmManager;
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

    private static int reminder(String time, int open) {
        ClockRecord r = new ClockRecord();
        r.setClockTime(day(Calendar.ERA, 1) /* today */ + " " + time);
        r.setIsOpen(open);
        r.setSchoolCourseName("数学");
        return SyllabusDao.insertClock("40001", r);
    }

    /** Class reminders: ColockSystemService (declared in the manifest) sets a daily alarm for each reminder that is on. */
    @Test
    public void openRemindersGetDailyAlarmsAndNotify() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int on = reminder("07:50", 1);
        reminder("13:50", 0);
        Robolectric.buildService(ColockSystemService.class, new Intent(app, ColockSystemService.class)).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // the closed reminder gets none
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm a = alarms.getScheduledAlarms().get(0);
        assertEquals(on, shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1));
        assertEquals("07:50", new SimpleDateFormat("HH:mm", Locale.US).format(a.triggerAtTime));
        assertTrue(a.triggerAtTime > System.currentTimeMillis() && a.interval == 24 * 3600 * 1000);

        // the reminder broadcast notifies while the app is in the background
        app.sendBroadcast(new Intent(app, OneShotAlarm.class).putExtra("EXTRA", "数学 07:50"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("数学 07:50", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }

    /** TimeReceiver wakes the class-state handler for this app's time broadcast and ignores another app's. */
    @Test
    public void timeBroadcastOfAnotherAppIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.util.List<Integer> got = new java.util.ArrayList<>();
        TimeReceiver.setHandler(new android.os.Handler(Looper.getMainLooper(), m -> got.add(m.what)));
        try {
            app.sendBroadcast(new Intent("com.obdera.yuanjian.phone.ACTION_TIME").putExtra("packageName", "com.other.app"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(got.isEmpty());
            app.sendBroadcast(new Intent("com.obdera.yuanjian.phone.ACTION_TIME").putExtra("packageName", app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[123456]", got.toString());
        } finally {
            TimeReceiver.setHandler(null);
        }
    }
}
