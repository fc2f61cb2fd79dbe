/*
 * Serializable holder of string values for one prepared event: prepare id, theme, total time, time
 * limit, type, detail id and type, and a preview flag. Each accessor simply reads or writes its
 * field, with no defaults or validation, so unset values come back as null. Times and the preview
 * flag are also Strings, so callers must parse them.
 */
package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

public class EventInfo implements Serializable {
    private String prepareID;
    private String theme;
    private String totalTime;
    private String limitMinute;// 限定时间
    private String type;
    private String detailID;
    private String detailType;
    /**
     * A String rather than a boolean; its accepted values are not checked here.
     */
    private String isPreview;// 是否预览

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }
}
