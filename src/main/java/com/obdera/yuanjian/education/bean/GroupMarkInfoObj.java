/*
 * Read-only view of four string values: there are getters but no setters or constructor, so
 * nothing in this class assigns them.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 组评分对象："1"需要评分；奖励分、分值和评分方式（"1"-"4"）
 */
public class GroupMarkInfoObj implements Serializable {

    /**
     * A fixed version id keeps serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String isScore;
    private String awardScore;
    private String score;
    private String scoreType;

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
}
