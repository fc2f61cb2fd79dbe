/*
 * Receives a reminder alarm and posts a notification titled from the IntentExtras key only when
 * the app is not in the foreground; a missing extra yields a null title.
 */
package com.obdera.yuanjian.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OneShotAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(IntentExtras.extraKey);
        Log.d("OneShotAlarm", "onReceive=" + title);
        //如果app不在前台，则通知
        if (!ForegroundAppChecker.getInstance().isAppInForeground()) {
            ReminderNotifier.getInstance().showNotification(title, context);
        }
    }
}
