/*
 * Holds one question's result: the user's answer, the right answer, scores, analysis, placement in
 * a part and a correctness state. It is built either through the no-argument constructor and
 * setters or through the six-argument constructor. As a Parcelable it can travel in a Bundle or
 * Intent, but writeToParcel and CREATOR carry only six fields, quesTypeId, partIndex, questionId,
 * answer, analysis and content, in that fixed order. Every other field, such as userAnswer, score
 * or correctState, arrives as null, 0 or 0.0 on the receiving side.
 */
package com.obdera.yuanjian.homework.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResult implements Parcelable {
    private String userAnswer;//用户答案
    private int quesTypeId;
    private String remark;
    private int questionIndex;
    private String partName;
    private String answer;
    private String status;
    private int partIndex;
    private float score;
    private float splitScore;
    private String analysis;
    private String questionId;
    /**
     * content has no getter; it is set only by the six-argument constructor and read only by
     * writeToParcel.
     */
    private String content;

    /**
     * Needed for the setter-built path; the parcel path uses the six-argument constructor instead.
     */
    public QuestionResult() {
    }


    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * 题型ID
     */
    public int getQuesTypeId() {
        return quesTypeId;
    }

    public String getRemark() {
        return remark;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public String getPartName() {
        return partName;
    }

    public String getAnswer() {
        return answer;
    }

    public int getPartIndex() {
        return partIndex;
    }

    /**
     * 得分
     */
    public float getScore() {
        return score;
    }

    public float getSplitScore() {
        return splitScore;
    }

    /**
     * 试题解析
     */
    public String getAnalysis() {
        return analysis;
    }

    public String getQuestionId() {
        return questionId;
    }

    // ---------------"将要set的数据"------------------

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }


    public void setQuesTypeId(int quesTypeID) {
        this.quesTypeId = quesTypeID;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    // Kept for the exam screens: the paper's right answer, the question type, the record the
    // answer belongs to, and whether it was right (1) or wrong (0).
    private String rightAnswer;
    private int quesType;
    private String recordId;
    /**
     * Set through setIsRight and read through getCorrectState; the value is stored as passed, with
     * no range check.
     */
    private int correctState;

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setQuesType(int quesType) {
        this.quesType = quesType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setIsRight(int isRight) {
        this.correctState = isRight;
    }

    public int getCorrectState() {
        return correctState;
    }

    // the parent question, view type and score got of a stored question's answer (StoreExamActivity)
    private String parentID;
    private String quesViewType;
    /**
     * userScore is text, separate from the float score and splitScore fields.
     */
    private String userScore;

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getQuesViewType() {
        return quesViewType;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    //Parcelable
    public static final Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {

        @Override
        public QuestionResult[] newArray(int size) {
            // Allocates the array Android asks for, with every slot null.
            return new QuestionResult[size];
        }

        @Override
        public QuestionResult createFromParcel(Parcel source) {
            // Java evaluates these reads left to right, so they take the values in exactly the
            // order writeToParcel wrote them: two ints, then four strings matching the
            // constructor's parameters.
            return new QuestionResult(source.readInt(), source.readInt(),
                    source.readString(), source.readString(),
                    source.readString(), source.readString());
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR; swapping two writes of the
        // same kind, such as answer and analysis, would put each value into the other's field with
        // no error.
        dest.writeInt(quesTypeId);
        dest.writeInt(partIndex);
        dest.writeString(questionId);
        dest.writeString(answer);
        dest.writeString(analysis);
        dest.writeString(content);
    }

    /**
     * Used by CREATOR; fields outside these six keep their defaults.
     */
    public QuestionResult(int quesTypeId, int partIndex, String questionId,
                          String answer, String analysis,
                          String content) {
        this.quesTypeId = quesTypeId;
        this.partIndex = partIndex;
        this.questionId = questionId;
        this.answer = answer;
        this.analysis = analysis;
        this.content = content;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

}
