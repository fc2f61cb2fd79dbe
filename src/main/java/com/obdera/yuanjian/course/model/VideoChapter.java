/*
 * A serializable chapter of a courseware's video list: ids, name, order, an outside chapter id and
 * an open-start value, all filled by setters.
 */
package com.obdera.yuanjian.course.model;

import java.io.Serializable;

/**
 * All fields are Strings, so serialization needs nothing beyond the marker interface.
 */
public class VideoChapter implements Serializable {
    private String cwareId;
    private String uid;
    /**
     * Only chapterId, chapterName and openStart have getters; cwareId, uid, order and outChapterId
     * appear only in the setters and toString.
     */
    public String getChapterId() {
        return chapterId;
    }

    private String chapterId;
    private String chapterName;
    private String order;
    private String outChapterId;
    private String openStart;


    public String getChapterName() {
        return chapterName;
    }
    public String getOpenStart() {
        return openStart;
    }



    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOpenStart(String openStart) {
        this.openStart = openStart;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOutChapterId(String outChapterId) {
        this.outChapterId = outChapterId;
    }

    /**
     * Leaves uid out and prints the other six fields.
     */
    @Override
    public String toString() {
        return "VideoChapter{" +
                "cwareID='" + cwareId + '\'' +
                ", chapterID='" + chapterId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", order='" + order + '\'' +
                ", outchapterID='" + outChapterId + '\'' +
                ", openStart='" + openStart + '\'' +
                '}';
    }


}
