/*
 * Contract for one payment method: start payment from an activity with its bean and report the
 * result through PayCallBack.
 */
package com.obdera.yuanjian.pay.base;

import android.app.Activity;

/**
 * des:支付方式接口
 */

public interface BasePayWay<T extends BasePayBean> {

    void startPay(Activity activity, T payBean, PayCallBack payCallBack);
}
