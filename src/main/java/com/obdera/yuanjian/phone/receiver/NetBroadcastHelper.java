/*
 * Announces a regained connection as an app-local broadcast, so only receivers registered with
 * LocalBroadcastManager in this process see it.
 */
package com.obdera.yuanjian.phone.receiver;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.frame.activity.BaseApplication;

/**
 * 类描述：发送网络连接广播的辅助类
 */
public abstract class NetBroadcastHelper {

	public static String tag = "BroadcastHelper";

	public static void sendNetConnectedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("BRAOADCAST_ACTION_NET_CONNECTED");
		LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent);
	}
}
