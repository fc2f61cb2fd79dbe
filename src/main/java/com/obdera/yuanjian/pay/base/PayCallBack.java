/*
 * Receives an integer result code from a payment method.
 */
package com.obdera.yuanjian.pay.base;

/**
 * des:支付回调
 */
public interface PayCallBack {

    void onResponse(int code);
}
