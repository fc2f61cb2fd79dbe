/*
 * Static helpers over the SyllabusDatabase singleton. Every query and delete on the per-user
 * tables is filtered by uid, so several users' timetables share the same tables. Lessons are
 * written row by row through saveLesson and read back in order through getLessons, and
 * LESSON_COLUMNS fixes the column order that the read relies on. Weeks, lesson times and colours
 * are written through SyllabusDao, but weeks and times are read and deleted here. saveLesson never
 * replaces a row, so refreshing lessons means calling cleanLessons or clean before saving again.
 */
package com.obdera.yuanjian.syllabus.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.syllabus.model.LessonInfo;
import com.obdera.yuanjian.syllabus.model.SyllabusAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The timetable kept on the device per user (tables of SyllabusDbHelper): lessons, the days with
 * lessons (weekStatus), the term's weeks and lesson times, course colours and reminders.
 */
public class SyllabusCache {

    /**
     * getLessons reads the cursor by index, so this order must match the order of its setter
     * calls. Inserting or moving a name shifts every later field.
     */
    private static final String[] LESSON_COLUMNS = {"syllabusID", "lessonID", "lessonDate", "lessonNo",
            "startTime", "endTime", "schoolCourseID", "schoolCourseName", "location", "roomID", "roomName",
            "teachName", "teachIconurl", "imageUrl", "teachID", "prepareID", "isPrepare", "className"};

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. Locale.US
     * keeps the digits ASCII whatever the device language.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The instance is fetched on every call rather than cached, so each helper uses whatever
     * getInstance returns at that moment.
     */
    private static SyllabusDatabase db() {
        return SyllabusDatabase.getInstance();
    }

    /** forgets the user's lessons */
    public static void clean(String uid) {
        // Removes every lesson row of this uid, for all dates. weekStatus, weeks, times and
        // colours are left alone.
        db().getDatabase().delete("courseData", "uid = ?", new String[]{uid});
    }

    public static void saveLesson(String uid, LessonInfo lesson) {
        ContentValues values = new ContentValues();
        values.put("syllabusID", lesson.getSyllabusID());
        values.put("lessonID", lesson.getLessonID());
        values.put("lessonDate", lesson.getLessonDate());
        values.put("lessonNo", lesson.getLessonNo());
        values.put("startTime", lesson.getStartTime());
        values.put("endTime", lesson.getEndTime());
        values.put("schoolCourseID", lesson.getSchoolCourseID());
        values.put("schoolCourseName", lesson.getSchoolCourseName());
        values.put("location", lesson.getLocation());
        values.put("roomID", lesson.getRoomID());
        values.put("roomName", lesson.getRoomName());
        values.put("teachName", lesson.getTeachName());
        values.put("teachIconurl", lesson.getTeachIconurl());
        values.put("imageUrl", lesson.getImageUrl());
        // The teachID column holds lesson.getUid(), and getLessons reads it back through setUid,
        // so the value round-trips under a different name.
        values.put("teachID", lesson.getUid());
        values.put("prepareID", lesson.getPrepareID());
        values.put("isPrepare", lesson.getIsPrepare());
        values.put("className", lesson.getClassName());
        values.put("uid", uid);
        // updateTime records when the row was written, in the format now() produces.
        values.put("updateTime", now());
        // This is a plain insert: saving the same lesson twice without deleting first leaves two
        // rows, and getLessons returns both.
        db().insert("courseData", null, values);
    }

    /** forgets the user's lessons from startDate to endDate (yyyy-MM-dd, both included) */
    public static void cleanLessons(String uid, String startDate, String endDate) {
        // The bounds are compared as text. That gives calendar order because yyyy-MM-dd is
        // fixed-width with the largest unit first. To clear a single day, pass that day as both
        // bounds.
        db().getDatabase().delete("courseData", "uid = ? and lessonDate >= ? and lessonDate <= ?",
                new String[]{uid, startDate, endDate});
    }

    /** the user's lessons from startDate to endDate (yyyy-MM-dd, both included) */
    public static ArrayList<LessonInfo> getLessons(String uid, String startDate, String endDate) {
        ArrayList<LessonInfo> lessons = new ArrayList<>();
        // Rows are sorted by day, then by lessonNo within the day. The filter matches
        // cleanLessons, so a range cleaned there reads back empty here.
        Cursor cursor = db().getDatabase().query("courseData", LESSON_COLUMNS,
                "uid = ? and lessonDate >= ? and lessonDate <= ?", new String[]{uid, startDate, endDate},
                null, null, "lessonDate, lessonNo");
        // The finally block closes the cursor even if a getter throws.
        try {
            while (cursor.moveToNext()) {
                LessonInfo lesson = new LessonInfo();
                lesson.setSyllabusID(cursor.getString(0));
                lesson.setLessonID(cursor.getString(1));
                lesson.setLessonDate(cursor.getString(2));
                lesson.setLessonNo(cursor.getString(3));
                lesson.setStartTime(cursor.getString(4));
                lesson.setEndTime(cursor.getString(5));
                lesson.setSchoolCourseID(cursor.getString(6));
                lesson.setSchoolCourseName(cursor.getString(7));
                lesson.setLocation(cursor.getString(8));
                lesson.setRoomID(cursor.getString(9));
                lesson.setRoomName(cursor.getString(10));
                lesson.setTeachName(cursor.getString(11));
                lesson.setTeachIconurl(cursor.getString(12));
                lesson.setImageUrl(cursor.getString(13));
                lesson.setUid(cursor.getString(14));
                lesson.setPrepareID(cursor.getString(15));
                lesson.setIsPrepare(cursor.getString(16));
                lesson.setClassName(cursor.getString(17));
                lessons.add(lesson);
            }
        } finally {
            cursor.close();
        }
        return lessons;
    }

