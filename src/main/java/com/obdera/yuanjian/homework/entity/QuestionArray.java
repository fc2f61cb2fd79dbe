/*
 * Locates one question within a paper by its ID, its part name and three indexes, and doubles as a
 * Comparator that orders such entries by childIndex. The comparator reads only its two arguments,
 * so any instance, even an empty one, can be passed where a Comparator<QuestionArray> is wanted.
 */
package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;
import java.util.Comparator;

public class QuestionArray implements Serializable, Comparator<QuestionArray> {

    private String questionId;
    /**
     * quesTypeId has only a setter in this class; toString prints it.
     */
    private int quesTypeId;
    private String partName;
    /**
     * questionIndex, partIndex and childIndex default to 0 until set; compare looks only at
     * childIndex.
     */
    private int questionIndex;
    private int partIndex;
    private int childIndex;

    @Override
    public String toString() {
        return "QuestionArray{" +
                "questionId='" + questionId + '\'' +
                ", quesTypeId=" + quesTypeId +
                ", partName='" + partName + '\'' +
                ", questionIndex=" + questionIndex +
                ", partIndex=" + partIndex +
                ", childIndex=" + childIndex +
                '}';
    }
    public int getChildIndex() {
        return childIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    /** the type name is the name of the part the question stands in */
    public void setQuesTypeName(String quesTypeName) {
        // Shares partName with setPartName, so whichever of the two runs last decides the value.
        this.partName = quesTypeName;
    }

    public void setQuesTypeID(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    @Override
    public int compare(QuestionArray paperDetail1,
                       QuestionArray paperDetail2) {
        // Ascending by childIndex: child 3 against child 1 gives 2, so child 1 comes first; equal
        // indexes compare as 0 whatever their other fields hold.
        return paperDetail1.getChildIndex() - paperDetail2.getChildIndex();
    }
}
