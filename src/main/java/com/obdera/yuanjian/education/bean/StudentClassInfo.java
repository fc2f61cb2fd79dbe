/*
 * Holds a class-list response: a numeric code, a message and the classes found. isOk treats only
 * code 1 as success. Each entry pairs a class ID with a name, and every field has a setter, so
 * instances can also be built by hand.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 学生所在的班级列表（code 为 1 时成功）
 */
public class StudentClassInfo {

    private int code;
    private String msg;
    /**
     * Returned as stored, so it is null until it is set or parsed; callers should check isOk and
     * null before looping.
     */
    private List<ClassListInfo> classList;

    /**
     * Only code 1 counts as success.
     */
    public boolean isOk() {
        return 1 == code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ClassListInfo> getClassList() {
        return classList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setClassList(List<ClassListInfo> classList) {
        this.classList = classList;
    }

    /**
     * One class in the response: its ID and display name, both readable and settable.
     */
    public static class ClassListInfo {

        private String classID;
        private String className;

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
