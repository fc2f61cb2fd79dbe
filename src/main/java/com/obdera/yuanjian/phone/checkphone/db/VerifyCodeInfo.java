/*
 * Adds expire-time accessors that read and write the same time field as getTime and getValidTime.
 */
package com.obdera.yuanjian.phone.checkphone.db;

/**
 * A verify code as the phone binding page keeps it; the expire time is the row's time.
 */
public class VerifyCodeInfo extends VertifyCode {

    public String getExpireTime() {
        return getTime();
    }

    public void setExpireTime(String expireTime) {
        setTime(expireTime);
    }
}
