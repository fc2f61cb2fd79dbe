/*
 * Extends MessagePresenter with one list of Question2 objects, which its getter and setter store
 * and return by reference.
 */
package com.obdera.yuanjian.exam.entity;

import com.obdera.yuanjian.scene.model.base.MessagePresenter;
import com.obdera.yuanjian.homework.entity.Question2;

import java.util.List;

/**
 * 课堂测试考试场景
 */

public class LessonTestExamScene extends MessagePresenter{
    /**
     * null until setQuestionList is called.
     */
    private List<Question2> questionList;

    public List<Question2> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question2> questionList) {
        this.questionList = questionList;
    }
}
