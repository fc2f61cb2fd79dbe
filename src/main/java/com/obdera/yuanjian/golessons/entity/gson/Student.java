/*
 * Holds one student's record: identity and class details, name and icon, a grade flag, a commit
 * time, a score, a number and a coin value. Every field but isGrade is a String stored as set.
 * isGrade is an int, so it reads 0, not null, until setIsGrade is called.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

public class Student implements Serializable {

    private String iconurl;
    private String classID;
    /**
     * username and fullname are separate fields; toString prints both, and nothing here fills one
     * from the other.
     */
    private String username;
    private String className;
    private String userID;
    private String fullname;
    /**
     * The only primitive field. An unset value is 0, which cannot be told apart from an explicit
     * 0.
     */
    private int isGrade;
    private String commitTime;
    /**
     * Score stays text, so ordering students by score needs parsing. A plain String comparison
     * would put "10" before "9".
     */
    private String score;
    private String userNo;
    private String getCoins;

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGetCoins() {
        return getCoins;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getIsGrade() {
        return isGrade;
    }

    public String getScore() {
        return score;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUsername() {
        return username;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGetCoins(String getCoins) {
        this.getCoins = getCoins;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setIsGrade(int isGrade) {
        this.isGrade = isGrade;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Prints every field, with each String quoted, isGrade unquoted, and unset Strings shown as
     * null.
     */
    @Override
    public String toString() {
        return "Student{" +
                "iconurl='" + iconurl + '\'' +
                ", classID='" + classID + '\'' +
                ", username='" + username + '\'' +
                ", className='" + className + '\'' +
                ", userID='" + userID + '\'' +
                ", fullname='" + fullname + '\'' +
                ", isGrade=" + isGrade +
                ", commitTime='" + commitTime + '\'' +
                ", score='" + score + '\'' +
                ", userNo='" + userNo + '\'' +
                ", getCoins='" + getCoins + '\'' +
                '}';
    }

}
