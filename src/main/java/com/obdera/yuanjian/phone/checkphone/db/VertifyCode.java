/*
 * Row holder with three string fields behind several accessor pairs. setPhone and setPhoneNumber,
 * setVertifyCode and setVerifyCode, and setTime and setValidTime each write the same field, so
 * whichever runs last wins.
 */
package com.obdera.yuanjian.phone.checkphone.db;

/**
 * An SMS verify code kept for a phone number until it expires (row of user_vertify_code).
 * time is the expiry as yyyyMMddHHmm; it is also called the valid time.
 */
public class VertifyCode {

    private String phoneNumber;
    private String vertifyCode;
    /**
     * Fixed-width yyyyMMddHHmm text sorts in time order, so a plain string comparison with the
     * current time in that format shows whether the code has expired.
     */
    private String time;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhone(String phone) {
        this.phoneNumber = phone;
    }

    public String getVertifyCode() {
        return vertifyCode;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public String getVerifyCode() {
        return vertifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.vertifyCode = verifyCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValidTime() {
        return time;
    }

    public void setValidTime(String validTime) {
        this.time = validTime;
    }
}
