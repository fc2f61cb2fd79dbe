/*
 * Holds a group name and its list of ClassInfo entries, both read through getters only.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分组
 *
 */
public class CourseGroup implements Serializable {

    /**
     * 分组名称
     */
    private String name;

    /**
     * 分组中的课程条目
     */
    private List<ClassInfo> items;

    public List<ClassInfo> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

}
