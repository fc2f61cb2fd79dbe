/*
 * Serializable value holder for one point test, inherited by ActivePointTest and PointTestItem.
 * Most accessors store and return a field as is. Three getters derive their answer instead:
 * getCwId falls back to cwareId, getSiteCourseId never returns null, and getTitle falls back to
 * pointName.
 */
package com.obdera.yuanjian.course.player.pointtest;

import java.io.Serializable;

/**
 * A test at a point of a video: from which second it opens (pointTestStartTime), where the video
 * goes back to when it is failed (backTime), how it opens (pointOpenType) and which courseware it
 * belongs to. Handed to the question page as the extra "pointTest".
 */
public class PointTestInfo implements Serializable {

    private String pointId;
    private String pointName;
    private String testId;
    /**
     * The open type is kept as a raw string; nothing here parses or checks it.
     */
    private String pointOpenType;
    /**
     * Plain ints default to 0, so an unset start time or back time reads as 0, not as missing.
     */
    private int pointTestStartTime;
    private int backTime;
    private String videoId;
    private String cwareConfig;
    private String cwId;
    private String cwareId;
    private String boardId;
    private String siteCourseId;
    private String title;
    /**
     * False until setTriggered(true) is called; PointTestItem reports this same flag as
     * isFinished.
     */
    private boolean triggered;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getPointOpenType() {
        return pointOpenType;
    }

    public void setPointOpenType(String pointOpenType) {
        this.pointOpenType = pointOpenType;
    }

    public int getPointTestStartTime() {
        return pointTestStartTime;
    }

    public void setPointTestStartTime(int pointTestStartTime) {
        this.pointTestStartTime = pointTestStartTime;
    }

    public int getBackTime() {
        return backTime;
    }

    public void setBackTime(int backTime) {
        this.backTime = backTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCwareConfig() {
        return cwareConfig;
    }

    public void setCwareConfig(String cwareConfig) {
        this.cwareConfig = cwareConfig;
    }

    /**
     * The courseware's cw id. The players hand it in by setCwareId (PointTestManager holds their cwId as its
     * cwareId, and CwareBoardQuery looks the board up by it), the question page and the hand-in read it here.
     */
    public String getCwId() {
        // Any non-null cwId wins, an empty string included; with cwId null the result is cwareId,
        // which may itself be null.
        return cwId != null ? cwId : cwareId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    /** "" while nobody names the course (the players set none): the hand-in sends it, and a request takes no null. */
    public String getSiteCourseId() {
        // Only null is replaced: a stored empty string or any other value is returned unchanged.
        return siteCourseId == null ? "" : siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    /** The question page's title: the point's name while nobody sets another (the players set none). */
    public String getTitle() {
        // An empty title counts as set and is returned; with both title and pointName null the
        // result is null.
        return title != null ? title : pointName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    /** same as getTestId */
    public String getTestID() {
        // Reads the same testId field, so setTestId changes what both getters return.
        return testId;
    }
}
