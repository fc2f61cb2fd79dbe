/*
 * Holds one homework submission as seen when it is scored: text, image, voice, audio length, score
 * state and full marks, all strings except a list of images. The public fields are also wrapped by
 * getter/setter pairs, so code may read them either way. The image list is private and reachable
 * only through getImags/setImags. The flag fields carry "0"/"1" text, so callers compare strings
 * rather than numbers, and toString prints every field.
 */
package com.obdera.yuanjian.check.resp;

import java.util.List;

/**
 * 类描述：老师查看学生作业
 */
public class GivePointDetailResp extends BaseResp {
    /**
     * 路径
     */
    public String armPath;

    /**
     * 作业照片地址
     */
    public String imgUrl;

    /**
     * 图片集合
     */
    private List<String> imags;

    /**
     * 作业录音地址
     */
    public String voiceUrl;

    /**
     * 作业内容描述
     */
    public String workContent;
    /**
     * 是否提交作业  0未提交1提交
     */
    public String isSubmit;

    /**
     * 是否打过分  0未打分1打分
     */
    public String isGroScore;

    /**
     * 是否是老师打的分/0老师打分1学生打分
     */
    public String isTeaScore;
    /**
     * 作业满分
     */
    public String totalScore;

    /**
     * Audio length as a string; this class sets no unit, and the underscore in the name carries
     * into the getAudio_time/setAudio_time accessor names.
     */
    public String audio_time;

    /**
     * Returns "0" for not scored or "1" for scored, per the field comment, unparsed.
     */
    public String getIsGroScore() {
        return isGroScore;
    }

    public void setIsGroScore(String isGroScore) {
        this.isGroScore = isGroScore;
    }

    /**
     * Returns "0" when the teacher gave the score and "1" when a student did, per the field
     * comment.
     */
    public String getIsTeaScore() {
        return isTeaScore;
    }

    public void setIsTeaScore(String isTeaScore) {
        this.isTeaScore = isTeaScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    /**
     * Returns "0" for not submitted and "1" for submitted, as text.
     */
    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getArmPath() {
        return armPath;
    }

    public void setArmPath(String armPath) {
        this.armPath = armPath;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    /**
     * Only read path to the private image list; it returns the stored reference, so changes to the
     * returned list change this object.
     */
    public List<String> getImags() {
        return imags;
    }

    /**
     * Stores the given reference as is; passing null leaves the field null, and toString then
     * prints imags=null.
     */
    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    @Override
    public String toString() {
        // Plain concatenation, so a null String prints inside its quotes, e.g. imgUrl='null', and
        // the list prints via its own toString.
        return "GivePointDetailResp{" +
                "imgUrl='" + imgUrl + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", workContent='" + workContent + '\'' +
                ", isSubmit='" + isSubmit + '\'' +
                ", armPath='" + armPath + '\'' +
                ", isGroScore='" + isGroScore + '\'' +
                ", isTeaScore='" + isTeaScore + '\'' +
                ", audio_time='" + audio_time + '\'' +
                ", imags=" + imags +
                '}';
    }
}
