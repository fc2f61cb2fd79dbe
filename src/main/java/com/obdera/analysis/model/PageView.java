/*
 * Records one page visit with its name, URL, title, type, referrer, start and end times and a stay
 * duration, each a String with a getter and setter that starts null. No method derives a value, so
 * the duration is not computed from the start and end times and can disagree with them if they are
 * set inconsistently.
 */
package com.obdera.analysis.model;

/**
 * 页面访问
 *
 */
public class PageView {
    /**
     * 页面名称
     */
    private String pageName;
    /**
     * 页面地址
     */
    private String pageUrl;
    /**
     * 进入时间
     */
    private String startTime;
    /**
     * 页面停留时长
     */
    private String durationMs;
    /**
     * 离开时间
     */
    private String endTime;
    /**
     * 引用页面(上个页面)
     */
    private String referrer;
    /**
     * 页面类型
     */
    private String pageType;
    /**
     * 页面标题
     */
    private String pageTitle;

    public String getPageType() {
        return pageType;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getDurationMs() {
        return durationMs;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Milliseconds by name only; any string is accepted.
     */
    public void setDurationMs(String durationMs) {
        this.durationMs = durationMs;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Stays null if never set; it is only text and is not linked to any other PageView object.
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
