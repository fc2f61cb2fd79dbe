/*
 * Pairs a question type id with its name, both Strings stored as given by plain setters.
 * QuestionInfoListObj keeps quesTypeID as an int, so matching the two needs parsing.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

public class QuestionTypeObj implements Serializable {
    private String quesTypeID;
    private String quesTypeName;

    public String getQuesTypeID() {
        return this.quesTypeID;
    }

    public String getQuesTypeName() {
        return this.quesTypeName;
    }

    public void setQuesTypeID(String quesTypeID) {
        this.quesTypeID = quesTypeID;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }

    public String toString() {
        return "QuestionTypeObj{quesTypeID='" + this.quesTypeID + '\'' + ", quesTypeName='" + this.quesTypeName + '\'' + '}';
    }
}
