/*
 * Describes one chapter entry that owns a list of KnowPointObj items, plus a boolean flag and
 * several string fields; every value is stored and returned as given by plain setters and getters.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;
import java.util.List;

public class ChapterObj implements Serializable {
    private String chapterID;
    private String seleteSonNum;
    private String SmallListName;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getPointList; a null list is stored as is.
     */
    private List<KnowPointObj> pointList;
    private String questiontype;
    /**
     * Starts false; its accessor pair is isG_CB and setG_CB, the naming bean tools expect for a
     * primitive boolean.
     */
    private boolean G_CB;

    public String getChapterID() {
        return chapterID;
    }

    public List<KnowPointObj> getPointList() {
        return pointList;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getSeleteSonNum() {
        return seleteSonNum;
    }

    public String getSmallListName() {
        return SmallListName;
    }

    public boolean isG_CB() {
        return G_CB;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setG_CB(boolean checked) {
        G_CB = checked;
    }

    public void setPointList(List<KnowPointObj> pointList) {
        this.pointList = pointList;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public void setSeleteSonNum(String seleteSonNum) {
        this.seleteSonNum = seleteSonNum;
    }

    public void setSmallListName(String smallListName) {
        SmallListName = smallListName;
    }

    @Override
    public String toString() {
        // Prints pointList last through the list's own toString, which in turn prints each
        // KnowPointObj in full.
        return "ChapterObj{" +
                "chapterID='" + chapterID + '\'' +
                ", seleteSonNum='" + seleteSonNum + '\'' +
                ", SmallListName='" + SmallListName + '\'' +
                ", questiontype='" + questiontype + '\'' +
                ", G_CB=" + G_CB +
                ", pointList=" + pointList +
                '}';
    }
}
