/*
 * Plain serializable holder for one timetable lesson, with no logic of its own. Every field is a
 * String that starts null and is stored exactly as set, the lesson number and the prepared flag
 * included, so any numeric or boolean reading is left to the caller. Several field names match the
 * intent extras that CourseActivity reads, such as schoolCourseName, lessonDate, location,
 * roomName, teachName and className.
 */
package com.obdera.yuanjian.syllabus.model;

import java.io.Serializable;

/**
 * A lesson of the timetable: course, date and lesson number, times, room, teacher, classes and whether it is prepared.
 */
public class LessonInfo implements Serializable {

    private String syllabusID;
    private String lessonID;
    /**
     * Kept as text; ColorTable's week helpers expect yyyy-MM-dd, and its formatDate pads a shorter
     * form such as 2024-3-5 to 2024-03-05.
     */
    private String lessonDate;
    /**
     * A String, so lesson numbers compare as text: "10" sorts before "2" unless the caller parses
     * them first.
     */
    private String lessonNo;
    private String startTime;
    private String endTime;
    private String schoolCourseID;
    private String schoolCourseName;
    /**
     * Two room fields exist; CourseActivity shows a location extra whenever it is non-null and
     * falls back to a roomName extra only otherwise.
     */
    private String location;
    private String roomID;
    private String roomName;
    private String teachName;
    private String teachIconurl;
    private String imageUrl;
    private String uid;
    private String prepareID;
    /**
     * Stored as given, with no fixed value meaning true, so callers compare the text themselves.
     */
    private String isPrepare;
    private String className;

    public String getSyllabusID() {
        return syllabusID;
    }

    public void setSyllabusID(String syllabusID) {
        this.syllabusID = syllabusID;
    }

    public String getLessonID() {
        return lessonID;
    }

    public void setLessonID(String lessonID) {
        this.lessonID = lessonID;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public String getIsPrepare() {
        return isPrepare;
    }

    public void setIsPrepare(String isPrepare) {
        this.isPrepare = isPrepare;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
