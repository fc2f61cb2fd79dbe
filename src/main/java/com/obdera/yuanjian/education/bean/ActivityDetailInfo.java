/*
 * Holds one activity's details as returned with a result code and message: theme, id,
 * instructions, several integer flags and the list of classes taking part. isOk reports success
 * when code equals 1. All fields are private and read or written through plain getters and
 * setters.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

public class ActivityDetailInfo {

    /**
     * Success is code 1 only; the default of 0 on a fresh object counts as failure.
     */
    public boolean isOk() {
        return 1 == code;
    }

    private int code;
    private String theme;
    private String mActID;
    private String msg;
    private String instructions;
    /**
     * stickActivity, isTop and isOver are plain ints; this class gives no meaning to their values.
     */
    private int stickActivity;
    private int isTop;
    private int isOver;

    /**
     * May be null when no list was set; getClassList returns it as stored.
     */
    private List<ClassListInfo> classList;

    public List<ClassListInfo> getClassList() {
        return classList;
    }

    public int getCode() {
        return code;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getMsg() {
        return msg;
    }

    public int getStickActivity() {
        return stickActivity;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * The accessor names keep the field's prefix as it stands, getmActID and setmActID.
     */
    public String getmActID() {
        return mActID;
    }

    public void setClassList(List<ClassListInfo> classList) {
        this.classList = classList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStickActivity(int stickActivity) {
        this.stickActivity = stickActivity;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setmActID(String mActID) {
        this.mActID = mActID;
    }

    /**
     * Pairs a class id with its name. It is a different type from StudentClassInfo.ClassListInfo,
     * which is what ClassNameAdapter casts its elements to, so these entries cannot be passed to
     * that adapter.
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
