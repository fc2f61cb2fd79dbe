/*
 * Serializable data holder for one courseware. CwareStore writes it with Gson, which reads and
 * writes the fields themselves, so the field names are the JSON keys of the saved list. Renaming a
 * field makes the stored lists lose that value on the next read.
 */
package com.obdera.yuanjian.course.entity;

import java.io.Serializable;

/**
 * A courseware of the user's course list: ids, names, address, board, teacher, term, whether it is open and the study progress.
 */
public class Cware implements Serializable {

    /**
     * Identifies the entry in CwareStore: saveCware replaces the entry with the same cwId.
     */
    private String cwId;
    /**
     * The download and history records are keyed by a cwareID; StudyDataHelper maps one back to a
     * cwID through CourseDataDao.
     */
    private String cwareId;
    private String courseID;
    private String cwShowName;
    private String cwURL;
    private String boardID;
    private String cwImg;
    private String cwClassId;
    private String cwClassName;
    private String cwYearName;
    private String isOpen;
    private String dateEnd;
    private String teacherName;
    private String eduSubjectName;
    private int specialFlag;
    private int classOrder;
    /**
     * A percentage: CwareAdapter rounds it and appends "%", so 67.4 shows as 67%.
     */
    private double progress;

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwShowName() {
        return cwShowName;
    }

    public void setCwShowName(String cwShowName) {
        this.cwShowName = cwShowName;
    }

    public String getCwURL() {
        return cwURL;
    }

    public void setCwURL(String cwURL) {
        this.cwURL = cwURL;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getCwImg() {
        return cwImg;
    }

    public void setCwImg(String cwImg) {
        this.cwImg = cwImg;
    }

    public String getCwClassId() {
        return cwClassId;
    }

    public void setCwClassId(String cwClassId) {
        this.cwClassId = cwClassId;
    }

    public String getCwClassName() {
        return cwClassName;
    }

    public void setCwClassName(String cwClassName) {
        this.cwClassName = cwClassName;
    }

    public String getCwYearName() {
        return cwYearName;
    }

    public void setCwYearName(String cwYearName) {
        this.cwYearName = cwYearName;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public int getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(int specialFlag) {
        this.specialFlag = specialFlag;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Not range-checked; CwareAdapter shows whatever value is set.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    /* the course page reads these under other names */
    public String getClassTitle() {
        // Gson ignores methods, so these aliases add no keys to the stored JSON.
        return cwShowName;
    }

    /**
     * Differs from getCwareId only in the case of one letter; both return cwareId.
     */
    public String getCwareID() {
        return cwareId;
    }

    public String getCwareUrl() {
        return cwURL;
    }

}
