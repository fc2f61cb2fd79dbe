/*
 * Holds one answered question as a flat record of Strings: its id, type codes, parent id, score,
 * split score, and the user's and correct answers. Every accessor stores or returns its value
 * unchanged, and toString prints all eight fields.
 */
package com.obdera.yuanjian.exam.entity;

public class RecordQuestion {
    private String parentID;
    private String quesType;
    private String quesViewType;
    private String questionID;
    private String rightAnswer;
    /**
     * score and splitScore are Strings here but floats in QuestionInfoListObj. Copying between
     * them needs Float.parseFloat, which throws on null or non-numeric text.
     */
    private String score;
    private String splitScore;
    /**
     * Unlike in QuestionInfoListObj, the getter for this field returns userAnswer untouched, so
     * break tags stay and null stays null.
     */
    private String userAnswer;

    public String getParentID() {
        return this.parentID;
    }

    public String getQuesType() {
        return this.quesType;
    }

    public String getQuesViewType() {
        return this.quesViewType;
    }

    public String getQuestionID() {
        return this.questionID;
    }

    public String getRightAnswer() {
        return this.rightAnswer;
    }

    public String getScore() {
        return this.score;
    }

    public String getSplitScore() {
        return this.splitScore;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSplitScore(String splitScore) {
        this.splitScore = splitScore;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String toString() {
        return "RecordQuestion{questionID='" + this.questionID + '\'' + ", quesViewType='" + this.quesViewType + '\'' + ", quesType='" + this.quesType + '\'' + ", parentID='" + this.parentID + '\'' + ", score='" + this.score + '\'' + ", splitScore='" + this.splitScore + '\'' + ", userAnswer='" + this.userAnswer + '\'' + ", rightAnswer='" + this.rightAnswer + '\'' + '}';
    }
}
