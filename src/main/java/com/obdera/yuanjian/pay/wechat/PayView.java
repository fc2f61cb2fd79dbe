/*
 * Callbacks the presenter uses to show an error message or hand payment parameters to the screen.
 */
package com.obdera.yuanjian.pay.wechat;

import com.obdera.yuanjian.check.resp.WXParamResp;
import com.obdera.yuanjian.pay.bean.AlipayBean;

interface PayView {

    public void showToast(String toast);

    public void onWechatInfo(WXParamResp data);

    public void onAlipayInfo(AlipayBean data);
}
