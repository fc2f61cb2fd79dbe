/*
 * Mutable holder for one recorded user action, with the app, page, module, action and result
 * identifiers and a second group of resource, course, chapter, extra, source and status fields.
 * Every field is a String that starts as null because none has an initializer, and each setter
 * stores its argument as given with no trimming, parsing or null check. The first thirteen fields
 * have setters only and no getters in this class, while the eleven fields declared after those
 * setters each have both a getter and a setter. No method reads one field to fill another, so
 * callers may set fields in any order.
 */
package com.obdera.analysis.model;

/**
 * 操作
 *
 */
public class ActionRecord {
    /**
     * 应用的唯一标识
     */
    private String appId;
    /**
     * 应用的名称
     */
    private String appName;
    /**
     * 应用的编号
     */
    private String appKey;
    /**
     * 应用的渠道名称
     */
    private String appChannel;
    /**
     * 当前页
     */
    private String pageName;
    /**
     * 当前页id
     */
    private String pageId;
    /**
     * 模块名称
     */
    private String moduleName;
    /**
     * 模块id
     */
    private String moduleId;
    /**
     * 行为名称
     */
    private String actionName;
    /**
     * 行为id
     */
    private String actionId;
    /**
     * 结果编号
     */
    private String resultCode;
    /**
     * 结果描述
     */
    private String resultMsg;
    /**
     * 附加数据
     */
    private String extraData;


    /**
     * Like every setter here, this overwrites the previous value, and passing null returns the
     * field to its unset state.
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    // Fields of the NOTE_INFO rows (NoteInfoDao).
    private String resourceId;
    /**
     * These fields are declared after some methods, which changes nothing in Java: fields get
     * their defaults before any method runs, wherever they appear in the class.
     */
    private String resourceName;
    private String courseId;
    private String courseName;
    private String chapterId;
    private String chapterName;
    private String extraId;
    private String extraName;
    private String sourceId;
    private String sourceName;
    private String status;

    /**
     * Returns null until setResourceId has been called; the getters in this group return the
     * stored reference with no default put in its place.
     */
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getExtraName() {
        return extraName;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Status is kept as free text with no set of allowed values enforced here, so any string,
     * including empty or null, is accepted.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
