/*
 * Holds the result of one exam record: per-question analysis and the user's chosen options as two
 * lists, plus the record ID, score figures and time spent. Unlike every response class that
 * extends BaseResp, it declares its own code and msg, with code as a String instead of an int, so
 * it cannot be handled as a BaseResp. Fields are public and also wrapped by getter/setter pairs.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.exam.entity.QuestionInfoListObj;
import com.obdera.yuanjian.exam.entity.QuestionOptionListObj;

import java.util.List;

/**
 * Does not implement Serializable, unlike BaseResp and its subclasses.
 */
public  class QuestionRecordResp {


    /**
     *  获取解析信息
     */
    public List<QuestionInfoListObj> questionInfoList;
    /**
     * 获取用户选项
     */
    public List<QuestionOptionListObj> questionOptionList;
    /**
     * 考试记录id
     */
    public int paperRecordID;

    /**
     * Text code, so comparisons need equals rather than ==.
     */
    public String code;

    public String msg;

    /**
     * Scores are floats, so a value such as 85.5 keeps its fraction; the class never derives
     * totalScore from mainScore and secondScore, and each is set on its own.
     */
    public float mainScore;

    /**
     * Stored as given; nothing here fixes whether it is a 0–1 fraction or a percentage.
     */
    public float rightRate;

    public float  secondScore;

    public float totalScore;

    /**
     * Held as a long; this class sets no time unit.
     */
    public long spendTime;

    public List<QuestionInfoListObj> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<QuestionInfoListObj> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }

    public List<QuestionOptionListObj> getQuestionOptionList() {
        return questionOptionList;
    }

    public void setQuestionOptionList(List<QuestionOptionListObj> questionOptionList) {
        this.questionOptionList = questionOptionList;
    }

    /**
     * Primitive int, so a record ID that was never set reads as 0 rather than null.
     */
    public int getPaperRecordID() {
        return paperRecordID;
    }

    public void setPaperRecordID(int paperRecordID) {
        this.paperRecordID = paperRecordID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public float getMainScore() {
        return mainScore;
    }

    public void setMainScore(float mainScore) {
        this.mainScore = mainScore;
    }

    public float getRightRate() {
        return rightRate;
    }

    public void setRightRate(float rightRate) {
        this.rightRate = rightRate;
    }

    public float getSecondScore() {
        return secondScore;
    }

    public void setSecondScore(float secondScore) {
        this.secondScore = secondScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public long getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    @Override
    public String toString() {
        // Nested lists print through their elements' own toString.
        return "QuestionRecordResp{" +
                "questionInfoList=" + questionInfoList +
                ", questionOptionList=" + questionOptionList +
                ", paperRecordID=" + paperRecordID +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", mainScore=" + mainScore +
                ", rightRate=" + rightRate +
                ", secondScore=" + secondScore +
                ", totalScore=" + totalScore +
                ", spendTime=" + spendTime +
                '}';
    }
}
