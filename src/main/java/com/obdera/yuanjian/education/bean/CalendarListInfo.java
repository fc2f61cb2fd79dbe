/*
 * Holds a calendar response: a result code, a message and a list of dates. Each date carries a
 * currentDay int, a date string and the tasks on that day, and each task carries activity and task
 * ids, times as strings, status flags, a theme and a total score. isOk reports success when code
 * equals 1.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述：日历展示
 */

public class CalendarListInfo {

    /**
     * Only code 1 counts as success, so a missing code (default 0) is a failure.
     */
    public boolean isOk() {
        return 1 == code;
    }

    private int code;
    private String msg;
    /**
     * Left null when no dates were set; getDateList returns it unchanged.
     */
    private List<DateListInfo> dateList;

    public int getCode() {
        return code;
    }

    public List<DateListInfo> getDateList() {
        return dateList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDateList(List<DateListInfo> dateList) {
        this.dateList = dateList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One calendar cell: a date string, a currentDay int and the tasks falling on that date.
     */
    public static class DateListInfo {

        /**
         * An int whose values are not interpreted anywhere in this class.
         */
        private int currentDay;
        private String date;
        private List<TaskListInfo> taskList;

        public int getCurrentDay() {
            return currentDay;
        }

        public String getDate() {
            return date;
        }

        public List<TaskListInfo> getTaskList() {
            return taskList;
        }

        public void setCurrentDay(int currentDay) {
            this.currentDay = currentDay;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTaskList(List<TaskListInfo> taskList) {
            this.taskList = taskList;
        }

        /**
         * One task shown on a date, identified by actID and actTaskID.
         */
        public static class TaskListInfo {

            private int actID;
            private int actTaskID;
            private int cycle;
            /**
             * Start and end times are kept as strings, with no format enforced here.
             */
            private String endTime;
            private int isOver;
            private int isStop;
            private String startTime;
            private int taskStatus;
            private String theme;
            /**
             * An int total score with no range check.
             */
            private int totalScore;

            public int getActID() {
                return actID;
            }

            public int getActTaskID() {
                return actTaskID;
            }

            public int getCycle() {
                return cycle;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getIsOver() {
                return isOver;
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

            public int getTotalScore() {
                return totalScore;
            }

            public void setActID(int actID) {
                this.actID = actID;
            }

            public void setActTaskID(int actTaskID) {
                this.actTaskID = actTaskID;
            }

            public void setCycle(int cycle) {
                this.cycle = cycle;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setIsOver(int isOver) {
                this.isOver = isOver;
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

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
            }
        }
    }
}
