/*
 * Serializable data holder for one activity entry, covering its activity type, chapter, course,
 * point, theme, instructions, time limit, attached file, group settings and several integer flags.
 * Some fields are public and others private, so the public ones can be read or written either
 * directly or through their accessors. Apart from getInstructions, which turns the stored text
 * into display text, the accessors simply read and write their field.
 */
package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

public class ActionEvent implements Serializable {
    private String actTypeID;// 活动类型
    public String actTypeName;// 活动类型名称
    private String chapterID;
    public String chapterName;
    private String courseID;
    private String cwID;
    private String instructions;
    /**
     * Kept as a String and never parsed here, so callers convert it to a number themselves.
     */
    private String limitMinute;
    private String pointID;
    public String pointName;
    private String theme;
    public String fileName;
    public String filePath;
    public String suffix;
    /**
     * groupNum, personNum and teacherPercent are also Strings; no range or format is checked.
     */
    private String groupNum;// 协作任务组
    private String groupType;
    private String personNum;// 团队人数
    private String teacherPercent;// 老师成绩占比
    /**
     * These int fields default to 0 when never set; being public, they can be changed without
     * going through the setters.
     */
    public int type;
    public int code;
    public int isPublic;
    public int delFlag;
    /**
     * Not included in toString.
     */
    public int thisPagePosition;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setActTypeName(String actTypeName) {
        this.actTypeName = actTypeName;
    }

    public int getThisPagePosition() {
        return thisPagePosition;
    }

    public void setThisPagePosition(int thisPagePosition) {
        this.thisPagePosition = thisPagePosition;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getActTypeName() {
        return actTypeName;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getTeacherPercent() {
        return teacherPercent;
    }

    public void setTeacherPercent(String teacherPercent) {
        this.teacherPercent = teacherPercent;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActTypeID() {
        return actTypeID;
    }

    public void setActTypeID(String actTypeID) {
        this.actTypeID = actTypeID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * A null value is replaced by "" and stored back into the field, so after this call toString
     * shows instructions='' instead of null. Each "<br/>" is then turned into a newline in the
     * returned copy only; e.g. "a<br/>b" comes back as "a\nb" while the field still holds the tag.
     */
    public String getInstructions() {
        if (instructions == null)
            instructions = "";
        return instructions.replace("<br/>", "\n");
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Covers only some fields; it leaves out the name fields, the file fields, delFlag and
     * thisPagePosition.
     */
    @Override
    public String toString() {
        return "ActionEvent{" +
                "actTypeID='" + actTypeID + '\'' +
                ", chapterID='" + chapterID + '\'' +
                ", courseID='" + courseID + '\'' +
                ", instructions='" + instructions + '\'' +
                ", limitMinute='" + limitMinute + '\'' +
                ", pointID='" + pointID + '\'' +
                ", theme='" + theme + '\'' +
                ", cwID='" + cwID + '\'' +
                ", groupNum='" + groupNum + '\'' +
                ", groupType='" + groupType + '\'' +
                ", personNum='" + personNum + '\'' +
                ", teacherPercent='" + teacherPercent + '\'' +
                ", type=" + type +
                ", code=" + code +
                ", isPublic=" + isPublic +
                '}';
    }
}
