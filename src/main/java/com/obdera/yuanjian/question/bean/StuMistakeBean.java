/*
 * Holds a course's list of wrongly answered questions, with an end-row value. Each question
 * carries content, options, answers, the result and scores, and can serve as a comparator that
 * orders by relOrder. This mirrors the collected-question bean, without its user and chapter
 * fields.
 */
package com.obdera.yuanjian.question.bean;

import java.util.Comparator;
import java.util.List;

public class StuMistakeBean {
    /**
     * 课程ID
     */
    public String courseID;
    /**
     * An int value whose meaning no code here shows. It sits beside the list and is not derived
     * from it.
     */
    public int endRow;
    /**
     * 错误题目列表
     */
    public List<ErrorQurs> errorQursList;

    /**
     * compare reads only its arguments and orders them by relOrder ascending: 10 against 2 gives
     * 8, so 2 sorts first.
     */
    public class ErrorQurs implements Comparator<ErrorQurs> {
        /**
         * 答案解析
         */
        public String analysis;
        /**
         * 题目内容
         */
        public String content;
        /**
         * 建议答题时间
         */
        public int limitMinute;
        public String locationDesc;

        /**
         * 答案list
         */
        public List<Option> optionList;
        /**
         * 父id
         */
        public int parentID;
        /**
         * 子题总数
         */
        public int quesCount;

        /**
         * 答题结果
         */
        public int quesRight;
        public int quesType;
        /**
         * 题型Id
         */
        public int quesViewType;
        /**
         * 题目id
         */
        public int questionID;
        public int relOrder;
        /**
         * 题目答案
         */
        public String rightAnswer;
        /**
         * rn is stored only; nothing here reads it.
         */
        public int rn;
        /**
         * 题目分数
         */
        public double score;
        /**
         * 子题占多少分
         */
        public double splitScore;
        /**
         * 用户答案
         */
        public String userAnswer;
        /**
         * 题目类型
         */
        public String viewTypeName;
        @Override
        public int compare(ErrorQurs o1, ErrorQurs o2) {
            return o1.relOrder - o2.relOrder;
        }

        /**
         * A non-static inner class, so it is bound to an enclosing ErrorQurs.
         */
        public class Option{
            public String quesOption;
            public String quesValue;
            public int questionID;
            public int sequence;
        }
    }
}
