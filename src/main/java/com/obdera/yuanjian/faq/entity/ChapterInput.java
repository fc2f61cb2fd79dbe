/*
 * Serializable holder of the textbook position typed in when asking.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 提问时填写的教材位置：章节、页码、题号
 */
public class ChapterInput implements Serializable {
    /**
     * Every value, numbers included, is held as text, so nothing here checks that it is numeric.
     * Fields never set stay null.
     */
    private String chapterName;
    private String chapterNum;
    private String measureNumber;
    private String pageNum;
    private String questionNum;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getMeasureNumber() {
        return measureNumber;
    }

    public void setMeasureNumber(String measureNumber) {
        this.measureNumber = measureNumber;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
