/*
 * Holds a finished homework record: a workCurveID and its question list. Each question keeps the
 * correct answer, the user's answer, the result and scores, so answers can be shown after
 * submission. Questions sort by relOrder through a compare method on the question type.
 */
package com.obdera.yuanjian.question.bean;

import java.util.Comparator;
import java.util.List;

/**
 * 作业记录
 */

public class StuHomeWorkRecord {
    /**
     * 试题列表
     */
    public List<Question> quesList;

    public int workCurveID;

    /**
     * compare ignores this and orders its two arguments by relOrder ascending: 4 against 1 gives
     * 3, so the question with relOrder 1 comes first.
     */
    public class Question implements Comparator<Question> {
        /**
         * 答案解析
         */
        public String analysis;

        /**
         * An int result kept next to quesRight, which is also an int. The two are separate fields
         * with no code linking them.
         */
        public int ansResult;

        /**
         * 题目标题
         */
        public String content;

        /**
         * 答题时间
         */
        public int limitMinute;

        /**
         * 答案列表
         */
        public List<Option> optionList;

        /**
         * 父试题id
         */
        public int parentID;
        public int quesCount;

        /**
         * 试题答题结果
         */
        public int quesRight;


        /**
         * 智能作业中的试题类型
         */
        public int quesType;

        /**
         * 试题类型
         */
        public int quesViewType;
        /**
         * 试题id
         */
        public int questionID;
        /**
         * 顺序
         */
        public int relOrder;
        /**
         * 正确答案
         */
        public String rightAnswer;
        /**
         * 题目分数
         */
        public double score;
        /**
         * 分数
         */
        public double splitScore;

        /**
         * 用户答案
         */
        public String userAnswer;


        /**
         * 试题类型
         */
        public String viewTypeName;

        @Override
        public int compare(Question o1, Question o2) {
            return o1.relOrder - o2.relOrder;
        }

        /**
         * Option is a non-static inner class, so each one needs an enclosing Question.
         */
        public class Option{
            public String quesOption;
            public String quesValue;
            public int questionID;
            public int sequence;
        }
    }

}
