/*
 * Models one student in the online sign-in lists, ordered by rn through compareTo. setUserID also
 * sets the mine flag when the id matches the current uid from PageExtra, ignoring case;
 * StudentGridAdapter uses that flag to highlight the user's own cell. setUserID never clears the
 * flag, so only setMine(false) turns it off again.
 */
package com.obdera.yuanjian.sign.entity;

import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * 本类描述了学生(在线签到时，点击切换签到状态的学生)
 */
public class Student implements Comparable {
    private String userID;
    /**
     * Boxed Integer, while getRn and setRn use int, so rn has to be set before getRn or compareTo
     * is called.
     */
    private Integer rn;
    private String fullname;

    /**
     * 性别
     */
    private String sex;
    private String classID;
    private String className;

    /**
     * False by default; set true by setUserID for the current user, or by setMine.
     */
    private boolean mine = false;

    /**
     * 课程ID
     */
    private String syllabusID;

    private String iconurl;

    @Override
    public int compareTo(Object o) {
        return rn.compareTo(((Student) o).getRn());
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getFullname() {
        return fullname;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getRn() {
        return rn;
    }

    public String getSex() {
        return sex;
    }

    public String getSyllabusID() {
        return syllabusID;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isMine() {
        return mine;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSyllabusID(String syllabusID) {
        this.syllabusID = syllabusID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
        // userID must be non-null; case is ignored, so "AB12" matches a uid of "ab12".
        if(userID.equalsIgnoreCase(PageExtra.getUid())) {
            mine = true;
        }
    }

    @Override
    public String toString() {
        return "Student{" +
                "userID='" + userID + '\'' +
                ", rn=" + rn +
                ", fullname='" + fullname + '\'' +
                ", mine=" + mine +
                ", sex='" + sex + '\'' +
                ", classID='" + classID + '\'' +
                ", className='" + className + '\'' +
                ", syllabusID='" + syllabusID + '\'' +
                '}';
    }
}
