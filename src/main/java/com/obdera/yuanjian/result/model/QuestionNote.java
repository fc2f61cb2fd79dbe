/*
 * Serializable record of one answered question: the user's answer, the explanation, title,
 * sub-question content, subject and a record type. Only content and answer can be read back
 * through getters; explanation, title, subject and type have setters only.
 */
package com.obdera.yuanjian.result.model;

import java.io.Serializable;

/**
 * 单个答案的相关信息
 */
public class QuestionNote implements Serializable {
    private String answer;//我的答案
    private String explanation;//解析
    private String title;//标题
    private String content;//小题目
    private String subject;//科目

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    private String type;// 记录类型

    public void setType(String type) {
        this.type = type;
    }
}
