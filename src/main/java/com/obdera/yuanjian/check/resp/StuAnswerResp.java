/*
 * Response type that carries the student's answer text, read-only through getUserAnswer.
 */
package com.obdera.yuanjian.check.resp;

/**
 * 学生已提交的答案
 */
public class StuAnswerResp extends BaseResp {
    private String userAnswer;

    public String getUserAnswer() {
        return userAnswer;
    }
}
