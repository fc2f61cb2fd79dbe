/*
 * Serializable holder for one coin-detail row with eight String fields, each with a plain getter
 * and setter and no derived or computed values.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * Description : 学币实体类
 */
public class CoinDetailsBen implements Serializable {
    private String courseID;
    private String courseName;
    private String cwID;
    /**
     * Starts with a capital C while its accessors are getCwareID and setCwareID, so the setter
     * assigns it without this because its parameter differs only in case.
     */
    private String CwareID;
    /**
     * Rates and coin amounts are plain text, so any arithmetic or comparison on them needs the
     * caller to parse them first.
     */
    private String getCoinsRate;
    private String myCoins;
    /**
     * A String like the rest, so nothing here keeps it numeric or unique across rows.
     */
    private String row;
    private String totalCoins;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCwID() {
        return cwID;
    }

    public String getCwareID() {
        return CwareID;
    }

    public String getGetCoinsRate() {
        return getCoinsRate;
    }

    public String getMyCoins() {
        return myCoins;
    }

    public String getRow() {
        return row;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwareID(String cwareID) {
        CwareID = cwareID;
    }

    public void setGetCoinsRate(String getCoinsRate) {
        this.getCoinsRate = getCoinsRate;
    }

    public void setMyCoins(String myCoins) {
        this.myCoins = myCoins;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }
}
