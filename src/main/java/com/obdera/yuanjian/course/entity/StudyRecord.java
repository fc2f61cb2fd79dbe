/*
 * Serializable record of five string values with plain getters and setters; nothing is checked or
 * derived, so every value starts null and reads back exactly as last set.
 */
package com.obdera.yuanjian.course.entity;

import java.io.Serializable;

/**
 * The video the user watched last: courseware, its address and name, and the video.
 */
public class StudyRecord implements Serializable {

    /**
     * cwID and cwareID are stored separately with their own accessors; nothing here ties one to
     * the other.
     */
    private String cwID;
    private String cwareID;
    private String cwareName;
    private String cwareUrl;
    private String videoID;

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

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

}
