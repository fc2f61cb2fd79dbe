/*
 * Carries one smart-homework question set: the course and chapter IDs and name, a cache key, the
 * work ID and the question list, each with nested options. Nothing here sorts the questions, so
 * they stay in list order.
 */
package com.obdera.yuanjian.question.bean;

import java.util.List;

/***智能作业做题**/

public class StuHomeWorkDoQuestion {
    /** 课程id **/
    public String courseID;
    /** 章id **/
    public String chapterID;
    /** 章名 **/
    public String chapterName;
    /** 题目存储key **/
    public String cacheKey;
    /**
     * 智能作业id
     */
    public int workID;

    /**
     * 智能作业试题列表
     */
    public List<WorkQues> workQuesList;

    public String outChapterID;
    public String siteCourseID;

    /**
     * WorkQues has no compare method, unlike the question types in the record beans. relOrder is
     * stored but not used for ordering in this class.
     */
    public class WorkQues {
       public String analysis;
       public String content;
       public int limitMinute;
       public List<Option> optionList;
       public int parentID;
       public int quesCount;
       public int quesRight;
       public int quesType;
       public int quesViewType;
       public int questionID;
       public int relOrder;
       public String rightAnswer;
       public double score;
       public double splitScore;
       public String viewTypeName;

       /**
        * An inner class, so each option belongs to an enclosing WorkQues instance.
        */
       public class Option{
           public String quesOption;
           public String quesValue;
           public int questionID;
           public int sequence;
       }
    }
}
