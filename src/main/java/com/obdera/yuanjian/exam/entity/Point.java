/*
 * Serializable holder of a point's id and name, exposed through getters only.
 */
package com.obdera.yuanjian.exam.entity;

import java.io.Serializable;

/**
 * 题目所属的知识点
 */
public class Point implements Serializable {
    private String pointID;
    private String pointName;

    public String getPointID() {
        return pointID;
    }

    public String getPointName() {
        return pointName;
    }
}
