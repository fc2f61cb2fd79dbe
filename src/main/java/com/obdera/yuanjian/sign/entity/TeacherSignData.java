/*
 * Carries one online sign-in response: class count and signed count as strings, the response code,
 * the class list, and the signed and unsigned students as Student lists. Getters and setters only
 * pass references, so a list handed out is the same object held here.
 */
package com.obdera.yuanjian.sign.entity;

import java.util.List;

/**
 * 学生在线签到Model
 */

public class TeacherSignData {

    /**
     * 班级人数
     */
    private String classCoun;

    /**
     *List<ClassBean>格式如下:
     * [
     * {
     *class1
     *},
     *            { class2   },
     *            {...},
     *...
     * ]
     */
    private List<ClassBean> classList;

    /**
     * json数据传过来的code
     * 1表示接口请求成功
     * 0表示接口请求失败
     */
    private String code;

    /**
     * 已签到人数
     */
    private String signCoun;

    /**
     *List<Student>格式如下：
     * [
     * {
     * student1
     * },
     *            { student2   },
     *            {...},
     *...
     * ]
     */
    private List<Student> signList;

    /**
     *List<Student>格式如下：
     * [
     * {
     * student1
     * },
     *            { student2   },
     *            {...},
     *...
     * ]
     */
    private List<Student> unSignList;

    public String getClassCoun() {
        return classCoun;
    }

    public List<ClassBean> getClassList() {
        return classList;
    }

    public String getCode() {
        return code;
    }

    public String getSignCoun() {
        return signCoun;
    }

    public List<Student> getSignList() {
        return signList;
    }

    /**
     * Each Student in the list flags itself as mine if setUserID was given the current uid.
     */
    public List<Student> getUnSignList() {
        return unSignList;
    }

    public void setClassCoun(String classCoun) {
        this.classCoun = classCoun;
    }

    public void setClassList(List<ClassBean> classList) {
        this.classList = classList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSignCoun(String signCoun) {
        this.signCoun = signCoun;
    }

    public void setSignList(List<Student> signList) {
        this.signList = signList;
    }

    public void setUnSignList(List<Student> unSignList) {
        this.unSignList = unSignList;
    }

}
