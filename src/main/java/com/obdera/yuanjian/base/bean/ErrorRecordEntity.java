/*
 * Data holder for an error-record entry: course and courseware identifiers, a courseware name,
 * week and total counts, a code, and a list of chapters. Every setter stores its argument
 * unchanged and every getter returns it unchanged, with no checks or conversions.
 */
package com.obdera.yuanjian.base.bean;

import com.obdera.yuanjian.student.bean.ChapterListEntity;

import java.util.List;

public class ErrorRecordEntity {

    private String cwID;
    private String siteCourseID;
    /**
     * Counts are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String weekCnt;
    private String courseID;
    private String siteCwName;
    private List<ChapterListEntity> chapterList;
    private String code;
    private String totalCnt;

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setWeekCnt(String weekCnt) {
        this.weekCnt = weekCnt;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setSiteCwName(String siteCwName) {
        this.siteCwName = siteCwName;
    }

    /**
     * The caller's list object itself is stored, so later changes to it show through
     * getChapterList.
     */
    public void setChapterList(List<ChapterListEntity> chapterList) {
        this.chapterList = chapterList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getCwID() {
        return cwID;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public String getWeekCnt() {
        return weekCnt;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getSiteCwName() {
        return siteCwName;
    }

    public List<ChapterListEntity> getChapterList() {
        return chapterList;
    }

    public String getCode() {
        return code;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

}
