/*
 * Describes one group to be added: a name, a sequence number and its students, each given by
 * student id with an isGrouper flag. The nested student class implements Serializable, but the
 * outer group class does not.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;
import java.util.List;

public class AddGroupListInfo {
    private String groupName;
    private int sequence;

    public String getGroupName() {
        return groupName;
    }

    public int getSequence() {
        return sequence;
    }

    public List<StudentListInfo> getStudentList() {
        return studentList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStudentList(List<StudentListInfo> studentList) {
        this.studentList = studentList;
    }

    /**
     * Declared after its accessors; returned and replaced as is, with no copying.
     */
    private List<StudentListInfo> studentList;


    /**
     * Carries only the student id and the grouper flag, unlike the fuller student entry in
     * AddGroupTempInfo.
     */
    public static class StudentListInfo implements Serializable{

        public String getStuID() {
            return stuID;
        }

        public void setStuID(String stuID) {
            this.stuID = stuID;
        }

        private String stuID;
        /**
         * A plain int flag; no values are checked here.
         */
        private int isGrouper;

        public int getIsGrouper() {
            return isGrouper;
        }

        public void setIsGrouper(int isGrouper) {
            this.isGrouper = isGrouper;
        }
    }
}
