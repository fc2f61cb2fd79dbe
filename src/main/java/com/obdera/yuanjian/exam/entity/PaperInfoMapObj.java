/*
 * Carries a short summary of one paper: its id, view id, view name and time limit, each stored as
 * given by plain setters. paperID is an int here while Paper keeps it as a String, and the time
 * limit is a String here but an int in Paper. toString prints all four fields, with String values
 * single-quoted.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

public class PaperInfoMapObj implements Serializable {
    private String contestTimeLimit;
    private int paperID;
    private String paperViewID;
    private String paperViewName;

    public String getContestTimeLimit() {
        return this.contestTimeLimit;
    }

    public int getPaperID() {
        return this.paperID;
    }

    public String getPaperViewID() {
        return this.paperViewID;
    }

    public String getPaperViewName() {
        return this.paperViewName;
    }

    public void setContestTimeLimit(String contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String toString() {
        return "PaperInfoMapObj{contestTimeLimit='" + this.contestTimeLimit + '\'' + ", paperID=" + this.paperID + ", paperViewID='" + this.paperViewID + '\'' + ", paperViewName='" + this.paperViewName + '\'' + '}';
    }
}
