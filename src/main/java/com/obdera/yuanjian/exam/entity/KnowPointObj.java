/*
 * Describes one point entry under a chapter: its keys, name, sequence and type strings, a
 * selection string and a boolean flag, all behind plain accessors. The sequence and questiontype
 * fields are declared below the methods that use them, which Java allows.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

public class KnowPointObj implements Serializable {
    private String chapterID;
    private String pointID;
    private String pointName;
    /**
     * Starts false; its accessors are isC_CB and setC_CB.
     */
    private boolean C_CB;
    /**
     * isSel is a string, separate from the boolean C_CB, and nothing here keeps the two in step.
     */
    private String isSel;

    public String getChapterID() {
        return chapterID;
    }

    public String getIsSel() {
        return isSel;
    }

    public String getPointID() {
        return pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getSequence() {
        return sequence;
    }

    public boolean isC_CB() {
        return C_CB;
    }

    public void setC_CB(boolean checked) {
        C_CB = checked;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setIsSel(String isSel) {
        this.isSel = isSel;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Declared after the accessors that read them; field order in the source makes no difference
     * to those methods.
     */
    private String sequence;
    private String questiontype;


    @Override
    public String toString() {
        return "KnowPointObj{" +
                "chapterID='" + chapterID + '\'' +
                ", pointID='" + pointID + '\'' +
                ", pointName='" + pointName + '\'' +
                ", C_CB=" + C_CB +
                ", isSel='" + isSel + '\'' +
                ", sequence='" + sequence + '\'' +
                ", questiontype='" + questiontype + '\'' +
                '}';
    }
}
