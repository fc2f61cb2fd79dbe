/*
 * Holder for one to-do row. Fields are public and read through getters, and teacherName is the
 * only one with a setter, so it can be replaced after parsing. All ids and dates stay as strings.
 */
package com.obdera.yuanjian.base.bean;

import com.obdera.yuanjian.exam.entity.ExamTeaObj;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the to-do list ("pendItemsList"): what kind of item it is (itemType "1" to "6"),
 * the id of the thing it opens (detailID) and the course it belongs to.
 */
public class PendItem implements Serializable {
    /**
     * A string, so checks must compare text such as "1", not an int.
     */
    public String itemType;
    public String title;
    public String theme;
    public String content;
    /**
     * Id of the target that itemType opens; faqID, cwID and cwareID carry further ids alongside
     * it.
     */
    public String detailID;
    public String faqID;
    public String isStuScanTask;
    public String courseID;
    public String cwID;
    public String cwareID;
    public String cwName;
    public String teacherName;
    public String createTime;
    public String startDate;
    public String closeDate;
    /**
     * The only numeric scalar; it is 0 if never set.
     */
    public int timeLimit;
    /**
     * Reuses the class entries of ExamTeaObj and is null when absent.
     */
    public List<ExamTeaObj.ClassListBean> classList;

    public String getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDetailID() {
        return detailID;
    }

    public String getFaqID() {
        return faqID;
    }

    public String getIsStuScanTask() {
        return isStuScanTask;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCwID() {
        return cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public String getCwName() {
        return cwName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
