// Stands for JPush's cn.jpush.android.service.JPushMessageReceiver (closed push service): the receiver
// of tag, alias and mobile-number operation results. No push service sends any here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * This onReceive drops every broadcast. JPush's receiver routes tag and alias results to the
     * callbacks below, so here they are never called.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
