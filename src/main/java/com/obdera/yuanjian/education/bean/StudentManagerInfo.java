/*
 * Holds a student-management result: a status code and message, a list of groups and a separate
 * list of extra group scores. Each group carries a number, a name, string scores and its own list
 * of students, and each student records class, name, image, id, a grouper flag and a selection
 * flag. The two lists are independent: ExtraGroupScoreInfo shares the int groupNo field with
 * GroupListInfo, but nothing in this class joins them, so pairing an extra score with its group by
 * number has to happen outside this class.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 教育--学生管理--数据解析
 */
public class StudentManagerInfo {
    private int code;
    private List<ExtraGroupScoreInfo> extraGroupScore;
    private List<GroupListInfo> groupList;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<ExtraGroupScoreInfo> getExtraGroupScore() {
        return extraGroupScore;
    }

    public List<GroupListInfo> getGroupList() {
        return groupList;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * True only for code 1; both lists can still be null when it returns true, since nothing here
     * fills them.
     */
    public boolean isOk() {
        return 1 == code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtraGroupScore(List<ExtraGroupScoreInfo> extraGroupScore) {
        this.extraGroupScore = extraGroupScore;
    }

    public void setGroupList(List<GroupListInfo> groupList) {
        this.groupList = groupList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 描述 学生相关参数
     */
    public static class StudentListInfo {
        private String classID;
        private String className;
        private String fullname;
        /**
         * Grouper flag held per student as an int.
         */
        private int isGrouper;
        /**
         * Selection flag starts false, changes through setSelect and is read through isSelect.
         */
        private boolean isSelect;
        private String stuID;
        private String stuImg;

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

        public String getStuID() {
            return stuID;
        }

        public String getStuImg() {
            return stuImg;
        }

        public boolean isSelect() {
            return isSelect;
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

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setStuID(String stuID) {
            this.stuID = stuID;
        }

        public void setStuImg(String stuImg) {
            this.stuImg = stuImg;
        }
    }

    /**
     * 描述 分组相关参数
     */
    public static class GroupListInfo {
        private String groupName;
        private int groupNo;
        /**
         * score and tempScore are both Strings held side by side; setting one never changes the
         * other, so keeping them in step is left to the code using them.
         */
        private String score;
        /**
         * Students of this group; null until set, and the same list reference that was passed to
         * setStudentList.
         */
        private List<StudentListInfo> studentList;
        private String tempScore;

        public String getGroupName() {
            return groupName;
        }

        public int getGroupNo() {
            return groupNo;
        }

        public String getScore() {
            return score;
        }

        public List<StudentListInfo> getStudentList() {
            return studentList;
        }

        public String getTempScore() {
            return tempScore;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupNo(int groupNo) {
            this.groupNo = groupNo;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStudentList(List<StudentListInfo> studentList) {
            this.studentList = studentList;
        }

        public void setTempScore(String tempScore) {
            this.tempScore = tempScore;
        }
    }

    /**
     * 描述 分组额外得分信息
     */
    public static class ExtraGroupScoreInfo {
        private int groupNo;
        /**
         * Extra score is an int, unlike GroupListInfo's String score, so combining them needs a
         * parse: a group score of "12" plus an extra score of 3 becomes 15 only after "12" is
         * parsed to 12.
         */
        private int score;

        public int getGroupNo() {
            return groupNo;
        }

        public int getScore() {
            return score;
        }

        public void setGroupNo(int groupNo) {
            this.groupNo = groupNo;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
