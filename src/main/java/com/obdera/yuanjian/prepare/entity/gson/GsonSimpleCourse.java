/*
 * Holds a list of course records, each with a course ID, a name, two courseware IDs and an image
 * string, all kept as text behind plain accessors with no checks.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonSimpleCourse implements Serializable {

    private List<CourseListEntity> courseList;

    public List<CourseListEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListEntity> courseList) {
        this.courseList = courseList;
    }

    public static class CourseListEntity implements Serializable {

        private String courseID;
        private String courseName;
        /**
         * These two fields begin with a capital C, so anything matching by field name sees CwID
         * and CwareID, while the accessors read getCwID and getCwareID.
         */
        private String CwID;
        private String CwareID;
        private String cwareImg;

        public String getCourseID() {
            return courseID;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCwID() {
            return CwID;
        }

        public String getCwareID() {
            return CwareID;
        }

        public String getCwareImg() {
            return cwareImg;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCwID(String CwID) {
            this.CwID = CwID;
        }

        public void setCwareID(String cwareID) {
            // No this prefix is needed because the parameter cwareID and the field CwareID differ
            // by case; renaming the parameter to CwareID would shadow the field and make this line
            // assign the parameter to itself.
            CwareID = cwareID;
        }

        public void setCwareImg(String cwareImg) {
            this.cwareImg = cwareImg;
        }
    }
}
