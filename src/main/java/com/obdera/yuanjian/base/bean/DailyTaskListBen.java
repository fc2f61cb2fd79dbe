/*
 * Serializable holder for one daily task entry with twenty-eight String fields, read and written
 * unchanged by matching getters and setters. Counts, dates, sizes and flags are all kept as text
 * and never parsed, checked against each other or given defaults here, so every unset field is
 * null.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the fields, and adding or
 * removing a field breaks reading instances serialized under the earlier shape.
 */
public class DailyTaskListBen implements Serializable {
    /**
     * One String even though the name is plural; nothing in this class splits or joins it.
     */
    private String classNames;
    private String coins;
    private String courseID;
    private String curStatus;
    private String cwareID;
    private String dailyTaskID;
    private String detailID;
    private String detailType;
    /**
     * Kept as text along with startDate, so no date format is enforced and an end earlier than the
     * start is not rejected here.
     */
    private String endDate;
    private String filePath;
    private String fileTypeName;
    private String instructions;
    /**
     * A String rather than a boolean, so an unset value is null and any test on it is a text
     * comparison.
     */
    private String isScore;
    private String itemDetailID;
    private String itemType;
    /**
     * Nothing links this to totalNum; each is set on its own, and their order is not checked.
     */
    private String joinNum;
    private String linkPath;
    /**
     * The underscores carry into getRsc_type_id and setRsc_type_id, so a mapper matching by
     * property name sees rsc_type_id.
     */
    private String rsc_type_id;
    /**
     * Text like the other figures, so callers must parse it before any size comparison or
     * formatting.
     */
    private String size;
    private String startDate;
    private String submitContent;
    private String suffix;
    private String taskTypeID;
    private String taskTypeName;
    private String theme;
    private String totalNum;
    private String type;
    private String typeName;

    public String getClassNames() {
        return classNames;
    }

    public String getCoins() {
        return coins;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public String getCwareID() {
        return cwareID;
    }

    public String getDailyTaskID() {
        return dailyTaskID;
    }

    public String getDetailID() {
        return detailID;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIsScore() {
        return isScore;
    }

    public String getItemDetailID() {
        return itemDetailID;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getRsc_type_id() {
        return rsc_type_id;
    }

    public String getSize() {
        return size;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTaskTypeID() {
        return taskTypeID;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setDailyTaskID(String dailyTaskID) {
        this.dailyTaskID = dailyTaskID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public void setItemDetailID(String itemDetailID) {
        this.itemDetailID = itemDetailID;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public void setRsc_type_id(String rsc_type_id) {
        this.rsc_type_id = rsc_type_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTaskTypeID(String taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Setters keep the reference as given; passing null clears the field.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
