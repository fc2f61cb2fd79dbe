/*
 * Routes JPush broadcasts by action. Received messages and notifications go to
 * JpushMessageHandler.handleMessage along with their message id. An opened notification is
 * reported back to JPush and passed to handleOpened; it then goes through handleMessage, and
 * runAction executes any non-null result. A boot-completed broadcast re-initialises JPush, and the
 * registration, rich-push and connection-change actions are accepted without further work.
 */
package com.obdera.yuanjian.phone.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obdera.yuanjian.phone.jpush.handler.JpushMessageHandler;

public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception from reading extras or from the handlers is caught here, so onReceive
		// always returns normally.
		try {
			Bundle bundle = intent.getExtras();
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED
					.equals(intent.getAction())) {
				Log.d("JPush", "接收到推送下来的消息");
				JpushMessageHandler.handleMessage(context, bundle,
						bundle.getString(JPushInterface.EXTRA_MSG_ID));
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
					.equals(intent.getAction())) {
				Log.d("JPush", "接收到推送下来的通知");
				JpushMessageHandler.handleMessage(context, bundle,
						bundle.getString(JPushInterface.EXTRA_MSG_ID));
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
					.equals(intent.getAction())) {
				Log.d("JPush", "用户点击打开了通知");
				String msgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
				JPushInterface.reportNotificationOpened(context, msgID);
				JpushMessageHandler.handleOpened(context);
				Object action = JpushMessageHandler.handleMessage(
						context, bundle, msgID);
				if (action != null) {
					JpushMessageHandler.runAction(context, action);
				}
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
					.getAction())) {
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
					.getAction())) {
				@SuppressWarnings("unused")
				boolean connected = intent.getBooleanExtra(
						JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				JPushInterface.init(context);
			}
		} catch (Exception e) {
		}
	}

}
