/*
 * Carries one question's display data: a section title, explanation text, image, audio and video
 * paths, and its place in a paper through question, part and parent IDs, a question count and an
 * order index. Values are stored as given, with no parsing of paths or IDs.
 */
package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;

//试题实体类
public class QuestionMeta implements Serializable{
    /**标题*/
    private String sectionTitle;
    /**解析*/
    private String explainText;
    /**图片路径*/
    private String imageUrl;
    /**音频路径*/
    private String audioUrl;
    /**视频路径*/
    private String videoUrl;
    /**问题ID*/
    private String questionId;
    /**
     * The part ID is kept as a string; quesCount and orderIndex are the only int fields and
     * default to 0.
     */
    private String partId;
    /**问题数量*/
    private int quesCount;
    /**父问题ID*/
    private String parentId;
    /**序号*/
    private int orderIndex;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getExplainText() {
        return explainText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getPartId() {
        return partId;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns 0 when setQuesCount has not been called.
     */
    public int getQuesCount() {
        return quesCount;
    }
    /**
     * Null until setParentId is called.
     */
    public String getParentId() {
        return parentId;
    }
    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setPartId(String partId) {
        this.partId = partId;
    }



    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }




}
