/*
 * A response listing students. Each has an int studentID, a full name, a class name, an icon url
 * and two int flags, isGrade and isJoin. Every field is read-only here.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeworkAndExamPartakeBean extends BaseBean implements Serializable {

    private List<StudentListBean> studentList;

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public static class StudentListBean implements Serializable {
        private int studentID;
        private String fullname;
        private String className;
        private String iconurl;
        /**
         * isGrade and isJoin are plain ints whose meaning this class does not fix, so code that
         * tests them must follow the values as received.
         */
        private int isGrade;
        private int isJoin;

        public int getStudentID() {
            return studentID;
        }

        public String getFullname() {
            return fullname;
        }

        public String getClassName() {
            return className;
        }

        public String getIconurl() {
            return iconurl;
        }

        public int getIsGrade() {
            return isGrade;
        }

        public int getIsJoin() {
            return isJoin;
        }
    }
}
