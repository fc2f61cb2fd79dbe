/*
 * Plain serializable record of one option row. Each field has a getter and a setter, with no
 * checks or conversions, and every value, including sequence and updateTime, is kept as a string.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * 题目的一个选项（qz_question_option）：quesValue 为选项字母，quesOption 为选项内容。
 */
public class QuestionOption implements Serializable {
    private String questionId;
    private String quesOption;
    private String quesValue;
    /**
     * Kept as a string, so comparing it compares text, not numbers: "10" orders before "2".
     */
    private String sequence;
    private String updateTime;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuesOption() {
        return quesOption;
    }

    public void setQuesOption(String quesOption) {
        this.quesOption = quesOption;
    }

    public String getQuesValue() {
        return quesValue;
    }

    public void setQuesValue(String quesValue) {
        this.quesValue = quesValue;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
