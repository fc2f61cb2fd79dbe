package com.obdera.yuanjian.phone.jpush.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 
 * 功能说明：继承JPushMessageReceiver 用于处理标签、别名等操作结果
 * 
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

	/**
	 * Each callback first passes the result to the shared handler, then calls the superclass so
	 * the library's default handling still runs.
	 */
	@Override
	public void onTagOperatorResult(Context paramContext,
			JPushMessage paramJPushMessage) {
		JPushResultHandler.getInstance().onTagOperator(paramContext,
				paramJPushMessage);
		super.onTagOperatorResult(paramContext, paramJPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context paramContext,
			JPushMessage paramJPushMessage) {
		JPushResultHandler.getInstance().onCheckTagOperator(paramContext,
				paramJPushMessage);
		super.onCheckTagOperatorResult(paramContext, paramJPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context paramContext,
			JPushMessage paramJPushMessage) {
		JPushResultHandler.getInstance().onAliasOperator(paramContext,
				paramJPushMessage);
		super.onAliasOperatorResult(paramContext, paramJPushMessage);
	}

	/**
	 * Mobile-number results follow the same order: the handler first, then the superclass.
	 */
	@Override
	public void onMobileNumberOperatorResult(Context paramContext,
			JPushMessage paramJPushMessage) {

		JPushResultHandler.getInstance().onMobileNumberOperator(paramContext,
				paramJPushMessage);
		super.onMobileNumberOperatorResult(paramContext, paramJPushMessage);
	}

}
