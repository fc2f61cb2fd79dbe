/*
 * Plain serializable holder for one lesson. WeekView reads only the day, slot range, colours,
 * course name and room name to place and label the block. The whole object is handed to the click
 * and long-press listeners, carrying the remaining lesson details with it.
 */
package com.obdera.yuanjian.syllabus.widget;

import java.io.Serializable;

/**
 * A lesson drawn in the week timetable: day (1 Monday .. 7 Sunday), first and last lesson slot (startIndex up to endIndex, exclusive), colours and the lesson's details.
 */
public class WeekViewEvent implements Serializable {

    /**
     * WeekView draws it in column dayID - 1 and skips it when that falls outside the visible days.
     */
    private int dayID;
    /**
     * Zero-based row where the block begins; a negative value is drawn from row 0.
     */
    private int startIndex;
    /**
     * WeekView raises this to at least startIndex + 1, so the block always covers a row.
     */
    private int endIndex;
    /**
     * 0 means unset, and WeekView then uses its default fill.
     */
    private int color;
    /**
     * Follows the same rule as color, for the block's text.
     */
    private int textColor;
    private String schoolCourseID;
    /**
     * Forms the first part of the block's text; null is drawn as nothing.
     */
    private String schoolCourseName;
    private String imageUrl;
    private String lessonDate;
    private String lessonNo;
    private String location;
    private String roomID;
    /**
     * Appended to the block's text after "@" when not empty.
     */
    private String roomName;
    private String teachID;
    private String teachName;
    private String teachIconurl;
    private String startTime;
    private String endTime;
    private String className;

    public int getDayID() {
        return dayID;
    }

    public void setDayID(int dayID) {
        this.dayID = dayID;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getSchoolCourseID() {
        return schoolCourseID;
    }

    public void setSchoolCourseID(String schoolCourseID) {
        this.schoolCourseID = schoolCourseID;
    }

    public String getSchoolCourseName() {
        return schoolCourseName;
    }

    public void setSchoolCourseName(String schoolCourseName) {
        this.schoolCourseName = schoolCourseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTeachID() {
        return teachID;
    }

    public void setTeachID(String teachID) {
        this.teachID = teachID;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getTeachIconurl() {
        return teachIconurl;
    }

    public void setTeachIconurl(String teachIconurl) {
        this.teachIconurl = teachIconurl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
