/*
 * Holds a homework setup: score, scoring method and whether images or voice may be handed in, all
 * as read-only strings that can be passed through Java serialization.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 作业信息对象：分值、评分方式，是否可交图片/语音（"1"可以）
 */
public class WorkInfoObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String score;
    private String scoreType;
    private String isImage;
    private String isVoice;

    public String getScore() {
        return score;
    }

    public String getScoreType() {
        return scoreType;
    }

    public String getIsImage() {
        return isImage;
    }

    public String getIsVoice() {
        return isVoice;
    }
}
