/*
 * Serializable holder for one lesson entry with sixteen String fields, each read and written
 * unchanged by a plain getter and setter, with no parsing, validation or derived values.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * Description : 课次实体类
 */
public class LessonListEntity implements Serializable {
   /**
    * Every field starts null until its setter runs. No serialVersionUID is declared, so changing
    * the field set changes the derived one and breaks reading instances serialized under the
    * earlier shape.
    */
   private String courseID;
   private String cwareID;
   /**
    * Times are kept as text along with startTime, so no format is enforced and an end before the
    * start is not rejected.
    */
   private String endTime;
   /**
    * A String rather than a boolean, so an unset value is null and not false.
    */
   private String isSign;
   private String lessonDate;
   private String lessonID;
   /**
    * lessonIndex and lessonNo are separate fields with no link between them, so setting one never
    * updates the other.
    */
   private String lessonIndex;
   private String lessonNo;
   /**
    * Any status value is accepted as plain text; nothing here limits it to a fixed set.
    */
   private String lessonStatus;
   private String lessonTitle;
   private String prepareID;
   private String roomName;
   private String schoolCourseName;
   private String startTime;
   private String syllabusID;
   private String teachName;

    public String getCourseID() {
        return courseID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public String getLessonID() {
        return lessonID;
    }

    public String getLessonIndex() {
        return lessonIndex;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public String getPrepareID() {
        return prepareID;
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

    public String getSyllabusID() {
        return syllabusID;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public void setLessonID(String lessonID) {
        this.lessonID = lessonID;
    }

    public void setLessonIndex(String lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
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

    public void setSyllabusID(String syllabusID) {
        this.syllabusID = syllabusID;
    }

    /**
     * Like the other setters, this stores the reference with no check, so null clears it.
     */
    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }
}
