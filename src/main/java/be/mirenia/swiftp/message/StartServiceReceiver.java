/*
 * Package-private broadcast receiver whose onReceive body is empty, so a delivered intent has no
 * effect.
 */
package be.mirenia.swiftp.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开始服务接收器
 */
class StartServiceReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
	}
}
