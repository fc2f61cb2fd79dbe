/*
 * Models one question to be answered: its content, options, correct and user answers, scores and
 * the parent question's ID. Questions sort by showSerialNum. The options are a static nested type,
 * so they can be created without an outer question.
 */
package com.obdera.yuanjian.question.bean;

import java.util.Comparator;
import java.util.List;

/**
* 代做试题
*
*/

public class StuCommonQuestion implements Comparator<StuCommonQuestion> {
    public String analysis;
    /**
     * 试题答题结果
     */
    public int ansResult;
    /**
     * 答案
     */
    public String answer;

    public String content;
    public String createTime;
    /**
     * 答题时间
     */
    public String limitMinute;
    /**
     * 定位
     */
    public String locationDesc;
    /**
     * 父试题ID
     */
    public int parentID;
    /**
     * 试题答题结果
     */
    public String quesRight;
    /**
     * 试题类型 问答、简单...
     */
    public int quesTypeID;
    /**
     * 试题类型 问答、简单...
     */
    public int quesViewType;
    public int questionID;
    /**
     * 答案选项
     */
    public List<QuestionOption> questionOptionList;
    /**
     * 正确答案
     */
    public String rightAnswer;
    /**
     * 试题题目分数
     */
    public double score;
    /**
     * 显示序号 用来排序
     */
    public int showSerialNum;
    /**
     * 子题分数
     */
    public double splitScore;
    /**
     * 用户答案
     */
    public String userAnswer;
    /**
     * 用户分数
     */
    public double userScore;

    /**
     * 试题类型 问答、简单...
     */
    public String viewTypeName;

    /**
     * Static nested, unlike the Option inner classes in the other beans, so no outer
     * StuCommonQuestion is needed to build one.
     */
    public static class QuestionOption {
        public String quesOption;
        public String quesValue;
        public int questionID;
        public int sequence;
    }


    /**
     * Sorts by showSerialNum ascending: 2 against 7 gives -5. The fields of this are never read,
     * so any instance can serve as the comparator.
     */
    @Override
    public int compare(StuCommonQuestion o1, StuCommonQuestion o2) {
        return (o1.showSerialNum - o2.showSerialNum);
    }


}
