/*
 * Holds one question record as flat values, with a getter and setter for each and no logic between
 * them: type codes, ids, text, answer and analysis, ordering, scores and a time limit. The ids,
 * the sequence and the counts are kept as strings, while the scores and the minute limit are ints.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * 描述:试题-题对象
 */
public class CommonRecordQuestion implements Serializable {
    /**
     * Fixed at 1, so serialized copies keep loading after changes that Java serialization
     * tolerates, such as an added field; removing or retyping a field still breaks them.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 试题类型代码
     */
    private String quesType;
    /**
     * 每道题的ID
     */
    private String questionID;
    /**
     * 每道题的题干
     */
    private String content;
    /**
     * 试题答案分析
     */
    private String analysis;
    /**
     * 题目样式
     */
    private String quesViewType;
    /**
     * 显示顺序号
     */

    private String sequence;
    /**
     * An int alongside score; both read 0 when never set, so 0 cannot tell an unset value from a
     * real zero.
     */
    private int splitCore;

    private int score;
    /**
     * 学生作答的单题结果记录 主键
     */
    private String paperScoreID;
    /**
     * 父级题目ID
     */
    private String parentID;
    /**
     * 阅卷老师ID
     */
    private String sceneTeachUserID;
    /**
     * Minutes as an int, 0 when unset.
     */
    private int limitMinute;
    /**
     * Kept as a string, like quesCount, so any arithmetic on it needs parsing first.
     */
    private String quesRight;
    private String quesCount;
    /**
     * 题型名称
     */
    private String viewTypeName;
    /**
     * 正确答案
     */
    private String rightAnswer;
    /**
     * 作业曲线主键
     */

    private String workCurveID;
    /**
     * 章节知识点测试ID
     */

    private String pointTestID;

    public String getAnalysis() {
        return analysis;
    }

    public String getContent() {
        return content;
    }

    public int getLimitMinute() {
        return limitMinute;
    }

    public String getPaperScoreID() {
        return paperScoreID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getPointTestID() {
        return pointTestID;
    }

    public String getQuesCount() {
        return quesCount;
    }

    public String getQuesRight() {
        return quesRight;
    }

    public String getQuesType() {
        return quesType;
    }

    public String getQuesViewType() {
        return quesViewType;
    }

    public String getQuestionID() {
        return questionID;
    }

    /**
     * Returns the stored answer text as given; no comparison with a user answer happens here.
     */
    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getSceneTeachUserID() {
        return sceneTeachUserID;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the order value as a string, so sorting by it compares text: "10" sorts before "9"
     * unless both are parsed to numbers.
     */
    public String getSequence() {
        return sequence;
    }

    public int getSplitCore() {
        return splitCore;
    }

    public String getViewTypeName() {
        return viewTypeName;
    }

    public String getWorkCurveID() {
        return workCurveID;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLimitMinute(int limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    /**
     * Nothing checks that parentID names an existing question; a null or empty value is stored
     * unchanged.
     */
    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setPointTestID(String pointTestID) {
        this.pointTestID = pointTestID;
    }

    public void setQuesCount(String quesCount) {
        this.quesCount = quesCount;
    }

    public void setQuesRight(String quesRight) {
        this.quesRight = quesRight;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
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

    public void setSceneTeachUserID(String sceneTeachUserID) {
        this.sceneTeachUserID = sceneTeachUserID;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSplitCore(int splitCore) {
        this.splitCore = splitCore;
    }

    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    public void setWorkCurveID(String workCurveID) {
        this.workCurveID = workCurveID;
    }
}
