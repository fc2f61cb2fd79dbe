/*
 * Handles two session-ending broadcasts: the kick action always clears login state, calls the
 * application's logout and opens LoginActivity, while the warning action opens
 * UserWarningWebActivity and, when its message extra equals "flag", logs out and opens
 * LoginActivity first. Before either, a broadcast whose "pakagename" extra names another package
 * is ignored; one without that extra is handled.
 */
package com.obdera.yuanjian.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.UserWarningWebActivity;
import com.obdera.yuanjian.phone.ui.fragment.PersonalFragment;

/**
 * 用户登出帐号
 */
public class KickReceiver extends BroadcastReceiver {
	private String tag = "KickReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果接收到的广播的packagename 与本应用不符合，丢弃不处理
		try {
			// If reading the extra or comparing throws, the error is logged and handling goes on
			// as if the package matched.
			String receviedPackagename = intent.getStringExtra("pakagename");
			if (StringUtil.isNotEmptyOrNull(receviedPackagename)) {
				String currentPkg = ModelApplication.getInstance().getPackageName();
				Logger2.info(tag, currentPkg);
				Logger2.info(tag, receviedPackagename);
				if (!receviedPackagename.equalsIgnoreCase(currentPkg)) {
					return;
				}
			} else {
				Logger2.info(tag, "intent has no packagename");
			}
		} catch (Exception e) {
			Logger2.error(tag, e.toString());
		}
		if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(intent.getAction())) {

			Log.i("WatchDog", "kick onReceive");
			PersonalFragment.clearLoginState(context);
			((BaseApplication) context.getApplicationContext()).logout();
			// The incoming intent is reused, so its original extras travel on to LoginActivity
			// beside the KICK_LOGOUT marker; setFlags replaces any earlier flags, and NEW_TASK is
			// required when starting an activity from a receiver context.
			intent.setClass(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("KICK_LOGOUT", "KICK_LOGOUT");
			context.startActivity(intent);

		} else if ("android.intent.action.BRAOADCAST_ACTION_WARNING".equals(intent.getAction())) {

			String result = intent.getStringExtra("WatchDog_message");

			// Read before the logout step below, so the values passed to the warning page are
			// those held when the broadcast arrived.
			String userID = PageExtra.getUid();
			String userName = PageExtra.getUserName();

			// Case is ignored, so "FLAG" also logs out; a missing extra skips the logout.
			if (result != null && result.equalsIgnoreCase("flag")) {
				PersonalFragment.clearLoginState(context);
				((BaseApplication) context.getApplicationContext()).logout();
				intent.setClass(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("EXTRA_LOGOUT", "EXTRA_LOGOUT");
				context.startActivity(intent);
			}

			// The same intent object is retargeted after the login launch, so in the "flag" case
			// both activities are started and the warning page also carries EXTRA_LOGOUT.
			intent.setClass(context, UserWarningWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("uid", userID);
			intent.putExtra("username", userName);

			context.startActivity(intent);
		}
	}

}
