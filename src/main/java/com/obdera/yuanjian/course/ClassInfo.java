/*
 * Plain data holder; being Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;

/**
 * A class taking a course: its id and name, and the course.
 */
public class ClassInfo implements Serializable {

    private String classId;
    private String className;
    private String courseId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /** same as setClassId */
    public void setClassID(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String toString() {
        // Widgets that show items through toString, such as an ArrayAdapter, display the class
        // name; null if it was never set.
        return className;
    }
}
