/*
 * Carries one advertisement record as plain values: two time strings, target and image links, an
 * icon link, a school key and an integer key. Each value can be read through its public field or
 * through the matching getter and setter, and both paths touch the same field.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so adding, removing or
 * retyping a field stops earlier serialized copies from loading.
 */
public class AdvertObj implements Serializable {
    public String endTime;
    public String goUrl;
    public String imgUrl;
    public String schoolID;
    public String startTime;
    public String iconUrl;
    /**
     * An int, so a record whose key was never set reads 0 rather than null.
     */
    public int adsID;

    public int getAdsID() {
        return adsID;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAdsID(int adsID) {
        this.adsID = adsID;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "AdvertObj{" +
                "endTime='" + endTime + '\'' +
                ", goUrl='" + goUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", schoolID='" + schoolID + '\'' +
                ", startTime='" + startTime + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", adsID=" + adsID +
                '}';
    }
}
