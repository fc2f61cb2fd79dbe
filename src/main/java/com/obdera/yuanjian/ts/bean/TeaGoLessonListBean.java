/*
 * Holds a response code and a list of ClassScheduleInfo entries. Each entry carries lesson,
 * course, room, time and status strings plus its own list of Class entries. Every field is public
 * and also has a getter and setter that only read or assign it, so both routes share the same
 * storage and nothing is validated. All values, including times, dates and status, are kept as
 * Strings. ClassScheduleInfo and Class are non-static inner classes, so each instance holds a
 * hidden reference to its enclosing object.
 */
package com.obdera.yuanjian.ts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * None of the three classes declares serialVersionUID, so changing their fields changes the
 * derived id, and data serialized before the change then fails to deserialize.
 */
public class TeaGoLessonListBean implements Serializable {

    public String code;

    /**
     * Null until assigned; the setter stores the given list reference, so later changes to that
     * list are visible through the getter.
     */
    public List<ClassScheduleInfo> classScheduleInfoList;

    public List<ClassScheduleInfo> getClassScheduleInfoList() {
        return classScheduleInfoList;
    }

    public void setClassScheduleInfoList(List<ClassScheduleInfo> classScheduleInfoList) {
        this.classScheduleInfoList = classScheduleInfoList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * As an inner class, a ClassScheduleInfo built in code needs an existing bean, as bean.new
     * ClassScheduleInfo(). Serializing it also writes the enclosing TeaGoLessonListBean through
     * the hidden reference, which works because the outer class is Serializable too.
     */
    public class ClassScheduleInfo implements Serializable {

        public String lessonID;
        public String courseID;
        public String cwareID;
        public String cwID;
        public String lessonNo;
        public String lessonTitle;
        /**
         * startTime, endTime and lessonDate are kept as plain strings; no format is checked or
         * enforced here.
         */
        public String startTime;
        public String endTime;
        public String roomName;
        public String teachName;
        public String lessonDate;
        public String schoolCourseID;
        public String schoolCourseName;
        /**
         * lessonStatus is a String, so comparisons with it must use equals rather than ==.
         */
        public String lessonStatus;
        public String syllabusID;
        public String prepareID;
        /**
         * Inside ClassScheduleInfo the simple name Class means the nested type declared below, so
         * java.lang.Class must be written fully qualified in this scope.
         */
        public List<Class> classList;

        public String getLessonID() {
            return lessonID;
        }

        public void setLessonID(String lessonID) {
            this.lessonID = lessonID;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getCwareID() {
            return cwareID;
        }

        public void setCwareID(String cwareID) {
            this.cwareID = cwareID;
        }

        public String getCwID() {
            return cwID;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }
        public String getLessonNo() {
            return lessonNo;
        }

        public void setLessonNo(String lessonNo) {
            this.lessonNo = lessonNo;
        }

        public String getLessonTitle() {
            return lessonTitle;
        }

        public void setLessonTitle(String lessonTitle) {
            this.lessonTitle = lessonTitle;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getTeachName() {
            return teachName;
        }

        public void setTeachName(String teachName) {
            this.teachName = teachName;
        }

        public String getLessonDate() {
            return lessonDate;
        }

        public void setLessonDate(String lessonDate) {
            this.lessonDate = lessonDate;
        }

        public String getSchoolCourseID() {
            return schoolCourseID;
        }

        public void setSchoolCourseID(String schoolCourseID) {
            this.schoolCourseID = schoolCourseID;
        }

        public String getSchoolCourseName() {
            return schoolCourseName;
        }

        public void setSchoolCourseName(String schoolCourseName) {
            this.schoolCourseName = schoolCourseName;
        }

        public String getLessonStatus() {
            return lessonStatus;
        }

        public void setLessonStatus(String lessonStatus) {
            this.lessonStatus = lessonStatus;
        }

        public String getSyllabusID() {
            return syllabusID;
        }

        public void setSyllabusID(String syllabusID) {
            this.syllabusID = syllabusID;
        }

        public String getPrepareID() {
            return prepareID;
        }

        public void setPrepareID(String prepareID) {
            this.prepareID = prepareID;
        }

        public List<Class> getClassList() {
            return classList;
        }

        public void setClassList(List<Class> classList) {
            this.classList = classList;
        }

        /**
         * Also an inner class: each Class keeps a reference to its ClassScheduleInfo and, through
         * it, to the outer bean, and serializing a Class writes all of them.
         */
        public class Class implements Serializable {
            public String classID;
            public String className;

            public String getClassID() {
                return classID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }
    }
}
