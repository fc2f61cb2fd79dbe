/*
 * Describes the selectable-course response: code, message, an allowSelect integer and a list of
 * courses with name, price, id, close date and a selection flag. SelfCourseActivity flips that
 * flag and SelfCourseAdapter draws the matching icon from it.
 */
package com.obdera.yuanjian.pay.bean;

import java.util.List;

/**
 * des:我的可选课程接口
 */
public class SelfCourseInfo {

    private int code;
    private String msg;
    private List<CourseBean> courseList;
    private int allowSelect;

    public int getAllowSelect() {
        return allowSelect;
    }

    public void setAllowSelect(int allowSelect) {
        this.allowSelect = allowSelect;
    }

    public int getCode() {
        return code;
    }

    public List<CourseBean> getCourseList() {
        return courseList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCourseList(List<CourseBean> courseList) {
        this.courseList = courseList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class CourseBean {

        private String courseName;
        /**
         * Price is text; SelfCourseActivity hands it to StringUtil float helpers to update its
         * running total.
         */
        private String coursePrice;
        /**
         * Id is text; the activity collects these ids into a comma-joined string for the order
         * request.
         */
        private String courseID;
        private String closeDate;
        /**
         * Defaults to false, so a freshly loaded course shows the unchecked icon until it is
         * selected.
         */
        private boolean isSelect;

        public String getCloseDate() {
            return closeDate;
        }

        public void setCloseDate(String closeDate) {
            this.closeDate = closeDate;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCoursePrice() {
            return coursePrice;
        }

        public String getCourseID() {
            return courseID;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCoursePrice(String coursePrice) {
            this.coursePrice = coursePrice;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
