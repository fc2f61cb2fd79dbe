/*
 * Serializable node of a subject tree. Each subject has its own classifyId, the parentId of the
 * subject it sits under, a sequence and a name. The children list starts unset and is filled by
 * SubjectPickerDialog, which matches other subjects' parentId against this classifyId.
 */
package com.obdera.yuanjian.exam.fenluti.bean;

import java.io.Serializable;
import java.util.List;

public class Subject implements Serializable {

    private String parentId;
    private String sequence;
    private String classifyId;
    private String name;

    /**
     * This stays null until it is set. The picker replaces it with a fresh list each time it
     * rebuilds the tree.
     */
    private List<Subject> children;

    public List<Subject> getChildren() {
        return children;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSequence() {
        return sequence;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getName() {
        return name;
    }

    /**
     * Two subjects are equal when both name and sequence match; parentId, classifyId and children
     * are ignored. This object's name and sequence are dereferenced, so neither may be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        Subject subject = (Subject) obj;
        if (!(this.getName().equals(subject.getName()) && this.getSequence()
                .equals(subject.getSequence()))) {
            return false;
        }
        return true;
    }

    public void setChildren(List<Subject> children) {
        this.children = children;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The labels in the text differ from the field names, and the children are printed recursively
     * through the list's own toString.
     */
    @Override
    public String toString() {
        return "EntrySubject{" +
                "parentID='" + parentId + '\'' +
                ", seqencing='" + sequence + '\'' +
                ", subjectClassifyID='" + classifyId + '\'' +
                ", subjectName='" + name + '\'' +
                ", entrySubjects=" + children +
                '}';
    }
}