    /** days (yyyy-MM-dd) that have lessons */
    public static ArrayList<String> getWeekStatusDates(String uid) {
        ArrayList<String> dates = new ArrayList<>();
        // Rows are sorted by the date text, which for yyyy-MM-dd is calendar order.
        Cursor cursor = db().getDatabase().query("weekStatus", new String[]{"date"}, "uid = ?",
                new String[]{uid}, null, null, "date");
        try {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return dates;
    }

    public static void saveWeekStatusDate(String uid, String date) {
        // The day is looked up first so that each uid and date pair is stored once. Calling this
        // twice for the same day adds nothing the second time.
        Cursor cursor = db().getDatabase().query("weekStatus", new String[]{"_id"}, "uid = ? and date = ?",
                new String[]{uid, date}, null, null, null);
        boolean exists;
        try {
            exists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            // status is always written as "1", and nothing in this class reads it back.
            values.put("status", "1");
            values.put("updateTime", now());
            values.put("uid", uid);
            db().insert("weekStatus", null, values);
        }
    }

    /** days of the term whose lessons are shown as done on the month calendar */
    public static ArrayList<String> getCompletedDates(String uid) {
        // Reads the same weekStatus rows as getWeekStatusDates, so in this table a day marked done
        // cannot be told apart from a day recorded as having lessons.
        return getWeekStatusDates(uid);
    }

    /** marks a day (yyyy-MM-dd) of the term as having had its lessons */
    public static void saveCompletedDate(String uid, String date) {
        saveWeekStatusDate(uid, date);
    }

    public static void deleteWeeks(String uid) {
        // Deletes every week row of this uid, including the order saved with each week.
        db().getDatabase().delete("courseWeek", "uid = ?", new String[]{uid});
    }

    public static void saveWeek(String uid, WeekInfo week, int order) {
        SyllabusDao.insertWeek(uid, week, order);
    }

    public static ArrayList<WeekInfo> getWeeks(String uid) {
        ArrayList<WeekInfo> weeks = new ArrayList<>();
        // Ordering casts weekOrder to an integer, so week 10 follows week 9 rather than sorting
        // between 1 and 2 as text would.
        Cursor cursor = db().getDatabase().query("courseWeek", new String[]{"weekName", "startTime", "endTime"},
                "uid = ?", new String[]{uid}, null, null, "CAST(weekOrder AS INTEGER)");
        try {
            while (cursor.moveToNext()) {
                WeekInfo week = new WeekInfo();
                week.setWeekName(cursor.getString(0));
                week.setStartTime(cursor.getString(1));
                week.setEndTime(cursor.getString(2));
                weeks.add(week);
            }
        } finally {
            cursor.close();
        }
        return weeks;
    }

    public static void saveCourseColor(String uid, String schoolCourseID, String textColor, String backColor) {
        SyllabusDao.saveWeekColor(uid, schoolCourseID, textColor, backColor);
    }

    public static void deleteLessonTimes(String uid) {
        db().getDatabase().delete("courseTime", "uid = ?", new String[]{uid});
    }

    public static void saveLessonTime(String uid, LessonTime time) {
        SyllabusDao.insertLessonTime(uid, time);
    }

    public static ArrayList<LessonTime> getLessonTimes(String uid) {
        ArrayList<LessonTime> times = new ArrayList<>();
        // lessonNo is cast the same way, so lesson 10 comes after lesson 9.
        Cursor cursor = db().getDatabase().query("courseTime", new String[]{"lessonID", "lessonNo", "startTime", "endTime"},
                "uid = ?", new String[]{uid}, null, null, "CAST(lessonNo AS INTEGER)");
        try {
            while (cursor.moveToNext()) {
                LessonTime time = new LessonTime();
                time.setLessonId(cursor.getString(0));
                time.setLessonNo(cursor.getString(1));
                time.setStartTime(cursor.getString(2));
                time.setEndTime(cursor.getString(3));
                times.add(time);
            }
        } finally {
            cursor.close();
        }
        return times;
    }

    /** every reminder: id, on (isopen 1) and the time of day of clockTime */
    public static ArrayList<SyllabusAlarm> getAlarms() {
        ArrayList<SyllabusAlarm> alarms = new ArrayList<>();
        // Not filtered by uid: every stored reminder is returned, whoever saved it.
        Cursor cursor = db().getDatabase().query("clockData", new String[]{"_id", "isopen", "clockTime"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyllabusAlarm alarm = new SyllabusAlarm();
                alarm.setId(cursor.getInt(0));
                // A null isopen counts as off (0). A non-null value is trimmed and parsed, and a
                // non-numeric one throws NumberFormatException.
                alarm.setState(cursor.isNull(1) ? 0 : Integer.parseInt(cursor.getString(1).trim()));
                // A null clockTime becomes "", and any other value is trimmed before the time of
                // day is cut out.
                String clock = cursor.getString(2) == null ? "" : cursor.getString(2).trim();
                // "yyyy-MM-dd HH:mm[:ss]" or "HH:mm"
                String time = clock.contains(" ") ? clock.substring(clock.indexOf(' ') + 1) : clock;
                // The code keeps what follows the first space, then at most five characters. A
                // value with a date part and "07:30:00" gives "07:30", a bare "07:30" stays as it
                // is, and "" stays "".
                alarm.setTime(time.length() > 5 ? time.substring(0, 5) : time);
                alarms.add(alarm);
            }
        } catch (NumberFormatException e) {
            // a row with a broken state is skipped with the rest
        } finally {
            cursor.close();
        }
        return alarms;
    }
}
