/*
 * Holds a list of students for a vote or question: a result code and message plus
 * StudentListEntity rows. Each row has a class name, an icon, a coin value, a join flag, a name
 * and a user id. The nested type is Serializable like the outer class, and every value stays the
 * String that was set, with no parsing.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonVoteAskPartakeStudentList implements Serializable {

    private String code;
    private String msg;
    /**
     * Stored and returned by reference without copying; null until setStudentList runs.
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
     * Shares field names with GsonLessonTestPartakeStudent.StudentListEntity but lacks classID and
     * studentNo. It is a separate type, so rows cannot be passed between the two.
     */
    public static class StudentListEntity implements Serializable {

        private String className;
        private String studentIcon;
        private String getCoins;
        private String isJoin;
        private String studentName;
        private String studentUid;

        public String getClassName() {
            return className;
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

        public String getStudentName() {
            return studentName;
        }

        public String getStudentUid() {
            return studentUid;
        }

        public void setClassName(String className) {
            this.className = className;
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

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudentUid(String studentUid) {
            this.studentUid = studentUid;
        }
    }
}
