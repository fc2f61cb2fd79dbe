/*
 * Serializable option of the exam question a FAQ cites.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 答疑所关联试题的一个选项
 */
public class DetialQuesOption implements Serializable {
    private String questionID;
    private String quesOption;
    /**
     * OptionAdapter shows this label before a dot and the option text.
     */
    private String quesValue;
    /**
     * Held as text, and FaqDatabase orders and matches options by it as text.
     */
    private String sequence;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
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
}
