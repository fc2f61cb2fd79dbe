/*
 * Static helpers that read and write the syllabus tables through the shared SyllabusDatabase
 * instance: clock records in clockData, lesson periods in courseTime, weeks in courseWeek and
 * per-course colors in weekColor. Rows belong to a uid string passed in by the caller. The delete
 * helpers and updateClock catch and print any exception, while the inserts, saveWeekColor and the
 * two queries let exceptions reach the caller. insertLessonTime, insertWeek and saveWeekColor
 * stamp updateTime with DateUtil.formatDateTime of the current time.
 */
package com.obdera.yuanjian.syllabus.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.yuanjian.course.ClockRecord;
import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.course.WeekInfo;

import java.util.ArrayList;
import java.util.Date;

public class SyllabusDao {

    /**
     * Deletes the single clockData row whose _id equals clockRecord.getId(). A null record fails
     * inside the try, and the exception is only printed.
     */
    public static void deleteClock(ClockRecord clockRecord) {
        try {
            String sql = "delete from clockData where _id = ?";
            Object[] args = {clockRecord.getId()};
            SyllabusDatabase.getInstance().execSqlWithArgs(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every courseTime row stored for uid. Nothing runs when EmptyChecker.isNotEmpty
     * rejects uid, so an empty uid never matches rows.
     */
    public static void deleteLessonTimes(String uid) {
        if (EmptyChecker.isNotEmpty(uid)) {
            try {
                String sql = "delete from courseTime where uid = ?";
                String[] args = {uid};
                SyllabusDatabase.getInstance().execSqlWithArgs(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as deleteLessonTimes, applied to the courseWeek rows of uid.
     */
    public static void deleteWeeks(String uid) {
        if (EmptyChecker.isNotEmpty(uid)) {
            try {
                String sql = "delete from courseWeek where uid = ?";
                String[] args = {uid};
                SyllabusDatabase.getInstance().execSqlWithArgs(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks a record up by primary key, so the loop sees at most one row. It returns null when no
     * row has that _id. Only the nine selected columns are copied; the result's id and uid keep
     * their defaults.
     */
    public static ClockRecord getClock(int id) {
        ClockRecord clockRecord = null;
        String sql = "select clockTime,updateTime,isopen,lessonDate,schoolCourseName,roomName,teachName,time,startTime"
                + " from clockData where _id= ?";
        String[] args = new String[]{String.valueOf(id)};
        Cursor cur = SyllabusDatabase.getInstance()
                .rawQuery(sql, args);
        while (cur.moveToNext()) {
            clockRecord = new ClockRecord();
            clockRecord.setClockTime(cur.getString(0));
            clockRecord.setUpdateTime(cur.getString(1));
            // isopen and time are TEXT columns holding the ints written by insertClock; getInt
            // converts them back, so a stored 1 returns 1.
            clockRecord.setIsOpen(cur.getInt(2));
            clockRecord.setLessonDate(cur.getString(3));
            clockRecord.setSchoolCourseName(cur.getString(4));
            clockRecord.setRoomName(cur.getString(5));
            clockRecord.setTeachName(cur.getString(6));
            clockRecord.setTime(cur.getInt(7));
            clockRecord.setStartTime(cur.getString(8));
        }
        cur.close();
        return clockRecord;
    }

    /**
     * Writes every field except id, and takes uid from the argument rather than the record. _id
     * comes from autoincrement, and the value returned by insert is narrowed to int and handed
     * back.
     */
    public static int insertClock(String uid, ClockRecord clockRecord) {
        ContentValues values = new ContentValues();
        values.put("clockTime", clockRecord.getClockTime());
        values.put("updateTime", clockRecord.getUpdateTime());
        values.put("uid", uid);
        values.put("isopen", clockRecord.getIsOpen());
        values.put("lessonDate", clockRecord.getLessonDate());
        values.put("schoolCourseName", clockRecord.getSchoolCourseName());
        values.put("roomName", clockRecord.getRoomName());
        values.put("teachName", clockRecord.getTeachName());
        values.put("time", clockRecord.getTime());
        values.put("startTime", clockRecord.getStartTime());
        int rowId = (int) (SyllabusDatabase.getInstance().insert(
                "clockData", null, values));
        return rowId;
    }

    /**
     * lessonId goes into column lessonID. updateTime is the time of this call, not a value from
     * lessonTime.
     */
    public static void insertLessonTime(String uid, LessonTime lessonTime) {
        ContentValues cv = new ContentValues();
        cv.put("lessonID", lessonTime.getLessonId());
        cv.put("lessonNo", lessonTime.getLessonNo());
        cv.put("startTime", lessonTime.getStartTime());
        cv.put("endTime", lessonTime.getEndTime());
        cv.put("uid", uid);
        cv.put("updateTime", DateUtil.formatDateTime(new Date()));
        SyllabusDatabase.getInstance().insert("courseTime", null, cv);
    }

    /**
     * order lands in the TEXT column weekOrder, so a week order of 3 is kept as "3".
     */
    public static void insertWeek(String uid, WeekInfo weekInfo, int order) {
        ContentValues cv = new ContentValues();
        cv.put("weekName", weekInfo.getWeekName());
        cv.put("startTime", weekInfo.getStartTime());
        cv.put("endTime", weekInfo.getEndTime());
        cv.put("uid", uid);
        cv.put("updateTime", DateUtil.formatDateTime(new Date()));
        cv.put("weekOrder", order);
        SyllabusDatabase.getInstance().insert("courseWeek", null, cv);
    }

    /**
     * 保存课程科目的颜色
     */
    public static void saveWeekColor(String uid, String schoolCourseID, String textColor, String backColor) {
        // Works as an upsert keyed on uid plus schoolCourseID. It first updates all matching rows
        // and inserts only when the update reports no rows. For example, the first save for a
        // course inserts a row and a second save with new colors overwrites it. The weekColor
        // table has no unique key, so this update-first order is what keeps one row per pair.
        String whereClause = "uid = ? and schoolCourseID = ?";
        String[] whereArgs = new String[]{uid, schoolCourseID};
        // 先更新，再插入
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("updateTime", DateUtil.formatDateTime(new Date()));
        cv.put("schoolCourseID", schoolCourseID);
        cv.put("textColor", textColor);
        cv.put("backColor", backColor);
        int updateCount = SyllabusDatabase.getInstance()
                .update("weekColor", cv, whereClause, whereArgs);
        if (updateCount <= 0) {
            SyllabusDatabase.getInstance()
                    .insert("weekColor", null, cv);
        }

    }

    /**
     * Returns the clocks whose five columns all equal the arguments exactly, newest clockTime
     * first, each tagged with the given uid. When no row matches, the result is an empty list,
     * never null.
     */
    public static ArrayList<ClockRecord> queryClocks(String uid,
                                                     String lessonDate, String schoolCourseName, String roomName,
                                                     String teachName) {
        ArrayList<ClockRecord> records = new ArrayList<ClockRecord>();
        String sql = "select clockTime,updateTime,isopen,lessonDate,schoolCourseName,roomName,teachName,_id,time,startTime"
                + " from clockData where uid = ?"
                + " and lessonDate = ?"
                + " and schoolCourseName = ?"
                + " and roomName = ?"
                + " and teachName = ? order by clockTime desc";
        String[] args = new String[]{uid, lessonDate, schoolCourseName,
                roomName, teachName};
        Cursor cur = SyllabusDatabase.getInstance().rawQuery(sql, args);
        // moveToFirst positions the cursor before the do-while reads, so the loop body runs once
        // per row.
        if (cur.getCount() > 0 && cur.moveToFirst()) {
            records = new ArrayList<ClockRecord>();
            do {
                ClockRecord record = new ClockRecord();
                record.setClockTime(cur.getString(0));
                record.setUpdateTime(cur.getString(1));
                record.setIsOpen(cur.getInt(2));
                record.setLessonDate(cur.getString(3));
                record.setSchoolCourseName(cur.getString(4));
                record.setRoomName(cur.getString(5));
                record.setTeachName(cur.getString(6));
                record.setId(cur.getInt(7));
                record.setTime(cur.getInt(8));
                record.setStartTime(cur.getString(9));
                record.setUid(uid);
                records.add(record);
            } while (cur.moveToNext());
        }
        cur.close();
        return records;
    }

    public static void updateClock(ClockRecord clockRecord) {
        // Changes only clockTime, time and isopen of the row with the record's id. The lesson,
        // course, room and teacher columns keep their stored values.
        String sql = "update clockData set clockTime = ?,time = ?,isopen= ? where _id = ?";
        Object[] args = new Object[]{clockRecord.getClockTime(),
                clockRecord.getTime(), clockRecord.getIsOpen(),
                clockRecord.getId()};
        try {
            SyllabusDatabase.getInstance().execSqlWithArgs(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
