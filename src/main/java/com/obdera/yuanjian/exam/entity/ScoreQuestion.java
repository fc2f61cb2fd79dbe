/*
 * Holds one question entry of a submitted attempt, the element type of PaperScore's question list.
 * It stores ids, type code, quesTime, scores, answers, and the isAnswer and isView values, all as
 * Strings. It is serializable so it can be written inside a serialized PaperScore, and it has no
 * toString.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

public class ScoreQuestion implements Serializable {
    /**
     * Fixed serialization id. Changing it stops earlier serialized instances, including those
     * nested in a PaperScore, from deserializing.
     */
    private static final long serialVersionUID = 1;
    /**
     * isAnswer and isView are Strings, not booleans, so a check must compare text with equals. An
     * unset value is null rather than false.
     */
    private String isAnswer;
    private String isView;
    private String parentID;
    private String quesTime;
    private String quesViewType;
    private String questionID;
    private String rightAnswer;
    private String score;
    private String splitScore;
    private String userAnswer;

    public String getIsAnswer() {
        return this.isAnswer;
    }

    public String getIsView() {
        return this.isView;
    }

    public String getParentID() {
        return this.parentID;
    }

    public String getQuesTime() {
        return this.quesTime;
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

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setQuesTime(String quesTime) {
        this.quesTime = quesTime;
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
}
