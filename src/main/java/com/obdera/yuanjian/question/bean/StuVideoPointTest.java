/*
 * Holds a micro-lesson in-class test as a list of questions, each with answers, scores and
 * options. Questions have a natural order (by view type, then by ID), so the list can be sorted
 * without passing a comparator.
 */
package com.obdera.yuanjian.question.bean;

import java.util.List;

/**
* 微课随堂测
*
*/

public class StuVideoPointTest {


    public List<Question> questionsList;

    /**
     * Implements Comparable, so Collections.sort on questionsList uses compareTo directly.
     */
    public class Question implements Comparable<Question> {

        public int questionID;
        public int parentID;
        public String pointID;
        public String pointTestID;
        public String content;
        public String rightAnswer;
        public String userAnswer;
        public double splitScore;
        public String analysis;
        public int limitMinute;
        public int quesCount;
        public double score;
        public int relOrder;
        public int quesType;
        public int quesViewType;
        public String viewTypeName;
        public int quesRight;
        public int ansResult;
        public List<Option> optionList;



        /**
         * Orders first by quesViewType, then by questionID. View types 2 and 1 give 1, so view
         * type 1 sorts first. With equal view types, IDs 10 and 7 give 3, so 7 sorts first.
         */
        @Override
        public int compareTo(Question question) {
            int a = Integer.valueOf(this.quesViewType);
            int b = Integer.valueOf(question.quesViewType);
            if(a != b){
                return a-b; //按照quesViewType升序排序
            }else{
                return this.questionID-question.questionID; //quesViewType相同的话，按照questionID升序排序
            }
        }

        /**
         * An inner class, so each Option needs an enclosing Question.
         */
        public class Option {

            public int questionID;
            public int sequence;
            public String quesOption;
            public String quesValue;

        }

    }
}
