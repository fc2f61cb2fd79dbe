/*
 * Holds a response code and a list of per-student records carrying class, name, coin, icon,
 * joined-flag and student ID values, all stored as text behind plain getters and setters. The list
 * is stored and returned by reference and stays null until set, so readers must check it before
 * iterating.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonTaskStudentInfoList implements Serializable {

    /**
     * This code is a String, unlike the int code in IBoxContent and ResTaskConCntBean, so a
     * comparison against a numeric value needs parsing.
     */
    private String code;
    private List<StudentListEntity> studentList;

    public String getCode() {
        return code;
    }

    public List<StudentListEntity> getStudentList() {
        return studentList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStudentList(List<StudentListEntity> studentList) {
        this.studentList = studentList;
    }

    /**
     * One student row. Like the other entities it is Serializable, so it can pass through an
     * Intent or Bundle.
     */
    public static class StudentListEntity implements Serializable {

        private String classID;
        private String className;
        private String fullname;
        /**
         * The field name already begins with get, so its accessors are getGetCoins and
         * setGetCoins; the value is text, so coin totals must be parsed before adding.
         */
        private String getCoins;
        private String iconurl;
        /**
         * A text flag rather than a boolean; no conversion is done here, so callers compare the
         * string.
         */
        private String isJoin;
        private String studentID;

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public String getFullname() {
            return fullname;
        }

        public String getGetCoins() {
            return getCoins;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public String getStudentID() {
            return studentID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setGetCoins(String getCoins) {
            this.getCoins = getCoins;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public void setStudentID(String studentID) {
            this.studentID = studentID;
        }
    }
}
