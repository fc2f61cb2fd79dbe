/*
 * Schedules one daily repeating wake-up broadcast for each cached syllabus alarm and cancels
 * alarms whose state is not 1. onStartCommand keeps the starting intent and rebuilds every alarm
 * through startClock. onDestroy cancels every PendingIntent startClock has built. It then restarts
 * the service with that same intent, unless the intent's "stop" extra equals "stop".
 */
package com.obdera.yuanjian.syllabus.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.lib.log.Logger;
import com.obdera.yuanjian.syllabus.db.SyllabusCache;
import com.obdera.yuanjian.syllabus.model.SyllabusAlarm;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 闹钟服务
 */
public class ColockSystemService extends Service {
    /**
     * PendingIntent of the alarm currently being handled in the startClock loop; setRepeating or
     * cancel acts on it.
     */
    PendingIntent alarmIntent;
    /**
     * Every PendingIntent startClock has built, kept so onDestroy can cancel them all.
     * getBroadcast returns an equal PendingIntent for the same request code and matching intent,
     * so rerunning startClock adds no duplicates.
     */
    ArrayList<PendingIntent> alarmIntents = new ArrayList<PendingIntent>();
    AlarmManager alarmManager;
    /**
     * Last start intent, reused by onDestroy to restart the service.
     */
    Intent lastIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug("jqs", "ColockSystemService-onCreate");
        alarmManager = (AlarmManager) getApplicationContext().getSystemService(
                ALARM_SERVICE);

        super.onCreate();
    }

    public void startClock() {
        Logger.debug("jqs", "ColockSystemService-startClock");
        ArrayList<SyllabusAlarm> alarms = SyllabusCache.getAlarms();
        for (SyllabusAlarm syllabusAlarm : alarms) {
            if (syllabusAlarm != null) {
                Intent intent2 = new Intent("com.obdera.yuanjian.syllabus.service.action.PROCESS_ALARM");
                intent2.putExtra("cmd", "clock");
                intent2.putExtra("id", syllabusAlarm.getId());
                // The alarm id is the request code, so each alarm gets its own PendingIntent and
                // rescheduling one replaces its earlier schedule.
                alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), syllabusAlarm.getId(), intent2, 0);
                if (!alarmIntents.contains(alarmIntent)) {
                    alarmIntents.add(alarmIntent);
                }
                // State 1 schedules the alarm; any other state cancels it.
                if (syllabusAlarm.getState() == 1) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // The time is read as "hour:minute", so "07:30" sets hour 7 and minute 30 on
                    // today's date.
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(syllabusAlarm.getTime()
                            .split(":")[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(syllabusAlarm.getTime()
                            .split(":")[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // A time already past today moves to tomorrow. At 09:00, "07:30" first fires
                    // tomorrow at 07:30, and a time equal to now stays today.
                    long startTime = ((calendar.getTimeInMillis() >= System
                            .currentTimeMillis()) ? calendar.getTimeInMillis() : (calendar
                            .getTimeInMillis() + 1000 * 24 * 3600));
                    if (alarmManager != null) {
                        // Repeats every 86,400,000 ms (one day) and wakes the device.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime,
                                1000 * 24 * 3600, alarmIntent);
                    } else {
                        alarmManager = (AlarmManager) getApplicationContext()
                                .getSystemService(ALARM_SERVICE);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime,
                                1000 * 24 * 3600, alarmIntent);
                    }
                } else {

                    alarmManager.cancel(alarmIntent);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastIntent = intent;
        startClock();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmManager != null) {
            for (PendingIntent pendingIntent : alarmIntents) {
                alarmManager.cancel(pendingIntent);
            }
        }
        if (lastIntent != null) {
            String stop = lastIntent.getStringExtra("stop");
            Logger.info("SystemService111", "stop---------------" + stop);
            // Only a start intent carrying stop="stop" lets the service stay stopped; any other
            // destroy starts it again.
            if (stop == null || !stop.equals("stop")) {
                startService(lastIntent);
            }
        }
    }
}
