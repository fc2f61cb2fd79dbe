/*
 * Holds a group member list reply: a result code and message, a member count, and a list of
 * per-member records, each a MemberListEntity. Every value is kept as the String that was set, so
 * counts and IDs are not checked or converted here. The object only stores and returns what its
 * setters receive.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonGTGroupMemberList implements Serializable {

    private String code;
    /**
     * Kept as text, so callers that need a number must parse it. Nothing here ties it to
     * memberList.size(), so the two can differ.
     */
    private String memberNum;
    private String msg;
    /**
     * Stored and returned by reference with no copy, so changes made through getMemberList() alter
     * this object's list. It stays null until setMemberList is called.
     */
    private List<MemberListEntity> memberList;

    public String getCode() {
        return code;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getMsg() {
        return msg;
    }

    public List<MemberListEntity> getMemberList() {
        return memberList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMemberList(List<MemberListEntity> memberList) {
        this.memberList = memberList;
    }

    /**
     * One member row. All eight fields are Strings, including getCoins, which stays unparsed text.
     */
    public static class MemberListEntity {

        private String userID;
        private String username;
        private String classID;
        private String iconurl;
        private String sex;
        private String className;
        private String taskID;
        private String getCoins;

        public String getUserID() {
            return userID;
        }

        public String getUsername() {
            return username;
        }

        public String getClassID() {
            return classID;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getSex() {
            return sex;
        }

        public String getClassName() {
            return className;
        }

        public String getTaskID() {
            return taskID;
        }

        public String getGetCoins() {
            return getCoins;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID;
        }

        public void setGetCoins(String getCoins) {
            this.getCoins = getCoins;
        }
    }
}
