/*
 * Public fields with no accessors; selected defaults to false.
 */
package com.obdera.yuanjian.sign.entity;

/**
 * A class in the sign-in result tabs; selected marks the tab shown.
 */
public class SignClass {

    public String classID;
    public String className;
    public boolean selected;
}
