/*
 * Holds four values (a name, an integer type, a video key and a cware key) behind getters and
 * setters, with a toString that prints all four.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the derived one changes whenever the fields change.
 */
public class BtnTwoObj implements Serializable{
    private String vbName;
    /**
     * An int, 0 when never set.
     */
    private int vbType;
    private String videoID;
    private String cwareID;

    public String getCwareID() {
        return cwareID;
    }

    public String getVbName() {
        return vbName;
    }

    public int getVbType() {
        return vbType;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setVbName(String vbName) {
        this.vbName = vbName;
    }

    public void setVbType(int vbType) {
        this.vbType = vbType;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    @Override
    public String toString() {
        return "BtnTwoObj{" +
                "vbName='" + vbName + '\'' +
                ", vbType=" + vbType +
                ", videoID='" + videoID + '\'' +
                ", cwareID='" + cwareID + '\'' +
                '}';
    }
}
