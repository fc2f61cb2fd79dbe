/*
 * Holds one question as shown in a result or review view: text, images, correct and user answers,
 * scores and type codes. Most members are plain accessors that store and return values unchanged.
 * getUserAnswer is the exception: it normalizes line-break tags, fills in a placeholder for a
 * missing answer, and writes the result back into the field. The field's value therefore depends
 * on whether that getter has already been called.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionInfoListObj implements Serializable {
    private String analysis;
    private int ansResult;
    private String answer;
    /**
     * answerImages and askImages hold the lists exactly as set, with no copy, so a caller's later
     * changes to its own list show up here.
     */
    private List<String> answerImages;
    private List<String> askImages;
    private String content;
    /**
     * The scores are floats, so sums of many values can pick up binary rounding. For example,
     * adding 0.1f ten times does not give exactly 1.0f.
     */
    private float converScore;
    private String createTime;
    private int limitMinute;
    private int modifyStatus;
    private int optNum;
    /**
     * parentID is an int, so an unset value reads as 0. The String parentID in PaperQuestion and
     * RecordQuestion needs parsing to match it.
     */
    private int parentID;
    private List<Point> pointList;
    private float queScore;
    private int quesTypeID;
    private int quesViewType;
    private int questionID;
    private String rightAnswer;
    private float score;
    private float splitScore;
    private String userAnswer;
    private float userScore;
    private String viewTypeName;


    public String getAnalysis() {
        return this.analysis;
    }

    public int getAnsResult() {
        return this.ansResult;
    }

    public String getAnswer() {
        return this.answer;
    }

    public List<String> getAnswerImages() {
        return this.answerImages;
    }

    public List<String> getAskImages() {
        return this.askImages;
    }

    public String getContent() {
        return this.content;
    }

    public float getConverScore() {
        return this.converScore;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getLimitMinute() {
        return this.limitMinute;
    }

    public int getModifyStatus() {
        return this.modifyStatus;
    }

    public int getOptNum() {
        return this.optNum;
    }

    public int getParentID() {
        return this.parentID;
    }

    public List<Point> getPointList() {
        return this.pointList;
    }

    public float getQueScore() {
        return this.queScore;
    }

    public int getQuesTypeID() {
        return this.quesTypeID;
    }

    public int getQuesViewType() {
        return this.quesViewType;
    }

    public int getQuestionID() {
        return this.questionID;
    }

    public String getRightAnswer() {
        return this.rightAnswer;
    }

    public float getScore() {
        return this.score;
    }

    public float getSplitScore() {
        return this.splitScore;
    }

    public String getUserAnswer() {
        // Each of the three break spellings is replaced literally and case-sensitively. For
        // example, "a<br/>b</br>c" becomes "a\nb\nc", while "<BR>" stays as it is. Calling the
        // getter again changes nothing, since the result holds no tags.
        if (this.userAnswer != null) {
            // The converted text is stored back into the field. Later reads, including toString,
            // which reads the field directly, therefore see the converted value rather than what
            // setUserAnswer stored.
            this.userAnswer = this.userAnswer.replace("<br/>", "\n").replace("</br>", "\n").replace("<br />", "\n");
        } else {
            // A null answer is replaced with a fixed placeholder text. An empty string is not
            // null, so it comes back empty.
            this.userAnswer = "学生未作答";
        }
        return this.userAnswer;
    }

    public float getUserScore() {
        return this.userScore;
    }

    public String getViewTypeName() {
        return this.viewTypeName;
    }


    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnsResult(int ansResult) {
        this.ansResult = ansResult;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerImages(List<String> answerImages) {
        this.answerImages = answerImages;
    }

    public void setAskImages(List<String> askImages) {
        this.askImages = askImages;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConverScore(float converScore) {
        this.converScore = converScore;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLimitMinute(int limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setModifyStatus(int modifyStatus) {
        this.modifyStatus = modifyStatus;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setPointList(List<Point> pointList) {
        this.pointList = pointList;
    }

    public void setQueScore(float queScore) {
        this.queScore = queScore;
    }

    public void setQuesTypeID(int quesTypeID) {
        this.quesTypeID = quesTypeID;
    }

    public void setQuesViewType(int quesViewType) {
        this.quesViewType = quesViewType;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }

    /**
     * Stores the raw text. Conversion happens only later, in getUserAnswer, so toString before
     * that call shows the raw value or null.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    /**
     * Reads userAnswer straight from the field and skips the getter's conversion, so the output
     * can differ before and after the first getUserAnswer call.
     */
    public String toString() {
        return "QuestionInfoListObj{queScore=" + this.queScore + ", optNum=" + this.optNum + ", converScore=" + this.converScore + ", userAnswer='" + this.userAnswer + '\'' + ", limitMinute=" + this.limitMinute + ", questionID=" + this.questionID + ", quesTypeID=" + this.quesTypeID + ", splitScore=" + this.splitScore + ", content='" + this.content + '\'' + ", userScore=" + this.userScore + ", parentID=" + this.parentID + ", analysis='" + this.analysis + '\'' + ", answer='" + this.answer + '\'' + ", createTime='" + this.createTime + '\'' + ", ansResult=" + this.ansResult + ", quesViewType=" + this.quesViewType + ", viewTypeName='" + this.viewTypeName + '\'' + ", score=" + this.score + ", rightAnswer='" + this.rightAnswer + '\'' + ", modifyStatus=" + this.modifyStatus + ", askImages=" + this.askImages + ", answerImages=" + this.answerImages + ", pointList=" + this.pointList + '}';
    }
}
