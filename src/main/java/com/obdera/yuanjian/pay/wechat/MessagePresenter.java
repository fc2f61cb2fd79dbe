/*
 * Answers every payment attempt without paying: startPay shows a short toast and reports NOT_PAID
 * to the callback when one is given. Instances come only from create, which keeps the given app
 * id.
 */
package com.obdera.yuanjian.pay.wechat;

import android.app.Activity;
import android.widget.Toast;

import com.obdera.yuanjian.pay.base.PayCallBack;
import com.obdera.yuanjian.pay.bean.WXParamBean;

/**
 * Stand-in for the messaging app's payment SDK, a closed service not part of this build: no
 * payment is made and every attempt answers "not paid" (code -1), so the order stays unpaid.
 */
public class MessagePresenter {

    /**
     * The only code startPay ever passes to PayCallBack.onResponse.
     */
    public static final int NOT_PAID = -1;

    private final String appId;

    private MessagePresenter(String appId) {
        this.appId = appId;
    }

    public static MessagePresenter create(String appId) {
        return new MessagePresenter(appId);
    }

    public void startPay(Activity activity, WXParamBean params, PayCallBack callBack) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        // A null callback is allowed; the toast is shown either way.
        if (callBack != null) {
            callBack.onResponse(NOT_PAID);
        }
    }
}
