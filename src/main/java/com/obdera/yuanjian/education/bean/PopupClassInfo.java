/*
 * Holds the name of one class, which can be read and replaced.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 教师的一个班级
 */
public class PopupClassInfo {

    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
