/*
 * Fulfils the BasePayWay contract for AlipayBean orders without reading the bean: it shows a short
 * toast on the calling activity and reports NOT_PAID.
 */
package com.obdera.yuanjian.wechat.pay;

import android.app.Activity;
import android.widget.Toast;

import com.obdera.yuanjian.pay.base.BasePayWay;
import com.obdera.yuanjian.pay.base.PayCallBack;
import com.obdera.yuanjian.pay.bean.AlipayBean;

/**
 * Stand-in for the wallet app's payment SDK, which is a closed service not part of this build:
 * no payment is made, and every attempt answers "not paid" (code -1), so an order stays unpaid.
 */
public class AlipayPayer implements BasePayWay<AlipayBean> {

    /**
     * The only result code this class ever reports.
     */
    public static final int NOT_PAID = -1;

    @Override
    public void startPay(Activity activity, AlipayBean payBean, PayCallBack payCallBack) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        // With a null callback only the toast is shown and no result is reported.
        if (payCallBack != null) {
            payCallBack.onResponse(NOT_PAID);
        }
    }
}
