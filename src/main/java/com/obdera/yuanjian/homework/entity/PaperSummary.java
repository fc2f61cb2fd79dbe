package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;

//试卷集合实体类
public class PaperSummary implements Serializable{

    /**
     * Plain holder for a paper list entry. count defaults to 0 and the strings to null when unset.
     */
    private String remark;
    private String paperTitle;
    private int count;
    private String categoryName;


    public String getRemark() {
        return remark;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    /**
     * Item count for the entry. It is not checked against anything here.
     */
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

}
