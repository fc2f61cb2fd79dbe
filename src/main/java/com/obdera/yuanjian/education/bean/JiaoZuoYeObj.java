/*
 * Holds the name, class and avatar URL of a student who handed in work, as three read-only
 * strings.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 交作业的学生：姓名、班级、头像
 */
public class JiaoZuoYeObj {

    private String fullname;
    private String className;
    private String iconurl;

    public String getFullname() {
        return fullname;
    }

    public String getClassName() {
        return className;
    }

    public String getIconurl() {
        return iconurl;
    }
}
