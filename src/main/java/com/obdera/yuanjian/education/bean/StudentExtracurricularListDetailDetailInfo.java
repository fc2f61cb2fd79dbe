/*
 * Holds the task list of one extracurricular activity: a status code and message plus a list of
 * task entries. Each entry refers to its activity through actID and carries its own actTaskID,
 * schedule strings, int cycle, stop and status codes, and scores. isOk returns true only for code
 * 1, and the list is null until setTaskList is called.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 课外活动详情的任务列表信息
 */
public class StudentExtracurricularListDetailDetailInfo  {
    private int code;
    private String msg;
    private List<TaskListInfo> taskList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TaskListInfo> getTaskList() {
        return taskList;
    }

    public boolean isOk() {
        return 1 == code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTaskList(List<TaskListInfo> taskList) {
        this.taskList = taskList;
    }

    /**
     * 描述 课外活动任务相关信息
     */
    public static class TaskListInfo {
        private String actID;
        private String actTaskID;
        private int cycle;
        /**
         * Start and end times are raw strings with no ordering or format check.
         */
        private String endTime;
        private int isStop;
        private String startTime;
        /**
         * Task status is an int code stored unchanged; this class gives its values no meaning.
         */
        private int taskStatus;
        private String theme;
        /**
         * totalScore and userScore are Strings, not ints, so arithmetic needs parsing first: "10"
         * and "7" must become 10 and 7 before a difference of 3 can be computed, and a null or
         * non-numeric value makes Integer.parseInt throw NumberFormatException.
         */
        private String totalScore;
        private String userScore;

        public String getActID() {
            return actID;
        }

        public String getActTaskID() {
            return actTaskID;
        }

        public int getCycle() {
            return cycle;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getIsStop() {
            return isStop;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTaskStatus() {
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

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsStop(int isStop) {
            this.isStop = isStop;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTaskStatus(int taskStatus) {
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
    }
}
