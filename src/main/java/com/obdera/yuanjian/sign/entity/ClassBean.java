/*
 * A serializable pair of class id and name. Both are plain Strings with getters and setters and no
 * checks, so either can be null or empty.
 */
package com.obdera.yuanjian.sign.entity;

import java.io.Serializable;

/**
 * A class: id and name.
 */
public class ClassBean implements Serializable {

    private String classID;
    private String className;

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
}
