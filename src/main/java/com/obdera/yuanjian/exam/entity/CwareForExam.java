/*
 * Groups one cware entry's names, subject key, row number and user key with two child lists. One
 * list holds its Paper objects and the other holds further CwareForExam entries, which makes the
 * type a tree. It does not implement Serializable.
 */
package com.obdera.yuanjian.exam.entity;

import java.util.List;

public class CwareForExam {
    private String cwareClassName;
    private String cwID;
    private String cwShowName;
    private String eduSubjectID;
    /**
     * An int row number, 0 when unset.
     */
    private int rownum;
    private String userID;
    private List<Paper> papers;
    /**
     * Children of the same type, and each child can carry its own lists, so code walking this tree
     * has to recurse and handle a null list at any level.
     */
    private List<CwareForExam> noPaperSystemCwares;

    public String getCwID() {
        return cwID;
    }

    public String getCwShowName() {
        return cwShowName;
    }

    public String getCwareClassName() {
        return cwareClassName;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public List<CwareForExam> getNoPaperSystemCwares() {
        return noPaperSystemCwares;
    }

    public List<Paper> getPapers() {
        return papers;
    }

    public int getRownum() {
        return rownum;
    }

    public String getUserID() {
        return userID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwShowName(String cwShowName) {
        this.cwShowName = cwShowName;
    }

    public void setCwareClassName(String cwareClassName) {
        this.cwareClassName = cwareClassName;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setNoPaperSystemCwares(List<CwareForExam> noPaperSystemCwares) {
        this.noPaperSystemCwares = noPaperSystemCwares;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Prints both lists through their own toString, so a nested tree prints every level; the
        // tree must contain no cycle, or this call recurses until the stack overflows.
        return "CwareForExam{" +
                "cwareClassName='" + cwareClassName + '\'' +
                ", cwID='" + cwID + '\'' +
                ", cwShowName='" + cwShowName + '\'' +
                ", eduSubjectID='" + eduSubjectID + '\'' +
                ", rownum=" + rownum +
                ", userID='" + userID + '\'' +
                ", papers=" + papers +
                ", noPaperSystemCwares=" + noPaperSystemCwares +
                '}';
    }
}
