/*
 * Describes one video and its place in a course: IDs and names for the video, chapter, course and
 * teacher, video and cover URLs, start and end points, duration, play and watch counts, quality,
 * speed and subtitle language. All eighteen String fields start null and have a getter and setter
 * that store and return values unchanged. No field is derived from another, so the duration is not
 * computed from start and end, and the two counts are kept separately.
 */
package com.obdera.analysis.model;

/**
 * 视频信息
 *
 */
public class VideoInfo {
    /**
     * 视频id
     */
    private String videoId;
    /**
     * 视频名称
     */
    private String videoName;
    /**
     * 章节id
     */
    private String chapterId;
    /**
     * 章节名称
     */
    private String chapterName;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 教师名称
     */
    private String teacherName;
    /**
     * 视频位置地址
     */
    private String videoUrl;
    /**
     * 视频封面地址
     */
    private String coverUrl;
    /**
     * 教师id
     */
    private String teacherId;
    /**
     * 起始时间点
     */
    private String startTime;
    /**
     * 结束时间点
     */
    private String endTime;
    /**
     * 视频时长
     */
    private String duration;
    /**
     * Play count is stored and read apart from watchCount, and nothing here keeps the two in step.
     */
    private String playCount;
    /**
     * 观看次数
     */
    private String watchCount;
    /**
     * 清晰度
     */
    private String quality;
    /**
     * 播放速度
     */
    private String speed;
    /**
     * 字幕语言
     */
    private String subtitle;

    /**
     * Speed is text, so a value such as "1.5" or "1.5x" is stored as given with no parsing.
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    /**
     * End and start points are set separately, and nothing checks that end comes after start.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns the stored URL string as is; no decoding or validation happens on read or write.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDuration() {
        return duration;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Returns null until setPlayCount is called.
     */
    public String getPlayCount() {
        return playCount;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Teacher ID and teacher name are independent, so one may be set while the other is still
     * null.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getWatchCount() {
        return watchCount;
    }


    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
