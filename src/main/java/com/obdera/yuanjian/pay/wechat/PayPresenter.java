/*
 * Payment actions the activity triggers, added to ResultCallback's hooks.
 */
package com.obdera.yuanjian.pay.wechat;

import com.obdera.yuanjian.callback.ResultCallback;

interface PayPresenter extends ResultCallback {

    public void payWechat();

    public void payAlipay();

}
