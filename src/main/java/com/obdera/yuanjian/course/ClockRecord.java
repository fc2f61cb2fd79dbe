/*
 * Plain serializable record of one attendance clock-in for a lesson, with the clock time, the open
 * flag and the lesson's date, course, room, teacher and start time. SyllabusDao copies these
 * fields to and from clockData rows, and uses id as the row's _id.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;

/**
 * 课程考勤记录
 *
 */
public class ClockRecord implements Serializable {

    private String clockTime; // 考勤时间
    private String updateTime; // 更新时间
    /**
     * Kept as an int here but written to the TEXT column isopen; SyllabusDao reads it back with
     * Cursor.getInt.
     */
    private int isOpen; // 是否开启考勤
    private String lessonDate; //上课日期
    private String schoolCourseName;
    private String roomName; //教室名称
    private String teachName;
    private String uid;
    /**
     * Stored in the TEXT column time of clockData and updated together with clockTime and isOpen
     * by SyllabusDao.updateClock.
     */
    private int time;
    private String startTime; //开始时间
    /**
     * Holds the clockData _id; deleteClock and updateClock match rows on it, and queryClocks fills
     * it from each row.
     */
    private int id;

    public String getClockTime() {
        return clockTime;
    }

    public int getId() {
        return id;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSchoolCourseName() {
        return schoolCourseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeachName() {
        return teachName;
    }

    public int getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSchoolCourseName(String schoolCourseName) {
        this.schoolCourseName = schoolCourseName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
