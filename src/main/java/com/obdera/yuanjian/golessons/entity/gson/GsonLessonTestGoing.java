/*
 * Holds a lesson test status: a result code and message, a current date and begin time, a time
 * limit in minutes, and joined and total counts. All seven values are Strings with no conversion
 * or checks, so callers must parse limitMinute, joinNum and totalNum before doing arithmetic with
 * them.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

public class GsonLessonTestGoing implements Serializable {

    private String code;
    private String msg;
    private String currentDate;
    private String beginTime;
    private String limitMinute;
    /**
     * joinNum and totalNum are independent strings; nothing here keeps joinNum at or below
     * totalNum.
     */
    private String joinNum;
    private String totalNum;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
