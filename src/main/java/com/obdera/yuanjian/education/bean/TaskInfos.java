/*
 * Plain, non-serializable holder for a task's basic schedule: a numeric cycle, start and end day,
 * period start and end times, id and name. Each value has a getter and setter and is stored with
 * no conversion or checks.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 任务基本信息
 */
public class TaskInfos {
    /**
     * Unlike TaskInfoObj, the cycle is an int, so an unset value reads as 0 rather than null.
     */
    private int cycle;  // 周期
    private String endDay;  // 结束天
    private String periodEndTime; // 阶段结束时间
    private String periodStartTime; // 阶段开始时间
    private String startDay; // 开始天
    private String taskID; // 任务id
    private String theme; // 任务名称

    public int getCycle() {
        return cycle;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getPeriodEndTime() {
        return periodEndTime;
    }

    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTheme() {
        return theme;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setPeriodEndTime(String periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
