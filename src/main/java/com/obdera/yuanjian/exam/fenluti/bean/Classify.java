/*
 * Serializable holder for a category record: its own id, a name and the id of its parent. It has
 * plain getters and setters, and ChapterAdapter shows all three strings in one row.
 */
package com.obdera.yuanjian.exam.fenluti.bean;

import java.io.Serializable;

public class Classify implements Serializable {

    private String parentId;
    private String name;
    private String id;

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
