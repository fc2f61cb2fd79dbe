/*
 * Getter/setter holder for one notice row. Every field except type_id stays as the server's text,
 * so counts and flags must be parsed or compared as strings.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * One notice a teacher wrote: its title, course, whether it was sent ("0" = not yet) and when,
 * and how many of the students have read it.
 */
public class MessageBen implements Serializable {
    private String notice_id;
    private String notice_send;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String notice_send_time;
    private String notice_title;
    /**
     * The only numeric field; its values are not interpreted here.
     */
    private int type_id;
    private String courseName;
    /**
     * Course-ware id as given; it is only stored and returned.
     */
    private String cwareID;
    /**
     * String flag, separate from the readNum count.
     */
    private String isRead;
    /**
     * A string, so a read ratio needs parsing first; for example, "12" of "30" means 18 students
     * have not read it.
     */
    private String readNum;
    /**
     * Total number of students as text, the denominator for readNum.
     */
    private String studentNum;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_send() {
        return notice_send;
    }

    public void setNotice_send(String notice_send) {
        this.notice_send = notice_send;
    }

    public String getNotice_send_time() {
        return notice_send_time;
    }

    public void setNotice_send_time(String notice_send_time) {
        this.notice_send_time = notice_send_time;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }
}
