/*
 * Pairs a module name with an int image value that, per the class comment, is a drawable resource
 * ID; both can be set and read.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 任务模块：名称和图标（drawable 资源）
 */
public class TaskModuleObj {

    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
