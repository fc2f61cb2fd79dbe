/*
 * Screen that shows PersonalFragment with the navigation bar hidden and listens for a local
 * network-connected broadcast while it exists. onCreate gets the LocalBroadcastManager, registers
 * the receiver and loads the fragment; onDestroy unregisters the receiver.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.yuanjian.phone.receiver.NetBroadcastHelper;
import com.obdera.yuanjian.phone.ui.fragment.PersonalFragment;

public class PersonalActivity extends BaseTitleActivity {

    /**
     * Reacts only to the BRAOADCAST_ACTION_NET_CONNECTED action and passes it on to
     * onNetConnected.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BRAOADCAST_ACTION_NET_CONNECTED".equals(action)) {
                onNetConnected();
            }
        }
    };
    LocalBroadcastManager localBroadcastManager;

    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "BRAOADCAST_ACTION_NET_CONNECTED");
        localBroadcastManager.registerReceiver(netReceiver, intentFilter);
    }

    /**
     * Here it only logs; it is protected, so a subclass can add its own reaction.
     */
    protected void onNetConnected() {
        Log.d(NetBroadcastHelper.tag, "onNetConnected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavigationBar().setVisibility(View.GONE);

        // Must be fetched before registerNetReceiver, which uses it; onDestroy relies on it too.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        registerNetReceiver();

        replaceFragment(new PersonalFragment());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (null != netReceiver) {
            localBroadcastManager.unregisterReceiver(netReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Back finishes the screen directly and returns false, so the key never reaches the
            // base class.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
