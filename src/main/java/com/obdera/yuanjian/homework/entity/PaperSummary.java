/*
 * Carries one paper or course summary: titles, names, a count, a remark and course identifiers,
 * each with a getter and setter. cwareId is an int while cwId is a string, so the two IDs cannot
 * be compared without converting one of them.
 */
package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;

//试卷集合实体类
public class PaperSummary implements Serializable{
    /** 课程名称, 科目(课件)ID, 掌握程度, 课程ID: the course list's columns (HomeworkDao). */
    private String cwName;
    private int cwareId;
    /**
     * Returned raw by getMasterDegree, unlike Homework, whose getter defaults empty text and
     * strips the percent sign.
     */
    private String masterDegree;
    private String cwId;


    private String remark;
    private String paperTitle;
    /**
     * Defaults to 0 until setCount is called.
     */
    private int count;
    private String categoryName;


    public String getRemark() {
        return remark;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public int getCount() {
        return count;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCwName() {
        return cwName;
    }

    public void setCwName(String cwName) {
        this.cwName = cwName;
    }

    public int getCwareId() {
        return cwareId;
    }

    public void setCwareId(int cwareId) {
        this.cwareId = cwareId;
    }

    public String getMasterDegree() {
        return masterDegree;
    }

    public void setMasterDegree(String masterDegree) {
        this.masterDegree = masterDegree;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

}
