/*
 * Groups one class's unsigned Students under the class's id and name. Unlike ClassBean it is not
 * Serializable. The list is stored and returned as given, so callers share it and can change it.
 */
package com.obdera.yuanjian.sign.entity;

import java.util.List;

/**
 * A class of a sign-in and its students who have not signed in.
 */
public class UnSignListBean {

    private String classID;
    private String className;
    private List<Student> unSignList;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<Student> getUnSignList() {
        return unSignList;
    }

    public void setUnSignList(List<Student> unSignList) {
        this.unSignList = unSignList;
    }
}
