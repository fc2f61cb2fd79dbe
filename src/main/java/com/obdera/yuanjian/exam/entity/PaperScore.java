/*
 * Bundles one paper attempt: the paper and view ids, start time, time spent, a value stored under
 * CwID, and a list of ScoreQuestion entries. Both this class and ScoreQuestion are Serializable,
 * so the whole attempt can be serialized as long as the list implementation allows it.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;
import java.util.List;

public class PaperScore implements Serializable {
    private static final long serialVersionUID = -691556043356226224L;
    private String CwID;
    private String examStartTime;
    private String paperID;
    private String paperViewID;
    private List<ScoreQuestion> questions;
    private String spendTime;

    public String getCwID() {
        return this.CwID;
    }

    public String getExamStartTime() {
        return this.examStartTime;
    }

    public String getPaperID() {
        return this.paperID;
    }

    public String getPaperViewID() {
        return this.paperViewID;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     * setQuestions likewise keeps the caller's list.
     */
    public List<ScoreQuestion> getQuestions() {
        return this.questions;
    }

    public String getSpendTime() {
        return this.spendTime;
    }

    public void setCwID(String cwID) {
        this.CwID = cwID;
    }

    public void setExamStartTime(String examStartTime) {
        this.examStartTime = examStartTime;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public void setQuestions(List<ScoreQuestion> questions) {
        this.questions = questions;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    /**
     * questions prints through List.toString. ScoreQuestion has no toString of its own, so each
     * entry appears as its class name and hash code.
     */
    public String toString() {
        return "PaperScore{paperViewID='" + this.paperViewID + '\'' + ", spendTime='" + this.spendTime + '\'' + ", CwID='" + this.CwID + '\'' + ", paperID='" + this.paperID + '\'' + ", examStartTime='" + this.examStartTime + '\'' + ", questions=" + this.questions + '}';
    }
}
