/*
 * Registers the app with WeChat on each broadcast it receives, creating an IWXAPI without an app
 * id and passing WxConfig.appId to registerApp.
 */
package com.obdera.yuanjian.wxapi.net.sourceforge.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.wechat.WxConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		api.registerApp(WxConfig.appId);

	}

}
