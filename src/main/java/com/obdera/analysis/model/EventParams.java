/*
 * Mutable record of one event's details: type, time, user name, course and lesson IDs, extra data,
 * remark, playback position, duration and source, all Strings that start null. Each of the ten
 * fields has a getter and a setter that store and return the reference unchanged. Fields are
 * declared both before and after the getters, which has no effect on behavior.
 */
package com.obdera.analysis.model;

/**
 * 事件详细信息
 *
 */
public class EventParams {

    /**
     * 事件类型
     */
    private String eventType;
    /**
     * 事件发生时间
     */
    private String timestamp;
    /**
     * User name and course ID work like the other fields: plain text that defaults to null and is
     * read back exactly as set.
     */
    private String userName;
    private String courseId;

    public String getExtra() {
        return extra;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getRemark() {
        return remark;
    }

    public String getPosition() {
        return position;
    }

    public String getSource() {
        return source;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Duration and position are text, so no unit is enforced, and both return null until set.
     */
    public String getDuration() {
        return duration;
    }

    /**
     * 额外参数
     */
    private String extra;

    /**
     * 讲次编号
     */
    private String lessonId;

    /**
     * 备注
     */
    private String remark;
    /**
     * 当前播放位置
     */
    private String position;
    /**
     * 停留时长
     */
    private String duration;
    /**
     * 来源
     */
    private String source;


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
