/*
 * Holds a class list result: a status code and message plus a list of class entries, each with an
 * id, a name and a selection flag. isOk accepts only code 1, and the list stays null until
 * setClassList is called.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 教育--班级列表信息
 */
public class EducationClassListInfo {
    private List<ClasstListInfo> classList;
    private int code;
    private String msg;

    public List<ClasstListInfo> getClassList() {
        return classList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return 1 == code;
    }

    public void setClassList(List<ClasstListInfo> classList) {
        this.classList = classList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ClasstListInfo {
        private String classID;
        private String className;
        /**
         * Selection flag starts false and changes only through setSelect; its getter is named
         * isSelect, after the field.
         */
        private boolean isSelect;

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
