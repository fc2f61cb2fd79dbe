/*
 * Carries one paper's chapter and section details as plain text fields: names, IDs, an answer time
 * and ordering values, each with a getter and setter. No field is parsed or checked, so values
 * that look numeric, such as chapterOrder and order, stay strings exactly as set. The class has no
 * equals or hashCode of its own, so two instances match only when they are the same object.
 */
package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;

//试卷详情实体类
public class PaperDetail implements Serializable{
    /** 科目(课件)ID, 章节序号, 外部章节ID, 是否开放, 排序字段: the chapter list's columns (HomeworkDao, ChapterListParser). */
    private String cwareId;
    private String chapterOrder;
    private String outChapterId;
    /**
     * Kept as a string, not a boolean, so the caller decides how to read it.
     */
    private String openStart;
    private String order;

    /**章节名称*/
    private String chapterName;
    /**小节名称*/
    private String sectionName;
    /**
     * Like the other IDs here, a string that stays null until setSectionId is called.
     */
    private String sectionId;
    /**科目ID*/
    private String courseId;
    /**章节ID*/
    private String chapterId;
    /**试卷ID*/
    private String paperId;
    /** 答题时间*/
    private String answerTime;

    public String getChapterName() {
        return chapterName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getCourseId() {
        return courseId;
    }
    public String getChapterId() {
        return chapterId;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * Returned as stored text; no time unit or format is applied here.
     */
    public String getAnswerTime() {
        return answerTime;
    }
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }


    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }




    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(String chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getOutChapterId() {
        return outChapterId;
    }

    public void setOutChapterId(String outChapterId) {
        this.outChapterId = outChapterId;
    }

    public String getOpenStart() {
        return openStart;
    }

    public void setOpenStart(String openStart) {
        this.openStart = openStart;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

}
