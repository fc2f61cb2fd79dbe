/*
 * Serializable pair of chapter id and name with no setters, so values arrive only through
 * reflection or deserialization.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 章节
 */
public class ChapterInfo implements Serializable {
    private String chapterID;
    private String chapterName;

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }
}
