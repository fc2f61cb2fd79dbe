/*
 * Serializable holder for course statistics: String fields for coins, rates, counts and progress,
 * plus five fields of its own type that carry nested groups of the same fields. A top-level
 * instance can hold, for example, an attendMap whose String fields give one group's figures, while
 * top-level fields it does not use stay null. Getters return stored references and setters assign
 * them, with no parsing, defaults or computed values.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * Description : List<CourseInfoBen> 实体 Bean类
 */
public class CourseInfoBen implements Serializable {
    private String activityCoins;
    /**
     * Rates are stored as given; no code here parses or range-checks them, so sums, comparisons or
     * percentage display need the caller to convert them first.
     */
    private String activityCoinsRate;
    private String allStudentGetRate;
    private String attendCoins;
    /**
     * This field is the same type as the enclosing object, so nesting can go to any depth. Java
     * serialization writes each shared object once and restores shared or repeated references as
     * the same object, so reading back keeps the links intact.
     */
    private CourseInfoBen attendMap;
    private String attendNumber;
    private String attendRate;
    /**
     * Like classActivityMap, doexercisesMap and viewCourseMap, this starts null, so callers must
     * check for null before reading fields through it.
     */
    private CourseInfoBen attendtaskMap;
    private CourseInfoBen classActivityMap;
    private String classAttendRate;
    private String courseRate;
    private String dataType;
    private String doQuesCoins;
    private CourseInfoBen doexercisesMap;
    private String doneAllCnt;
    private String examRightRate;
    private String listenCoins;
    private String myCoins;
    private String passSomeOne;
    /**
     * A String like the other figures, so its meaning as an index or rank rests entirely with
     * whoever sets it.
     */
    private String position;
    /**
     * This field starts with a capital P while its accessors are getProgressTime and
     * setProgressTime, so the setter assigns it without this.
     */
    private String ProgressTime;
    private String taskAttendRate;
    private String taskCnt;
    private String taskCoins;
    private String taskCoinsRate;
    private String totalCoinsRate;
    private String userCnt;
    private CourseInfoBen viewCourseMap;

    public String getActivityCoins() {
        return activityCoins;
    }

    public String getActivityCoinsRate() {
        return activityCoinsRate;
    }

    public String getAllStudentGetRate() {
        return allStudentGetRate;
    }

    public String getAttendCoins() {
        return attendCoins;
    }

    /**
     * The returned object is the stored instance itself, so changing its fields changes what this
     * object holds.
     */
    public CourseInfoBen getAttendMap() {
        return attendMap;
    }

    public String getAttendNumber() {
        return attendNumber;
    }

    public String getAttendRate() {
        return attendRate;
    }

    public CourseInfoBen getAttendtaskMap() {
        return attendtaskMap;
    }

    public CourseInfoBen getClassActivityMap() {
        return classActivityMap;
    }

    public String getClassAttendRate() {
        return classAttendRate;
    }

    public String getCourseRate() {
        return courseRate;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDoQuesCoins() {
        return doQuesCoins;
    }

    public CourseInfoBen getDoexercisesMap() {
        return doexercisesMap;
    }

    public String getDoneAllCnt() {
        return doneAllCnt;
    }

    public String getExamRightRate() {
        return examRightRate;
    }

    public String getListenCoins() {
        return listenCoins;
    }

    public String getMyCoins() {
        return myCoins;
    }

    public String getPassSomeOne() {
        return passSomeOne;
    }

    public String getPosition() {
        return position;
    }

    public String getProgressTime() {
        return ProgressTime;
    }

    public String getTaskAttendRate() {
        return taskAttendRate;
    }

    public String getTaskCnt() {
        return taskCnt;
    }

    public String getTaskCoins() {
        return taskCoins;
    }

    public String getTaskCoinsRate() {
        return taskCoinsRate;
    }

    public String getTotalCoinsRate() {
        return totalCoinsRate;
    }

    public String getUserCnt() {
        return userCnt;
    }

    public CourseInfoBen getViewCourseMap() {
        return viewCourseMap;
    }

    public void setActivityCoins(String activityCoins) {
        this.activityCoins = activityCoins;
    }

    public void setActivityCoinsRate(String activityCoinsRate) {
        this.activityCoinsRate = activityCoinsRate;
    }

    public void setAllStudentGetRate(String allStudentGetRate) {
        this.allStudentGetRate = allStudentGetRate;
    }

    public void setAttendCoins(String attendCoins) {
        this.attendCoins = attendCoins;
    }

    /**
     * Stores the given reference; passing this same object would make it its own sub-map, and
     * nothing here checks for that.
     */
    public void setAttendMap(CourseInfoBen attendMap) {
        this.attendMap = attendMap;
    }

    public void setAttendNumber(String attendNumber) {
        this.attendNumber = attendNumber;
    }

    public void setAttendRate(String attendRate) {
        this.attendRate = attendRate;
    }

    public void setAttendtaskMap(CourseInfoBen attendtaskMap) {
        this.attendtaskMap = attendtaskMap;
    }

    public void setClassActivityMap(CourseInfoBen classActivityMap) {
        this.classActivityMap = classActivityMap;
    }

    public void setClassAttendRate(String classAttendRate) {
        this.classAttendRate = classAttendRate;
    }

    public void setCourseRate(String courseRate) {
        this.courseRate = courseRate;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDoQuesCoins(String doQuesCoins) {
        this.doQuesCoins = doQuesCoins;
    }

    public void setDoexercisesMap(CourseInfoBen doexercisesMap) {
        this.doexercisesMap = doexercisesMap;
    }

    public void setDoneAllCnt(String doneAllCnt) {
        this.doneAllCnt = doneAllCnt;
    }

    public void setExamRightRate(String examRightRate) {
        this.examRightRate = examRightRate;
    }

    public void setListenCoins(String listenCoins) {
        this.listenCoins = listenCoins;
    }

    public void setMyCoins(String myCoins) {
        this.myCoins = myCoins;
    }

    public void setPassSomeOne(String passSomeOne) {
        this.passSomeOne = passSomeOne;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProgressTime(String progressTime) {
        ProgressTime = progressTime;
    }

    public void setTaskAttendRate(String taskAttendRate) {
        this.taskAttendRate = taskAttendRate;
    }

    public void setTaskCnt(String taskCnt) {
        this.taskCnt = taskCnt;
    }

    public void setTaskCoins(String taskCoins) {
        this.taskCoins = taskCoins;
    }

    public void setTaskCoinsRate(String taskCoinsRate) {
        this.taskCoinsRate = taskCoinsRate;
    }

    public void setTotalCoinsRate(String totalCoinsRate) {
        this.totalCoinsRate = totalCoinsRate;
    }

    public void setUserCnt(String userCnt) {
        this.userCnt = userCnt;
    }

    /**
     * Setting null removes that nested group, and getViewCourseMap then returns null.
     */
    public void setViewCourseMap(CourseInfoBen viewCourseMap) {
        this.viewCourseMap = viewCourseMap;
    }
}
