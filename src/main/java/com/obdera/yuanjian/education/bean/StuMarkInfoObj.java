/*
 * Holds a student-scoring setup as five read-only strings, kept as text, and can be passed through
 * Java serialization.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 学生打分对象：是否评分、奖励分、分值、评分方式和打分学生类型（"1"-"3"）
 */
public class StuMarkInfoObj implements Serializable {

    /**
     * A fixed version ID, so serialized instances still match this class as long as its fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String isScore;
    private String awardScore;
    private String score;
    private String scoreType;
    private String stuType;

    public String getIsScore() {
        return isScore;
    }

    public String getAwardScore() {
        return awardScore;
    }

    public String getScore() {
        return score;
    }

    public String getScoreType() {
        return scoreType;
    }

    public String getStuType() {
        return stuType;
    }
}
