/*
 * Maps each headset broadcast to exactly one HeadsetListener call.
 */
package com.obdera.baseplayer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the player screen for HEADSET_PLUG: "state" 1 plugged in, 0 pulled out.
 */
public class HeadPhonePlugReceiver extends BroadcastReceiver {

    private HeadsetListener listener;

    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a "state" extra, or arriving while no listener is set, are ignored.
        if (listener == null || !intent.hasExtra("state")) {
            return;
        }
        // Only the value 1 counts as plugged; 0 or any other value calls onUnplugged.
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onPlugged();
        } else {
            listener.onUnplugged();
        }
    }
}
