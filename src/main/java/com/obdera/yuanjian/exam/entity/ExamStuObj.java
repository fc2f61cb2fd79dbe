/*
 * Holds one exam paper row as plain values read and set through plain accessors, with a toString
 * for logging. The values are a paper id and name, course and cware keys, start and end times, int
 * flags, a question count, a time limit and a last score.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the derived one changes with the fields.
 */
public class ExamStuObj implements Serializable {
    private String cwID;
    private String endTime;
    /**
     * isClose, isRead, isRecord and showAnswer are ints rather than booleans, so any value, not
     * just 0 and 1, can be stored; each reads 0 when unset.
     */
    private int isClose;
    private int isRead;
    private int isRecord;
    /**
     * Unlike the int fields, the last score is a string, so it can be null or non-numeric and
     * needs parsing before any arithmetic.
     */
    private String lastScore;
    /**
     * An int id here, while cwID and siteCourseID are strings.
     */
    private int paperID;
    private String paperName;
    private int quesNum;//考试题数
    private int showAnswer;
    private String siteCourseID;
    private String startTime;
    /**
     * 0 when unset; nothing here relates it to startTime and endTime.
     */
    private int timeLimit;//考试时长

    public String getCwID() {
        return cwID;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsClose() {
        return isClose;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public String getLastScore() {
        return lastScore;
    }

    public int getPaperID() {
        return paperID;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public int getShowAnswer() {
        return showAnswer;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setLastScore(String lastScore) {
        this.lastScore = lastScore;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public void setShowAnswer(int showAnswer) {
        this.showAnswer = showAnswer;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public String toString() {
        // The printed form covers every field except lastScore and quesNum.
        return "ExamStuObj{" +
                "cwID='" + cwID + '\'' +
                ", isRecord=" + isRecord +
                ", isRead=" + isRead +
                ", isClose=" + isClose +
                ", timeLimit=" + timeLimit +
                ", siteCourseID='" + siteCourseID + '\'' +
                ", paperName='" + paperName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", paperID=" + paperID +
                ", endTime='" + endTime + '\'' +
                ", showAnswer=" + showAnswer +
                '}';
    }
}
