/*
 * Holds a leave result: a status code and message with one LeaveInfo describing a single leave
 * request. Callers check isOk, true only for code 1, and then read getLeaveInfo, which is null
 * until set.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 描述 请假信息
 */
public class JaJaTaoInfo {
    private int code;
    private LeaveInfo leaveInfo;
    private String msg;

    public int getCode() {
        return code;
    }

    public LeaveInfo getLeaveInfo() {
        return leaveInfo;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return 1 == code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLeaveInfo(LeaveInfo leaveInfo) {
        this.leaveInfo = leaveInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 描述 请假相关参数
     */
    public static class LeaveInfo {
        /**
         * Start and end times are raw strings with no format or ordering check, so an end earlier
         * than the start is stored as given.
         */
        private String endTime;
        /**
         * isAllow and isBatch are int flags; the isAllow in SignAndLeaveInfo's attendance entries
         * is a String, so values moved between the two types need converting.
         */
        private int isAllow;
        private int isBatch;
        private String leaveID;
        /**
         * Leave type is an int code that this class stores without giving its values any meaning.
         */
        private int leaveType;
        private String reason;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public int getIsAllow() {
            return isAllow;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public String getLeaveID() {
            return leaveID;
        }

        public int getLeaveType() {
            return leaveType;
        }

        public String getReason() {
            return reason;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsAllow(int isAllow) {
            this.isAllow = isAllow;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public void setLeaveID(String leaveID) {
            this.leaveID = leaveID;
        }

        public void setLeaveType(int leaveType) {
            this.leaveType = leaveType;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
