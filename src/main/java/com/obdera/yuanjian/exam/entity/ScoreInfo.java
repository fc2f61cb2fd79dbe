/*
 * Holds one stored score record for a user and a paper, with all ten fields kept as Strings. It
 * also adds a static digit check for text values.
 */
package com.obdera.yuanjian.exam.entity;

public class ScoreInfo {
    private String createTime;
    private String cwID;
    private String paperID;
    private String paperScore;
    private String paperScoreID;
    private String paperViewID;
    private String siteCourseID;
    private String spendtime;
    private String totalScore;
    private String userID;


    /**
     * Walks the string from its last character to its first and returns false at the first
     * non-digit. So "123" gives true, while "1.5" and "-3" give false. Character.isDigit also
     * accepts non-ASCII digits such as full-width ones, and there is no length limit, so a true
     * result does not mean Integer.parseInt will succeed. A null argument throws
     * NullPointerException, and an empty string returns true because the loop never runs.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCwID() {
        return this.cwID;
    }

    public String getPaperID() {
        return this.paperID;
    }

    public String getPaperScore() {
        return this.paperScore;
    }

    public String getPaperScoreID() {
        return this.paperScoreID;
    }

    public String getPaperViewID() {
        return this.paperViewID;
    }

    public String getSiteCourseID() {
        return this.siteCourseID;
    }

    public String getSpendtime() {
        return this.spendtime;
    }

    public String getTotalScore() {
        return this.totalScore;
    }

    public String getUserID() {
        return this.userID;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setSpendtime(String spendtime) {
        this.spendtime = spendtime;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
