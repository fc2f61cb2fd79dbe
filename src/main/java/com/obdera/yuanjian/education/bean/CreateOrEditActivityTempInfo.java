/*
 * Holds three strings for an activity being created or edited, a class id string, a class name and
 * a description text, through plain getters and setters with no checks, so any value never set
 * reads as null.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 描述 教育--活动管理--创建或编辑活动临时信息
 */
public class CreateOrEditActivityTempInfo {
    private String classIDStr;
    private String className;
    private String describer;

    public String getClassIDStr() {
        return classIDStr;
    }

    public String getClassName() {
        return className;
    }

    public String getDescriber() {
        return describer;
    }

    public void setClassIDStr(String classIDStr) {
        this.classIDStr = classIDStr;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDescriber(String describer) {
        this.describer = describer;
    }
}
