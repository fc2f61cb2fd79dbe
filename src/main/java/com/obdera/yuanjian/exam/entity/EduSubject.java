/*
 * Stores one subject record through plain getters and setters, with no toString: board, course and
 * subject keys, a name, two int ordering values and a list of Paper objects.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;
import java.util.List;

public class EduSubject implements Serializable {
    /**
     * Explicit, so serialized copies keep loading after compatible changes such as added fields;
     * the Paper objects in the list must themselves be serializable for a whole EduSubject to
     * serialize.
     */
    private static final long serialVersionUID = -3261192124945012642L;
    private String boardID;
    private String courseEduID;
    /**
     * dispOrder and orderNo are separate ints, both 0 when unset.
     */
    private int dispOrder;
    private String eduSubjectID;
    private String eduSubjectName;
    private int orderNo;
    private List<Paper> papers;

    public String getBoardID() {
        return boardID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public List<Paper> getPapers() {
        return papers;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }
}
