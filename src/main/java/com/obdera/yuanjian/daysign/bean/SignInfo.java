/*
 * Holds one sign-in status reply: a result code and message, the total and series sign counts and
 * the experience value as strings, a sign flag, a grade and the list of sign times. The class has
 * only plain getters and setters plus isOk, which treats only code 1 as success.
 */
package com.obdera.yuanjian.daysign.bean;

import java.util.List;

public class SignInfo {
    public int code;
    public String msg;
    private String totalSign;
    private String seriesSign;
    private String expValue;
    private int isSign;
    private int grade;
    /**
     * Stays null until setSignList is called, and getSignList returns the stored list itself.
     */
    private List<SignListBean> signList;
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

    public String getTotalSign() {
        return totalSign;
    }

    public void setTotalSign(String totalSign) {
        this.totalSign = totalSign;
    }

    public String getSeriesSign() {
        return seriesSign;
    }

    public void setSeriesSign(String seriesSign) {
        this.seriesSign = seriesSign;
    }

    public String getExpValue() {
        return expValue;
    }

    public void setExpValue(String expValue) {
        this.expValue = expValue;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    /**
     * Returns the literal 1L, the same value as the serialVersionUID constant.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

    /**
     * One entry of the sign list, carrying only the sign time as a string.
     */
    public static class SignListBean {
        private String signTime;

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }
    }

    /**
     * Any code other than 1 counts as failure, including the default 0 of a reply whose code was
     * never set.
     */
    public boolean isOk() {
        return 1 == code;
    }
}
