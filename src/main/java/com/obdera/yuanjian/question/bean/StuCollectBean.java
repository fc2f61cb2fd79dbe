/*
 * Holds one page of collected questions for a course: a status code, a message, an end-row value
 * and the question list. Each question carries its text, analysis, answers, scores and
 * parent/child links, plus a nested list of answer options. Every class has only public fields and
 * no logic apart from one ordering method.
 */
package com.obdera.yuanjian.question.bean;

import java.util.Comparator;
import java.util.List;

public class StuCollectBean {
    /**
     * 收藏题目列表
     */
    public List<CollectQurs> collectQuesList;
    public int code;
    /**
     * 课程id
     */
    public String courseID;
    public int endRow;
    /**
     * 数据获取说明
     */
    public String msg;

    /**
     * compare reads only its two arguments and ignores this, so any instance can act as the
     * comparator. It sorts by relOrder ascending: 3 against 5 gives -2, so 3 comes first.
     */
    public class CollectQurs implements Comparator<CollectQurs> {
        /**
         * 答案解析
         */
        public String analysis;
        public int chapterID;
        /**
         * 题目内容
         */
        public String content;
        /**
         * 课程ID
         */
        public int courseID;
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
        /**
         * relOrder is the only field compare reads.
         */
        public int relOrder;
        /**
         * 题目答案
         */
        public String rightAnswer;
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
         * 用户ID
         */
        public int userID;
        /**
         * 题目类型
         */
        public String viewTypeName;

        @Override
        public int compare(CollectQurs o1, CollectQurs o2) {
            return o1.relOrder - o2.relOrder;
        }

        /**
         * Option is a non-static inner class, so each instance is tied to an enclosing
         * CollectQurs.
         */
        public class Option{
            public String quesOption;
            public String quesValue;
            public int questionID;
            public int sequence;
        }
    }
}
