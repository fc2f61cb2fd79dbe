/*
 * Holds the reply to a sign action: a result code and message, the series sign count, and the
 * experience added now and next time, all kept as strings. The fields are public and can also be
 * reached through getters and setters.
 */
package com.obdera.yuanjian.daysign.bean;

public class SignRecordInfo {
    public int code;
    public String msg;

    public String seriesSign;
    public String nextAddExp;
    public String curAddExp;
    private static final long serialVersionUID = 1L;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSeriesSign() {
        return seriesSign;
    }

    public void setSeriesSign(String seriesSign) {
        this.seriesSign = seriesSign;
    }

    public String getCurAddExp() {
        return curAddExp;
    }

    public void setCurAddExp(String curAddExp) {
        this.curAddExp = curAddExp;
    }

    public String getNextAddExp() {
        return nextAddExp;
    }

    public void setNextAddExp(String nextAddExp) {
        this.nextAddExp = nextAddExp;
    }

    /**
     * Only code 1 means success; the default 0 and any other code mean failure.
     */
    public boolean isOk() {
        return 1 == code;
    }

    public static long getSerialVersionUID() {
        return 1L;
    }
}
