/*
 * Holds a teacher-scoring setup (whether scoring is on, its value and method) as read-only
 * strings, and can be passed through Java serialization.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 教师打分对象：是否评分、分值和评分方式
 */
public class TeaMarkInfoObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String isScore;
    private String score;
    private String scoreType;

    public String getIsScore() {
        return isScore;
    }

    public String getScore() {
        return score;
    }

    public String getScoreType() {
        return scoreType;
    }
}
