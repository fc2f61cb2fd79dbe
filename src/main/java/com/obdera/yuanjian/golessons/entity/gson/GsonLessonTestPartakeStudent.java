/*
 * Holds a list of students for a lesson test: a result code and message plus StudentListEntity
 * rows. Each row carries class details, a name, an icon, a coin value, a join flag, a user id and
 * a number, all as Strings. Nothing here filters or orders the rows, so they stay in the order the
 * list was set.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonLessonTestPartakeStudent implements Serializable {

    private String code;
    private String msg;
    /**
     * Stored and returned by reference without copying. It is null until setStudentList runs, so
     * callers iterating it must check for null.
     */
    private List<StudentListEntity> studentList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<StudentListEntity> getStudentList() {
        return studentList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStudentList(List<StudentListEntity> studentList) {
        this.studentList = studentList;
    }

    /**
     * One student row with plain field storage and no validation, so an empty or null value is
     * returned as is.
     */
    public static class StudentListEntity {

        private String classID;
        private String className;
        private String studentName;
        private String studentIcon;
        private String getCoins;
        /**
         * A flag kept as text, not a boolean. Compare it as a String, since nothing here converts
         * it.
         */
        private String isJoin;
        private String studentUid;
        /**
         * studentNo is separate from studentUid, and both are free text with no format check.
         */
        private String studentNo;

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentIcon() {
            return studentIcon;
        }

        public String getGetCoins() {
            return getCoins;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public String getStudentUid() {
            return studentUid;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudentIcon(String studentIcon) {
            this.studentIcon = studentIcon;
        }

        public void setGetCoins(String getCoins) {
            this.getCoins = getCoins;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public void setStudentUid(String studentUid) {
            this.studentUid = studentUid;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }
    }
}
