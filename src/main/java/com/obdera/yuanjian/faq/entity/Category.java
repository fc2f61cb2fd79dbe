/*
 * Serializable holder that only exposes getters; CategoryRequest fills it with Gson from the
 * server's categoryList.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 课程下的答疑分类（知识点）
 */
public class Category implements Serializable {
    private int id;
    private String name;
    private String courseID;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseID() {
        return courseID;
    }
}
