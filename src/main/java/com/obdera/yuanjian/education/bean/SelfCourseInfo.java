/*
 * Declares four private fields, an id, a selection flag, a source and a title, and no methods.
 */
package com.obdera.yuanjian.education.bean;

public class SelfCourseInfo {
    private String id;
    private boolean isSelect;
    private String source;
    private String title;
}
