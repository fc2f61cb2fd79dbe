/*
 * Opens a push message's link in whatever app handles a VIEW intent, after the link is normalized
 * through UrlHelper.buildUrl.
 */
package com.obdera.frame.jpush.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.frame.jpush.bean.MsgInfo;
import com.obdera.frame.tool.UrlHelper;

/**
 * 打开推送消息: 有链接时用浏览器打开
 */
public class MsgOpener {

	public static void open(Context context, MsgInfo info) {
		// A message without a link does nothing rather than throw.
		if (context == null || info == null || info.getUrl() == null || info.getUrl().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelper.buildUrl(info.getUrl())));
		// Needed when the context is not an Activity, such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
