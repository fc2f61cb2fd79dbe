/*
 * A serializable holder for a class's name, title, date, subject, id and remark, together with its
 * list of ClassBean entries; it has no logic of its own.
 */
package com.obdera.yuanjian.course.model;

import com.obdera.yuanjian.sign.entity.ClassBean;

import java.io.Serializable;
import java.util.List;

public class ClassInfo implements Serializable {
    private String name;

    /**
     * Serializing a ClassInfo with a non-null list needs the list and its ClassBean elements to be
     * serializable too; otherwise writing it fails with NotSerializableException.
     */
    private List<ClassBean> classBeans;
    private String title;
    private String date;
    private String subject;
    private String id;

    public List<ClassBean> getClassBeans() {
        return classBeans;
    }

    public void setClassBeans(List<ClassBean> classBeans) {
        this.classBeans = classBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;


}
