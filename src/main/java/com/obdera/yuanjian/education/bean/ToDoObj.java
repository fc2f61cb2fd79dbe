/*
 * Serializable to-do entry linking a user to an activity task: the activity id and activity-task
 * id, its time window, theme, status and stop flag, and the task's total score next to the user's
 * own score. All values are strings that are stored and returned unchanged, with no parsing,
 * defaults or checks.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 待办信息对象
 */
public class ToDoObj implements Serializable {
    private String endTime;
    private String startTime;
    private String actID;
    /**
     * Kept as a string, not a boolean; this class neither interprets nor validates its value, and
     * the same is true of taskStatus.
     */
    private String isStop;
    private String actTaskID;
    /**
     * Both scores are strings, so a caller that compares or adds them must parse them first and
     * handle null or non-numeric text.
     */
    private String totalScore;
    private String userScore;
    private String taskStatus;
    private String theme;

    public String getActID() {
        return actID;
    }

    public String getActTaskID() {
        return actTaskID;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsStop() {
        return isStop;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setActID(String actID) {
        this.actID = actID;
    }

    public void setActTaskID(String actTaskID) {
        this.actTaskID = actTaskID;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    @Override
    public String toString() {
        return "ToDoObj{" + "endTime='" + endTime + '\'' + ", startTime='" + startTime + '\''
                + ", actID='" + actID + '\'' + ", isStop='" + isStop + '\'' + ", actTaskID='" + actTaskID + '\''
                + ", totalScore='" + totalScore + '\'' + ", userScore='" + userScore + '\'' + ", taskStatus='"
                + taskStatus + '\'' + ", describer='" + theme + '\'' + '}';
    }
}
