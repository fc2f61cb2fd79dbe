/*
 * Receives WeChat SDK callbacks for this app. onCreate builds an IWXAPI from the "wxappid"
 * property and hands it the launching intent, and onNewIntent does the same for later intents, so
 * the SDK calls back onReq or onResp. onResp tells observers of callbackUri, shows a tip chosen by
 * the error code, logs the code and finishes the activity. On Android 8.0 with a translucent or
 * floating window, the fixed orientation is cleared before super.onCreate, and
 * setRequestedOrientation calls are then ignored.
 */
package com.obdera.yuanjian.wxapi;

import com.obdera.yuanjian.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.phone.util.MessageDialogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate; onNewIntent reuses it.
	 */
	private IWXAPI wxApi;

	// 微信回调时通知的地址
	public static Uri callbackUri = Uri
			.parse("content://accProvider/observer/wxcallback");

	// 解决8.0系统不能固定竖屏的问题
	private boolean unlockScreenOrientation() {
		try {
			// Reads Activity's private mActivityInfo field; any reflection failure returns false
			// and the declared orientation stays.
			Field mActivityInfoField = Activity.class
					.getDeclaredField("mActivityInfo");
			mActivityInfoField.setAccessible(true);
			ActivityInfo info = (ActivityInfo) mActivityInfoField.get(this);
			// Changes this activity's own ActivityInfo, so the framework no longer sees a fixed
			// orientation for it.
			info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			mActivityInfoField.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 通过反射判断当前窗口是否为透明或浮动样式
	private boolean isWindowTranslucent() {
		boolean result = false;
		try {
			// Looks up the internal Window styleable array by name and resolves it against this
			// activity's theme.
			TypedArray windowStyle = obtainStyledAttributes((int[]) Class
					.forName("com.android.internal.R$styleable")
					.getField("Window").get(null));
			// isTranslucentOrFloating is static, hence the null receiver; any failure leaves
			// result false, so the workaround is skipped.
			Method method = ActivityInfo.class.getMethod(
					"isTranslucentOrFloating", TypedArray.class);
			method.setAccessible(true);
			result = (Boolean) method.invoke(null, windowStyle);
			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Runs before super.onCreate, where Android 8.0 checks the orientation of translucent
			// activities.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
				unlockScreenOrientation();
			}
			super.onCreate(savedInstanceState);
			Properties p = BaseConfig.getInstance().getProperties();
			// The app id comes from the shared BaseConfig properties; the last argument turns off
			// signature checking.
			wxApi = WXAPIFactory.createWXAPI(this, p.getProperty("wxappid"),
					false);
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it and not the launching one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are only logged; the activity stays open.
		Log.e("weibo", req.toString());

	}

	@Override
	public void onResp(BaseResp resp) {
		// Observers are notified for every response, before its error code is examined.
		this.getContentResolver().notifyChange(callbackUri, null);
		int result;

		// For example, ERR_USER_CANCEL shows a warning tip wx_tip_cancel and sets
		// wx_result_cancel; any code not listed gets the unknown tip.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			MessageDialogUtil.showTip(this, MessageDialogUtil.MessageType.SUCC,
					R.string.wx_tip_success);
			result = R.string.wx_result_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			MessageDialogUtil.showTip(this, MessageDialogUtil.MessageType.WARNING,
					R.string.wx_tip_cancel);
			result = R.string.wx_result_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			MessageDialogUtil.showTip(this, MessageDialogUtil.MessageType.WARNING,
					R.string.wx_tip_denied);
			result = R.string.wx_result_denied;
			break;
		default:
			MessageDialogUtil.showTip(this, MessageDialogUtil.MessageType.WARNING,
					R.string.wx_tip_unknown);
			result = R.string.wx_result_unknown;
			break;
		}
		// result is logged as the resource id number, not the string text.
		Logger2.log("WXEntryActivity--微信回调消息", "code" + resp.errCode + "result"
				+ result);

		WXEntryActivity.this.finish();

	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Same test as onCreate, so orientation requests are dropped only in the 8.0 translucent
		// case.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
				&& isWindowTranslucent())
			return;
		super.setRequestedOrientation(requestedOrientation);
	}
}
