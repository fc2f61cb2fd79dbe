/*
 * Holds a student-submission progress update with the activity ID, begin time, current date,
 * minute limit and joined and total counts. checkMsgTypeIsThis parses the pushed text and keeps it
 * only when its type is stc_submit, returning null otherwise or when parsing throws. Every field
 * is a string, so counts and times must be parsed before they are compared or used in arithmetic.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketLTStuSubmitMsg implements Serializable {
    /**
     * type : stc_submit 消息类型
     */

    private String type;
    /**
     * Minute limit kept as text, unlike the int limit in SocketActionStateMsg.
     */
    private String limitMinute;
    private String currentDate;
    private String prepareID;
    private String beginTime;
    /**
     * Joined count as text; together with totalNum a caller can show progress, such as 12 of 40.
     */
    private String joinNum;
    private String totalNum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }




    /**
     * Only the type decides acceptance; the message's own prepareID field is left for the caller
     * to compare. Exceptions are printed and null is returned.
     */
    public static SocketLTStuSubmitMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketLTStuSubmitMsg tetcMsg = jsonUtils.fromJson(msg, SocketLTStuSubmitMsg.class);
            if (tetcMsg != null && "stc_submit".equals(tetcMsg.getType()) ) {
                return tetcMsg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
