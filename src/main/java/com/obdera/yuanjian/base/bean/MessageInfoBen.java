/*
 * One type serves two levels. A class item fills className, readCnt, totalCnt and studentList, and
 * each item in that list is again a MessageInfoBen that fills only fullname and isRead. Fields a
 * level does not use stay at their Java defaults.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Who read a message: per class the read and total counts and its students; per student the
 * name and whether he has read it ("1").
 */
public class MessageInfoBen implements Serializable {
    private String className;
    /**
     * Example: readCnt 18 with totalCnt 30 leaves 12 unread in that class.
     */
    private int readCnt;
    private int totalCnt;
    /**
     * A nested list of the same type; for a student item it stays null unless set.
     */
    private List<MessageInfoBen> studentList;
    private String fullname;
    /**
     * A string, not a boolean: compare it with "1".
     */
    private String isRead;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public List<MessageInfoBen> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<MessageInfoBen> studentList) {
        this.studentList = studentList;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
