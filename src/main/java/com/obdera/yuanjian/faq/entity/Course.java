/*
 * Serializable course an asker can pick.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 答疑可选的课程
 */
public class Course implements Serializable {
    /**
     * CourseRequest fills id from boardID, name from boardName, and courseID and cwID from their
     * own keys.
     */
    private int id;
    private String name;
    private String courseID;
    private String cwID;
    /**
     * CourseRequest never sets cwareID, so it stays null in courses built there.
     */
    private String cwareID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }
}
