/*
 * Holds a sign-in and leave result: a status code and message, an int signStatus and a list of
 * attendance entries, one per person, each naming its class, user and any leave. The outer type
 * adds isOk, true only for code 1; everything else is direct field storage with no validation, so
 * the list and its strings are null until set.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 签到及请假信息
 */
public class SignAndLeaveInfo {
    private List<AttendanceListInfo> attendanceList;
    private int code;
    private String msg;
    /**
     * Sign status is an int stored as given; this class defines no values for it.
     */
    private int signStatus;

    public List<AttendanceListInfo> getAttendanceList() {
        return attendanceList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public boolean isOk() {
        return 1 == code;
    }

    public void setAttendanceList(List<AttendanceListInfo> attendanceList) {
        this.attendanceList = attendanceList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public static class AttendanceListInfo {
        /**
         * Attendance status is an int while isAllow and leaveID are strings, so an entry with no
         * leave set simply keeps leaveID null.
         */
        private int attStatus;
        private String classID;
        private String className;
        /**
         * fullname and username are separate strings; nothing here derives one from the other.
         */
        private String fullname;
        private String isAllow;
        private String leaveID;
        private String uid;
        private String username;

        public int getAttStatus() {
            return attStatus;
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

        public String getIsAllow() {
            return isAllow;
        }

        public String getLeaveID() {
            return leaveID;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAttStatus(int attStatus) {
            this.attStatus = attStatus;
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

        public void setIsAllow(String isAllow) {
            this.isAllow = isAllow;
        }

        public void setLeaveID(String leaveID) {
            this.leaveID = leaveID;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
