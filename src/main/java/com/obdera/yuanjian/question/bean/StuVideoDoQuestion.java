/*
 * Groups the data for a video's questions into four parallel lists: question details, options,
 * paper entries and knowledge points. Records in different lists are joined only by questionID. An
 * untyped subject list and a code come with them.
 */
package com.obdera.yuanjian.question.bean;

import java.util.List;

public class StuVideoDoQuestion {
    public List entrySubjectList;
    /**
     * Options, questions, paper entries and points are flat lists; to show one question, filter
     * each list by its questionID.
     */
    public List<QuestionOption> questionOptionList;
    public List<Question> questionInfoList;
    public List<PaperQues> paperQuestionList;
    public List<Point> questionpointList;

    public class QuestionOption {
        public String quesOption;
        public String quesValue;
        public int questionID;
        public int sequence;
    }

    /**
     * Links a question to a paper by paperID and partID, with sequence giving its place.
     */
    public class PaperQues {
        public int partID;
        public int creator;
        public String partName;
        public int parentID;
        public double splitScore;
        public int limitMinute;
        public int paperID;
        public String createTime;
        public int questionID;
        public double score;
        public int sequence;
    }

    /**
     * Several numeric-looking values (quesCount, wrongRate, limitMinute, quesRight) are Strings,
     * so callers must parse them.
     */
    public class Question {
        public int questionID;
        public String content;
        public int quesTypeID;
        public int quesViewType;
        public String modifyStatus;
        public String quesCount;
        public String optNum;
        public String analysis;
        public double splitScore;
        public String wrongRate;
        public String createTime;
        public String limitMinute;
        public String quesRight;
        public int parentID;
        public String lecture;
        public double score;
        public String viewTypeName;
        public String creator;
        public String answer;

    }

    public class Point {
        public int questionID;
        public String pointName;
    }

    /**
     * Declared after the nested classes but part of the outer object.
     */
    public String code;
}
