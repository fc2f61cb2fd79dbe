/*
 * Turns system network-change broadcasts into the app-local connected broadcast, dropping any that
 * arrive within one second of the last one handled.
 */
package com.obdera.yuanjian.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.util.NetworkUtil;

public class NetWorkReceiver extends BroadcastReceiver {
    /**
     * 上次接收到广播的时间
     */
    private static long lastReceiveTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The timestamp is static and shared by all instances: with arrivals at 0, 600 and 1200 ms
        // only the first and third pass, and it is stamped even when no network info follows.
        if (System.currentTimeMillis() - lastReceiveTime < 1000) {
            return;
        }
        lastReceiveTime = System.currentTimeMillis();
        if (NetworkUtil.getNetworkInfo(context) == null) {
            return;
        }
        if (NetworkUtil.isConnected(context)) {
            NetBroadcastHelper.sendNetConnectedBroadcast();
        }

    }
}
