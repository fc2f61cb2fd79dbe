/*
 * Holds Alipay order data: result code and message, bill id, sign info and total amount, all read
 * and written through plain accessors.
 */
package com.obdera.yuanjian.pay.bean;

import com.obdera.yuanjian.pay.base.BasePayBean;

/**
 * des:支付宝支付实体
 */

public class AlipayBean extends BasePayBean{

    /**
     * Declares no serialVersionUID of its own, so Java serialization derives one from the class
     * shape and any field change alters it.
     */
    private int code;
    private String msg;
    private String payBillID;
    private String signInfo;
    /**
     * The amount is kept as text rather than a number, so this bean does no rounding.
     */
    private String totalMoney;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayBillID() {
        return payBillID;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayBillID(String payBillID) {
        this.payBillID = payBillID;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
