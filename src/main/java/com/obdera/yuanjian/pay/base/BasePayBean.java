/*
 * Serializable common parent for payment data, required by BasePayWay's type bound.
 */
package com.obdera.yuanjian.pay.base;

import java.io.Serializable;

/**
 * des:支付模块基类
 */

public class BasePayBean implements Serializable {


    private static final long serialVersionUID = 1L;
}
