/*
 * Serializable holder for one activity list entry with nineteen String fields, each read and
 * written unchanged by one getter and one setter, with no validation, conversion or derived
 * values.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * Description : 实体类
 */
public class ActivityListBen implements Serializable {
    /**
     * Every field starts null and stays null until its setter runs. No serialVersionUID is
     * declared, so the runtime derives one from the class shape, and adding, removing or retyping
     * a field stops instances serialized under the earlier shape from being read back.
     */
    private String accessory;
    /**
     * The property keeps this exact spelling in its getter and setter, so anything that maps by
     * property name must use begStringime as written.
     */
    private  String begStringime;
    private  String curState;
    private  String currentTime;
    private  String detailID;
    private  String detailType;
    private  String fileID;
    private  String filePath;
    private  String getCoins;
    private  String instructions;
    /**
     * Kept as a String, not a boolean, so any flag test is a text comparison and an unset value is
     * null rather than false; isSchool below works the same way.
     */
    private  String isPreview;
    private  String isSchool;
    /**
     * Held as text like limitMinute below, so numeric use needs parsing first; Integer.parseInt,
     * for example, throws NumberFormatException on null or non-numeric text.
     */
    private  String joinNum;
    private  String limitMinute;
    private  String prepareID;
    private  String suffix;
    private  String theme;
    private  String type;
    private  String typeName;

    public String getAccessory() {
        return accessory;
    }

    public String getBegStringime() {
        return begStringime;
    }

    public String getCurState() {
        return curState;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDetailID() {
        return detailID;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getFileID() {
        return fileID;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The doubled prefix comes from the field being named getCoins, so the bean property that this
     * pair exposes is getCoins.
     */
    public String getGetCoins() {
        return getCoins;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public String getIsSchool() {
        return isSchool;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTheme() {
        return theme;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Setters store the reference they are given with no check, so passing null clears the value.
     */
    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public void setBegStringime(String begStringime) {
        this.begStringime = begStringime;
    }

    public void setCurState(String curState) {
        this.curState = curState;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGetCoins(String getCoins) {
        this.getCoins = getCoins;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

    public void setIsSchool(String isSchool) {
        this.isSchool = isSchool;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
