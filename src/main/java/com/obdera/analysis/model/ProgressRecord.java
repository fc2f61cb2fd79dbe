/*
 * Holds one learner's progress on a lesson: student, course, lesson and chapter names, a finished
 * flag, study days, total and watched seconds, play count, a progress percent, and first and last
 * watch times. All twelve fields are Strings with a getter and setter, and all start null. No
 * method derives a field, so the progress percent is not computed from watched and total seconds,
 * and finished is not inferred from either.
 */
package com.obdera.analysis.model;

/**
 * 学习进度
 *
 */
public class ProgressRecord {
    /**
     * 学员姓名
     */
    private String studentName;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 课时名称
     */
    private String lessonName;
    /**
     * 章节名称
     */
    private String chapterName;
    /**
     * 是否完成
     */
    private String finished;
    /**
     * 学习天数
     */
    private String studyDays;
    /**
     * 观看总时长
     */
    private String totalSeconds;
    /**
     * 观看时长
     */
    private String watchedSeconds;
    /**
     * 播放数
     */
    private String playCount;
    /**
     * 进度百分比
     */
    private String progressPercent;
    /**
     * 最后一次学习时间
     */
    private String lastWatchTime;
    /**
     * 第一次学习时间
     */
    private String FirstWatchTime;

    public String getStudentName() {
        return studentName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getStudyDays() {
        return studyDays;
    }

    /**
     * Seconds by name only; the getter returns the stored string, or null if it was never set.
     */
    public String getTotalSeconds() {
        return totalSeconds;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getFirstWatchTime() {
        return FirstWatchTime;
    }

    public String getProgressPercent() {
        return progressPercent;
    }

    public String getFinished() {
        return finished;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getWatchedSeconds() {
        return watchedSeconds;
    }

    public String getLastWatchTime() {
        return lastWatchTime;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setStudyDays(String studyDays) {
        this.studyDays = studyDays;
    }

    public void setTotalSeconds(String totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    /**
     * Assigns without this. because the field name FirstWatchTime differs in case from the
     * parameter firstWatchTime, so the parameter does not shadow the field.
     */
    public void setFirstWatchTime(String firstWatchTime) {
        FirstWatchTime = firstWatchTime;
    }

    /**
     * Stored as given, so "50", "50%" and "0.5" are all accepted alike, since no parsing or range
     * check runs.
     */
    public void setProgressPercent(String progressPercent) {
        this.progressPercent = progressPercent;
    }

    /**
     * Finished is text rather than a boolean, so any value is accepted.
     */
    public void setFinished(String finished) {
        this.finished = finished;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setWatchedSeconds(String watchedSeconds) {
        this.watchedSeconds = watchedSeconds;
    }

    public void setLastWatchTime(String lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }
}
