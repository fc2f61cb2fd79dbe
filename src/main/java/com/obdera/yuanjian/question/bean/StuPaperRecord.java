/*
 * Holds a submitted paper's result: the main, second and total scores, the right rate, the time
 * spent, and per-question details with knowledge points. Options sit in a separate top-level list
 * and are linked to questions only by questionID. The class has no logic.
 */
package com.obdera.yuanjian.question.bean;

import java.util.List;

public class StuPaperRecord {

    public String code;
    public double mainScore;
    public String msg;
    public String paperRecordID;
    public double rightRate;
    public double secondScore;
    public double spendTime;
    public double totalScore;
    /**
     * The two lists are kept side by side; an option belongs to the QuestionInfo whose questionID
     * it matches.
     */
    public List<QuestionInfo> questionInfoList;
    public List<QuestionOption> questionOptionList;

    /**
     * A raw List whose elements are unchecked and must be cast when read.
     */
    public List entrySubjectList;

    public class QuestionInfo {

        public String analysis;
        public String answer;
        public String content;
        public double converScore;
        public String createTime;
        public String limitMinute;
        public String optNum;
        public int parentID;
        public double queScore;
        public int quesTypeID;
        public int quesViewType;
        public int questionID;
        public String rightAnswer;
        public double score;
        public double splitScore;
        public String userAnswer;
        public double userScore;
        public String viewTypeName;
        public int ansResult;
        public int modifyStatus;
        public List<Point> pointList;

        /**
         * Point has no questionID; it is tied to its question only by sitting in that question's
         * pointList.
         */
        public class Point {

            public String pointID;
            public String pointName;
        }
    }

    public class QuestionOption {

        public String quesOption;
        public String quesValue;
        public int questionID;
        public int sequence;
    }
}
