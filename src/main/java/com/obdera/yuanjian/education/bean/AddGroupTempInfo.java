/*
 * Holds a group listing response: a result code, a message and a list of groups. Each group
 * carries a number, name, sequence and its students. Each student carries id, class, name, image,
 * a grouper flag and a selection flag. Both nested classes implement Serializable, so a group with
 * its students can be passed through Java serialization, while the outer response class cannot.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has no isOk helper, so callers read getCode and judge success themselves.
 */
public class AddGroupTempInfo {

    private int code;
    private List<GroupListInfo> groupList;

    public int getCode() {
        return code;
    }

    public List<GroupListInfo> getGroupList() {
        return groupList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGroupList(List<GroupListInfo> groupList) {
        this.groupList = groupList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    /**
     * Serializing a group also serializes studentList, so the list instance and all its elements
     * must be serializable too.
     */
    public static class GroupListInfo  implements Serializable{

        /**
         * groupNo and sequence are kept as separate ints; nothing here relates them.
         */
        private int groupNo;
        private String groupName;
        private int sequence;
        private List<StudentListInfo> studentList;

        public int getGroupNo() {
            return groupNo;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getSequence() {
            return sequence;
        }

        public List<StudentListInfo> getStudentList() {
            return studentList;
        }

        public void setGroupNo(int groupNo) {
            this.groupNo = groupNo;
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
         * A different type from AddGroupListInfo.StudentListInfo; this one adds class, name, image
         * and selection state.
         */
        public static class StudentListInfo implements Serializable {

            private String stuID;
            private String classID;
            private String className;
            private String fullname;
            private int isGrouper;
            private String stuImg;
            /**
             * With accessors isSelect and setSelect, bean-style tools see a boolean property named
             * select rather than isSelect.
             */
            private boolean isSelect;

            public String getStuID() {
                return stuID;
            }

            public String getClassID() {
                return classID;
            }

            public String getClassName() {
                return className;
            }

            public String getFullname() {
                return fullname;
            }

            public int getIsGrouper() {
                return isGrouper;
            }

            public String getStuImg() {
                return stuImg;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setStuID(String stuID) {
                this.stuID = stuID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public void setIsGrouper(int isGrouper) {
                this.isGrouper = isGrouper;
            }

            public void setStuImg(String stuImg) {
                this.stuImg = stuImg;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
