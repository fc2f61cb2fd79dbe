/*
 * Serializable, read-only form of one option in an answer record. Unlike QuestionOption, it names
 * the id field questionID and has no setters or update time.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * 作答记录中题目的一个选项
 */
public class QuestionOptionListObj implements Serializable {
    private String questionID;
    private String quesOption;
    private String quesValue;
    private String sequence;

    public String getQuestionID() {
        return questionID;
    }

    public String getQuesOption() {
        return quesOption;
    }

    public String getQuesValue() {
        return quesValue;
    }

    public String getSequence() {
        return sequence;
    }
}
