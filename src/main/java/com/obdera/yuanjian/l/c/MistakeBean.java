/*
 * Plain data holder with a getter and setter per field and no logic; every value starts null and
 * is kept as text.
 */
package com.obdera.yuanjian.l.c;

/**
 * One row of the mistake record: how many questions of a courseware the user got wrong.
 */
public class MistakeBean {
    private String courseId;
    private String cwId;
    /**
     * The wrong-answer count as text, e.g. "3"; callers must parse it before comparing or adding,
     * and it stays null until set.
     */
    private String errorNum;
    private String siteCwName;
    private String siteCourseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getSiteCwName() {
        return siteCwName;
    }

    public void setSiteCwName(String siteCwName) {
        this.siteCwName = siteCwName;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }
}
