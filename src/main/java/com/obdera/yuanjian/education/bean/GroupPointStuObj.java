/*
 * Pairs a student ID with a score string; the ID can only be set, while the score can be both set
 * and read.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 提交的一名学生的分数
 */
public class GroupPointStuObj {

    private String studentID;
    private String scoreContent;

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getScoreContent() {
        return scoreContent;
    }

    public void setScoreContent(String scoreContent) {
        this.scoreContent = scoreContent;
    }
}
