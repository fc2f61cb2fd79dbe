/*
 * Carries the result of the class list request to its subscribers: a status code and one
 * CourseGroup per course. The code stays 0 unless it is set, and a failed request leaves it at 0.
 */
package com.obdera.yuanjian.syllabus.model;

import com.obdera.yuanjian.course.CourseGroup;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the class list request: code 1 with the courses and their classes.
 */
public class ClassInfoEvent implements Serializable {

    private int code;
    /**
     * Starts as an empty list, so an event built for a failure still gives subscribers a non-null
     * list until setClassList replaces it.
     */
    private List<CourseGroup> classList = new ArrayList<CourseGroup>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CourseGroup> getClassList() {
        return classList;
    }

    public void setClassList(List<CourseGroup> classList) {
        this.classList = classList;
    }

}
