package com.obdera.yuanjian.prepare.entity;

import com.obdera.yuanjian.homework.entity.Option2;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷/投票中的一道题：type 1 单选，2 多选。
 */
public class Question implements Serializable {
    private String questionID;
    private String title;
    private int type;
    private int index;
    private List<Option2> options;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Option2> getOptions() {
        return options;
    }

    public void setOptions(List<Option2> options) {
        this.options = options;
    }
}
