/*
 * Records one wrongly answered question as five strings: user, question and course keys, the
 * user's answer, and a source code.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * 描述:记录错题实体
 */
public class ErrorQuestion implements Serializable {
    /**
     * Fixed at 1, so adding fields does not break loading of earlier serialized copies.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 用户ID
     */
    private String userID;
    /**
     * 试题ID
     */
    private String questionID;
    /**
     * 课程ID
     */
    private String courseID;
    /**
     * 用户答案
     */
    private String userAnswer;
    /**
     * 错题来源，见 ErrorQuestionLocationDesc
     */
    private String locationDesc;

    public String getCourseID() {
        return courseID;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getUserID() {
        return userID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * Stores any string; nothing here limits it to the ErrorQuestionLocationDesc codes.
     */
    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    /**
     * The answer is kept as raw text, null included.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
