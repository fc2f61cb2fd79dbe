/*
 * Serializable data holder for a task's full record: schedule strings (cycle, start and end day
 * and time, period start and end), theme, description, image address, total score, and the
 * attendance, mark and work sub-objects. Every field has a plain getter and setter, except that
 * the description getter reshapes the text for display. toString lists the stored fields, so it
 * shows the raw description with any <br/> markers still in it.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

public class TaskInfoObj implements Serializable {
    private AttanceInfoObj attanceInfo; // 考勤对象
    private GroupMarkInfoObj groupMarkInfo; // 组评分对象
    private StuMarkInfoObj stuMarkInfo; // 学生打分对象
    /**
     * Schedule values are kept as strings exactly as set; nothing here parses them, checks their
     * format or checks that a start comes before its end.
     */
    private String cycle;
    private String endDay;
    private String endTime;
    private String imgUrl;
    private String instructions;
    /**
     * Public as well as having a getter and setter, so callers may read or write it directly.
     */
    public String source;
    private String periodEndTime;
    private String periodStartTime;
    private String startDay;
    private String startTime;
    private String taskID;
    private String theme;
    private String totalScore;
    private TeaMarkInfoObj teaMarkInfo; // 教师打分对象
    private WorkInfoObj workInfo; // 作业信息对象

    public AttanceInfoObj getAttanceInfo() {
        return attanceInfo;
    }

    public String getCycle() {
        return cycle;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getEndTime() {
        return endTime;
    }

    public GroupMarkInfoObj getGroupMarkInfo() {
        return groupMarkInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * A null value is replaced by an empty string that is written back to the field, so later
     * reads and toString see "" rather than null. The field keeps its <br/> markers and only the
     * returned copy is converted: stored "Step 1<br/>Step 2" comes back as Step 1 and Step 2 on
     * separate lines.
     */
    public String getInstructions() {
        // 为空时赋初始值，并把<br/>换成换行
        if (instructions == null) {
            instructions = "";
        }
        return instructions.replace("<br/>", "\n");
    }

    public String getPeriodEndTime() {
        return periodEndTime;
    }

    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public String getSource() {
        return source;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public StuMarkInfoObj getStuMarkInfo() {
        return stuMarkInfo;
    }

    public String getTaskID() {
        return taskID;
    }

    public TeaMarkInfoObj getTeaMarkInfo() {
        return teaMarkInfo;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public WorkInfoObj getWorkInfo() {
        return workInfo;
    }

    public void setAttanceInfo(AttanceInfoObj attanceInfo) {
        this.attanceInfo = attanceInfo;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupMarkInfo(GroupMarkInfoObj groupMarkInfo) {
        this.groupMarkInfo = groupMarkInfo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setPeriodEndTime(String periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStuMarkInfo(StuMarkInfoObj stuMarkInfo) {
        this.stuMarkInfo = stuMarkInfo;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTeaMarkInfo(TeaMarkInfoObj teaMarkInfo) {
        this.teaMarkInfo = teaMarkInfo;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setWorkInfo(WorkInfoObj workInfo) {
        this.workInfo = workInfo;
    }

    @Override
    public String toString() {
        return "TaskInfoObj{" + "attanceInfo=" + attanceInfo + ", groupMarkInfo=" + groupMarkInfo
                + ", stuMarkInfo=" + stuMarkInfo + ", imgUrl='" + imgUrl + '\'' + ", instructions='"
                + instructions + '\'' + ", taskID='" + taskID + '\'' + ", theme='" + theme + '\''
                + ", cycle='" + cycle + '\'' + ", endDay='" + endDay + '\'' + ", periodStartTime='" + periodStartTime
                + '\'' + ", periodEndTime='" + periodEndTime + '\'' + ", endTime='" + endTime + '\'' + ", startDay='"
                + startDay + '\'' + ", startTime='" + startTime + '\'' + ", totalScore='" + totalScore + '\''
                + ", teaMarkInfo=" + teaMarkInfo + ", workInfo=" + workInfo + '}';
    }
}
