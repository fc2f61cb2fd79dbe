/*
 * Carries the outcome of one answered question: ids for the user, paper score, question and
 * related records, the user's answer and score, and an int result code. It is serializable but has
 * no toString, so printing it shows only the class name and hash code.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

public class RecordResult implements Serializable {
    /**
     * Fixed serialization id. Changing it breaks reading of previously serialized instances.
     */
    private static final long serialVersionUID = 1;
    /**
     * answerResult is the only int field, so an unset result reads as 0, while every unset String
     * field reads as null.
     */
    private int answerResult;
    private String paperScoreID;
    private String pointTestID;
    private String questionID;
    private String sceneTeachUserID;
    private String userAnswer;
    private String userID;
    /**
     * userScore is a String here but a float in QuestionInfoListObj, so moving a score between
     * them needs parsing.
     */
    private String userScore;
    private String workCurveID;

    public int getAnswerResult() {
        return this.answerResult;
    }

    public String getPaperScoreID() {
        return this.paperScoreID;
    }

    public String getPointTestID() {
        return this.pointTestID;
    }

    public String getQuestionID() {
        return this.questionID;
    }

    public String getSceneTeachUserID() {
        return this.sceneTeachUserID;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUserScore() {
        return this.userScore;
    }

    public String getWorkCurveID() {
        return this.workCurveID;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public void setPointTestID(String pointTestID) {
        this.pointTestID = pointTestID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setSceneTeachUserID(String sceneTeachUserID) {
        this.sceneTeachUserID = sceneTeachUserID;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public void setWorkCurveID(String workCurveID) {
        this.workCurveID = workCurveID;
    }
}
