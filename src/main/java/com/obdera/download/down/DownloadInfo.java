/*
 * Holds the serializable description of a download that DownloadTask builds on. In the shown
 * controller only the index is read, and the paused flag is kept apart from DownloadTask's state
 * field, which the controller sets instead.
 */
package com.obdera.download.down;

import java.io.Serializable;

/**
 * What a download is about: its key, whether it is paused, and the labels the download server
 * asks for (title = school, remark = site, course id = user).
 */
public class DownloadInfo implements Serializable {

    /**
     * May be null, but then the controller never deduplicates the task and never reports it to its
     * listener.
     */
    private DownloadIndex index;
    private boolean paused;
    private String title;
    private String remark;
    private String courseId;

    public DownloadIndex getIndex() {
        return index;
    }

    public void setIndex(DownloadIndex index) {
        this.index = index;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
