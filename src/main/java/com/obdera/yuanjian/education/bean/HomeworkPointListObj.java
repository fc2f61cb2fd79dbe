/*
 * Holds one row of the homework scoring list: the work, the student's ID, name, class and avatar,
 * the submission status, the scoring method and the score. All eight values are strings with
 * getters only, and nothing in this class sets them. Any numeric use of status or score therefore
 * means parsing them at the caller.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 学生作业评分列表的一项：学生、班级、头像、提交状态（"1"已交 "0"未交）、评分方式和分数
 */
public class HomeworkPointListObj {

    private String workID;
    private String uid;
    private String fullname;
    private String className;
    private String iconurl;
    private String status;
    private String scoreType;
    private String score;

    public String getWorkID() {
        return workID;
    }

    public String getUid() {
        return uid;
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

    public String getStatus() {
        return status;
    }

    public String getScoreType() {
        return scoreType;
    }

    public String getScore() {
        return score;
    }
}
