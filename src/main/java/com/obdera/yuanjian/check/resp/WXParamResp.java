/*
 * WeChat Pay parameter response: the signing info bean and a pay bill ID. toString prints both
 * fields but not the inherited code or message, and only payBillID has accessors, while signInfo
 * is read directly.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.pay.bean.WXParamBean;

/**
 * 微信支付传参对象
 */
public class WXParamResp extends BaseResp{

    public WXParamBean signInfo;

    public String payBillID;

    public String getPayBillID() {
        return payBillID;
    }

    public void setPayBillID(String payBillID) {
        this.payBillID = payBillID;
    }



    @Override
    public String toString() {
        return "WXParamResp{" +
                "signInfo=" + signInfo +
                ", payBillID='" + payBillID + '\'' +
                '}';
    }
}
