/*
 * Holds one lesson record as plain string fields, with static helpers that read the status codes
 * it carries. The isOver value is tested against the public STATUS_* codes and the isPrepare value
 * against a private prepared code. The helpers are static, so a caller passes getIsOver() or
 * getIsPrepare() in; they do not read the instance themselves. Every field stays text,
 * numeric-looking ones such as LessonID or stepsNum included, so checks are string equality and
 * any arithmetic needs parsing first.
 */
package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

/**
 * 返回的数据
 */
public class Lesson implements Serializable {

    /**
     * classDate : 2015-01-01 15:30-17:30
     * classStartDate : 2015年01月11日
     * className : 医学综合跟踪班(复习阶段)
     * isNowWeek : 1
     * date : 2015-01-01 15:30-18:30
     * isOver : 0
     * isPrepare : 1
     * LessonID : 68
     * stepsNum : 17
     * LessonIndex : 第1次课
     * startTime : 2014-09-08 00:07:57
     * LessonNum : 6
     * prepareID : 9B0E38261A9E5E43
     * week : 第1周
     * LessonTitle : 第1次课
     */

    private String classDate;
    private String classStartDate;
    private String className;
    private String isNowWeek;
    private String date;
    /**
     * Status code for the lesson: per the constants below, "0" is not started, "1" is over and "2"
     * is in progress. The static helpers take this value.
     */
    private String isOver;
    /**
     * Prepared flag; isPrepared treats only "1" as prepared.
     */
    private String isPrepare;
    /**
     * These fields keep the capital L of the sample keys (LessonID, LessonIndex, LessonNum,
     * LessonTitle), and their getters and setters follow that spelling.
     */
    private String LessonID;
    private String stepsNum;
    private String LessonIndex;
    private String startTime;
    private String LessonNum;
    private String prepareID;
    private String week;
    private String LessonTitle;
    /**
     * 返回的值，用来做是否是已备课课程的判断
     */
    private static final String IS_PREPARED  = "1";
    /**
     * 课程 结束
     */
    public static final String STATUS_OVER = "1";
    /**
     * 课程未开始
     */
    public static final String STATUS_NO_START= "0";
    /**
     * 课程 开课中
     */
    public static final String STATUS_STARTING = "2";

    /**
     * 判断参数是否为已结束或开课中的课程
     * @param isOver
     * @return
     */
    public static boolean isOverOrStartingLesson(String isOver) {
        // True for "1" or "2", and false for "0", null or any other text. For example, "2" fails
        // isOverLesson, passes isStartingLesson and yields true.
        if (isOverLesson(isOver)|| isStartingLesson(isOver)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为一已结束的课程
     * @param isOver
     * @return
     */
    public static boolean isOverLesson(String isOver){
        // Calling equals on the constant keeps a null argument from throwing; null simply returns
        // false.
        if (STATUS_OVER.equals(isOver)) {
            return true;
        }
        return false;
    }

    /**
     * 判断 是否为 开始中的课程
     */
    public static boolean isStartingLesson(String isOver){
        // Only the exact string "2" counts; forms such as " 2" or "02" return false.
        if (STATUS_STARTING.equals(isOver)) {

            return true;
        }
        return false;
    }

    /**
     * 判断参数是否为已备备课的课程
     * @param isPrepare
     * @return
     */
    public static boolean isPrepared(String isPrepare){

        // Matches only "1"; "0", null or anything else means not prepared.
        if (IS_PREPARED.equals(isPrepare)) {
            return true;
        }
        return false;
    }




    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String ClassDate) {
        this.classDate = ClassDate;
    }

    public String getClassStartDate() {
        return classStartDate;
    }

    public void setClassStartDate(String classStartDate) {
        this.classStartDate = classStartDate;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIsNowWeek() {
        return isNowWeek;
    }

    public void setIsNowWeek(String isNowWeek) {
        this.isNowWeek = isNowWeek;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Raw status text, meant to be passed to the static isOverLesson and isStartingLesson checks.
     */
    public String getIsOver() {
        return isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public String getIsPrepare() {
        return isPrepare;
    }

    public void setIsPrepare(String isPrepare) {
        this.isPrepare = isPrepare;
    }

    public String getLessonID() {
        return LessonID;
    }

    public void setLessonID(String LessonID) {
        this.LessonID = LessonID;
    }

    public String getStepsNum() {
        return stepsNum;
    }

    public void setStepsNum(String stepsNum) {
        this.stepsNum = stepsNum;
    }

    public String getLessonIndex() {
        return LessonIndex;
    }

    public void setLessonIndex(String LessonIndex) {
        this.LessonIndex = LessonIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(String LessonNum) {
        this.LessonNum = LessonNum;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String LessonTitle) {
        this.LessonTitle = LessonTitle;
    }

}
