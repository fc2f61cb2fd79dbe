/*
 * Receives the results of JPush tag, tag-check, alias and mobile-number operations. Each result
 * goes to the matching method on the shared JPushResultHandler instance, and then the superclass
 * method is called, so the library's default handling still runs.
 */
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

	@Override
	public void onTagOperatorResult(Context context,
			JPushMessage jPushMessage) {
		// In every override the app handler runs before the superclass, so its work happens before
		// the library's own processing of the same result.
		JPushResultHandler.getInstance().onTagOperator(context,
				jPushMessage);
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context,
			JPushMessage jPushMessage) {
		JPushResultHandler.getInstance().onCheckTagOperator(context,
				jPushMessage);
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context,
			JPushMessage jPushMessage) {
		JPushResultHandler.getInstance().onAliasOperator(context,
				jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context,
			JPushMessage jPushMessage) {

		JPushResultHandler.getInstance().onMobileNumberOperator(context,
				jPushMessage);
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

}
