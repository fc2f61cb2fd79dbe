/*
 * Holds the settings and identifiers of one exam paper as a mutable, serializable bean: course and
 * subject ids, paper and view ids and name, time limit and attempt count, and score and
 * answer-display values. Every field is read and written only through a plain getter and setter
 * with no checks, so any value, including null or a negative number, is stored as given. Unset int
 * fields read as 0 and unset String fields read as null. The class never compares its own string
 * constants against anything.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

public class Paper implements Serializable {
    /**
     * JIEDUAN_TEST and SECTION_EXAM carry the same code, as do MODEL_EXAM and MONI_TEST below, so
     * a check against either name of a pair matches the same values. These are Strings, so compare
     * them with equals rather than ==.
     */
    public static final String JIEDUAN_TEST = "6";
    public static final String MODEL_EXAM = "7";
    public static final String MONI_TEST = "7";
    public static final String SECTION_EXAM = "6";
    public static final String TEACHER_MAKE = "8";
    /**
     * Fixed id for Java serialization. Changing it makes previously serialized Paper objects fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 206281601177521205L;
    /**
     * The time limit is an int here, while PaperInfoMapObj keeps it as a String, so code that
     * moves data between the two must parse or format it.
     */
    private int contestTimeLimit;
    private int contestTimes;
    private String courseID;
    private String cwID;
    private String eduSubjectID;
    private int outChapterID;
    private String paperID;
    private int paperScoreID;
    private String paperUse;
    private String paperViewID;
    private String paperViewName;
    private int showAnswer;
    private String siteCourseID;
    /**
     * startTime, submitTimes and totalScore are raw Strings with no parsing, so arithmetic or
     * ordering on them needs conversion first. For example, "10" sorts before "9" as text.
     */
    private String startTime;
    private String submitTimes;
    private String totalScore;

    public int getContestTimeLimit() {
        return this.contestTimeLimit;
    }

    public int getContestTimes() {
        return this.contestTimes;
    }

    public String getCourseID() {
        return this.courseID;
    }

    public String getCwID() {
        return this.cwID;
    }

    public String getEduSubjectID() {
        return this.eduSubjectID;
    }

    public int getOutChapterID() {
        return this.outChapterID;
    }

    public String getPaperID() {
        return this.paperID;
    }

    public int getPaperScoreID() {
        return this.paperScoreID;
    }

    public String getPaperUse() {
        return this.paperUse;
    }

    public String getPaperViewID() {
        return this.paperViewID;
    }

    public String getPaperViewName() {
        return this.paperViewName;
    }

    public int getShowAnswer() {
        return this.showAnswer;
    }

    public String getSiteCourseID() {
        return this.siteCourseID;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getSubmitTimes() {
        return this.submitTimes;
    }

    public String getTotalScore() {
        return this.totalScore;
    }

    public void setContestTimeLimit(int contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public void setContestTimes(int contestTimes) {
        this.contestTimes = contestTimes;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setOutChapterID(int outChapterID) {
        this.outChapterID = outChapterID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public void setPaperScoreID(int paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public void setPaperUse(String paperUse) {
        this.paperUse = paperUse;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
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

    public void setSubmitTimes(String submitTimes) {
        this.submitTimes = submitTimes;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Lists all sixteen instance fields in an order different from the declarations. String values
     * are wrapped in single quotes, and a null String prints as 'null'.
     */
    public String toString() {
        return "Paper{cwID='" + this.cwID + '\'' + ", courseID='" + this.courseID + '\'' + ", eduSubjectID='" + this.eduSubjectID + '\'' + ", outChapterID=" + this.outChapterID + ", paperID='" + this.paperID + '\'' + ", paperViewID='" + this.paperViewID + '\'' + ", paperViewName='" + this.paperViewName + '\'' + ", contestTimeLimit=" + this.contestTimeLimit + ", contestTimes=" + this.contestTimes + ", totalScore='" + this.totalScore + '\'' + ", submitTimes='" + this.submitTimes + '\'' + ", paperUse='" + this.paperUse + '\'' + ", startTime='" + this.startTime + '\'' + ", showAnswer=" + this.showAnswer + ", paperScoreID=" + this.paperScoreID + ", siteCourseID='" + this.siteCourseID + '\'' + '}';
    }

    /**
     * Static accessor for the serialization id. It needs no instance and always returns the same
     * constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
