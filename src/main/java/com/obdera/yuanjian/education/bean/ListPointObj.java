/*
 * Holds a student in the scoring list with ID, name, class and avatar, all read-only, plus a score
 * that can be changed.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 评分列表的学生：学号、姓名、班级、头像和所给分数
 */
public class ListPointObj {

    private String studentID;
    private String fullname;
    private String className;
    private String iconurl;
    private String scoreContent;

    public String getStudentID() {
        return studentID;
    }

    public String getFullname() {
        return fullname;
    }

    public String getClassName() {
        return className;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getScoreContent() {
        return scoreContent;
    }

    /**
     * The only setter in the class, so the score is the one value that can change once an instance
     * exists.
     */
    public void setScoreContent(String scoreContent) {
        this.scoreContent = scoreContent;
    }
}
