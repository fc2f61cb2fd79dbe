/*
 * Holds one exam paper row as plain values read and set through plain accessors. The values are
 * int status flags, start and end times, a paper id and name, join and total counts, a time limit,
 * an answer setting, and a list of ClassListBean entries, each an int class id and a name.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit serialVersionUID; serializing an instance also serializes classList, which works
 * because ClassListBean is Serializable too, provided the list implementation is serializable.
 */
public class ExamTeaObj implements Serializable {
    /**
     * isBatch, isGrade, openStatus, isSave and showAnswer are ints, not booleans, so any int fits,
     * and each reads 0 when unset.
     */
    private int isBatch;
    private int isGrade;
    private int openStatus;
    private int isSave;
    private String startTime;
    private String endTime;
    private int paperID;
    /**
     * joinCnt and totalCnt are independent ints; nothing here keeps joinCnt at or below totalCnt.
     */
    private int joinCnt;
    private String paperName;
    private int totalCnt;
    /**
     * Stored by reference exactly as set, and null when never set.
     */
    private List<ClassListBean> classList;
    private int timeLimit;
    private int showAnswer;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public int getIsGrade() {
        return isGrade;
    }

    public int getIsSave() {
        return isSave;
    }

    public int getJoinCnt() {
        return joinCnt;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getPaperID() {
        return paperID;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getShowAnswer() {
        return showAnswer;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public void setIsGrade(int isGrade) {
        this.isGrade = isGrade;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    public void setJoinCnt(int joinCnt) {
        this.joinCnt = joinCnt;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setShowAnswer(int showAnswer) {
        this.showAnswer = showAnswer;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * Static, so instances hold no reference to an outer ExamTeaObj and can be created and
     * serialized on their own.
     */
    public static class ClassListBean implements Serializable{
        /**
         * An int class id, 0 when unset.
         */
        private int classID;
        private String className;

        public int getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassID(int classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        @Override
        public String toString() {
            return "ClassListBean{" +
                    "classID=" + classID +
                    ", className='" + className + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints every field except timeLimit and showAnswer; classList appears through its own
        // toString, which prints each entry via ClassListBean.toString.
        return "ExamTeaObj{" +
                "isBatch=" + isBatch +
                ", isGrade=" + isGrade +
                ", openStatus=" + openStatus +
                ", isSave=" + isSave +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", paperID=" + paperID +
                ", joinCnt=" + joinCnt +
                ", paperName='" + paperName + '\'' +
                ", totalCnt=" + totalCnt +
                ", classList=" + classList +
                '}';
    }
}
