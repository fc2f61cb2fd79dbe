/*
 * Describes a paper to be taken: a per-type summary with total count and time, the flat question
 * list, a code, and an untyped subject list. Each question carries scores, knowledge points and
 * options, and sorts by its int showSerialNum.
 */
package com.obdera.yuanjian.question.bean;

import java.util.Comparator;
import java.util.List;

public class StuPaperDoQuestion {

    /**
     * A raw List, so its elements are not type-checked and callers must cast what they read.
     */
    public List entrySubjectList;

    public QuesTypeMap quesTypeMap;

    public String code;
    public List<Question> questionList;

    /**
     * Totals are Strings, so callers must parse them before doing arithmetic.
     */
    public class QuesTypeMap {

        public String totalNum;
        public String totalTimes;
        public List<QuesType> quesTypeList;

        public class QuesType {

            /**
             * A String here but an int on Question, so the two cannot be compared without parsing.
             */
            public String showSerialNum;
            public int quesTypeID;
            public int quesNum;
            public String viewTypeName;
            public double queTypeScore;
        }
    }

    public class Question implements Comparator<Question> {
        public String analysis;
        public String content;
        public String limitMinute;
        public int parentID;
        public int quesType;
        public int quesViewType;
        public int questionID;
        public int relOrder;
        public String rightAnswer;
        public double score;
        public int showSerialNum;
        public double splitScore;
        public String typeTitle;
        public List<Point> pointList;
        public List<QuestionOption> optionList;

        /**
         * Point and QuestionOption are inner classes of Question, so each needs an enclosing
         * Question.
         */
        public class Point {
            public String pointID;
            public String pointName;
            public int questionID;
        }

        public class QuestionOption {
            public String quesOption;
            public String quesValue;
            public int questionID;
            public int sequence;
        }

        /**
         * Sorts by showSerialNum ascending and ignores this: 5 against 3 gives 2, so 3 sorts
         * first.
         */
        @Override
        public int compare(Question o1, Question o2) {
            return (o1.showSerialNum - o2.showSerialNum);
        }
    }
}
