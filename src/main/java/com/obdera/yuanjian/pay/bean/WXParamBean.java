/*
 * Carries the order server's signed payment fields as public strings that go unchanged to
 * MessagePresenter.startPay.
 */
package com.obdera.yuanjian.pay.bean;

/**
 * The signed parameters of a payment request as the order server returns them (app id,
 * merchant, prepay id, package, nonce, time stamp, signature).
 */
public class WXParamBean {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        // packageValue and sign are left out of this text.
        return "WXParamBean{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid
                + "', noncestr='" + noncestr + "', timestamp='" + timestamp + "'}";
    }
}
