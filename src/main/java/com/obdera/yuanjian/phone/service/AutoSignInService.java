/*
 * Signs in a logged-in, non-teacher user at intervals while the service is alive. onCreate
 * registers a receiver for connectivity changes and for the "signInMessage" and "signInLogin"
 * actions. A connectivity change with an available network, or a "signInLogin" broadcast, runs
 * signIpCheck when the user is logged in. In ipCallback, code "1" signs once and then posts
 * autoSignRunnable every 300 seconds on handler, while any other code or an error cancels that
 * schedule. The static signThreadRunning flag keeps two repeating loops from being scheduled.
 */
package com.obdera.yuanjian.phone.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.http.DataCallback;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.data.SignDataController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service 自动签到
 */

public class AutoSignInService extends Service {

    private String tag = "AutoSignInService";
    /**
     * Created in onCreate on the service's main thread. It carries both message 1 and the
     * autoSignRunnable posts, so removeCallbacks on it cancels a pending sign-in.
     */
    private Handler handler;
    /**
     * Public and static, so it is shared beyond this instance; it is set to true whenever the
     * 300-second loop is posted and cleared when the loop is cancelled.
     */
    public static boolean signThreadRunning;
    private ReceiveBroadCast receiver;
    private Context context;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private SignDataController signManager;

    @Override
    public void onCreate() {
        context = this;
        handler = new signHandler();
        receiver = new ReceiveBroadCast();
        signManager = new SignDataController();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("signInMessage");
        filter.addAction("signInLogin");
        // Registered on every onCreate and unregistered in onDestroy; the two calls must stay
        // paired or the registration leaks.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending autoSignRunnable so it does not run after the service is gone.
        handler.removeCallbacks(autoSignRunnable);
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Message 1 only writes a log line in signHandler; sign-in itself starts from broadcasts.
        // START_NOT_STICKY means the system will not recreate the service after killing it until
        // startService is called again.
        handler.sendEmptyMessage(1);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, so the null
                    // check must come before isAvailable.
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        if (PageExtra.isLogin()) {
                            signIpCheck();
                        } else {
                            Logger2.info(tag, "loginout 未登录，不执行签到操作");
                        }
                    } else {
                        Logger2.info(tag, "net offline 无网络，不执行签到操作");
                    }
                }
                if (action.equalsIgnoreCase("signInMessage")) {
                    if (!signThreadRunning) {
                        signThreadRunning = true;
                        // This path starts the loop without an IP check and without signing at
                        // once; the first sign-in happens only when the runnable fires 300 * 1000
                        // = 300000 ms later.
                        handler.postDelayed(autoSignRunnable, 300 * 1000);
                    } else {
                        Logger2.info(tag, "There have been a thread");
                    }
                }
                if (action.equalsIgnoreCase("signInLogin")) {
                    if (PageExtra.isLogin()) {
                        signIpCheck();
                    } else {
                        Logger2.info(tag, "loginout 未登录，不执行签到操作");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debug(tag, "onReceive: exception");
            }
        }
    }

    private void autoSign() {
        Logger2.info(tag, "autoSign...");
        // The callback is registered again before every request; teachers get the callback
        // registered but send no request.
        signManager.setSignCallback(signCallback);
        if (!PageExtra.isTeacher()) {
            signManager.requestSign(context);
        }
    }

    private class signHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and it only logs.
            if (msg.what == 1) {
                Logger2.info(tag, "autoSign");
            }
        }
    }

    private DataCallback<String> signCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String response) {
            Logger2.debug(tag, "signCallback.successCallBack: " + response);
            try {
                JSONObject json = new JSONObject(response);
                String code = json.getString("code");
                // The code is read as a string, so a server value of "1" means success. A missing
                // "code" or "msg" key throws JSONException, which is logged below.
                if (code.equals("1")) {
                    String msg = "AutoSign signSuccess";
                    Logger2.info(tag, msg);
                } else {
                    String msg = json.getString("msg");
                    msg = "AutoSign failed" + msg;
                    Logger2.info(tag, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.debug(tag, "signCallback.successCallBack: JSONException");
            }

        }

        @Override
        public void onError() {
            Logger2.info(tag, "AutoSign failed");
        }

    };


    /**
     * The result of requestSignIp arrives in ipCallback, which decides whether the loop starts or
     * stops.
     */
    private void signIpCheck() {
        Logger2.info(tag, "signIpCheck...");
        signManager.setSignIpCallback(ipCallback);
        signManager.requestSignIp(context);
    }

    private DataCallback<String> ipCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String response) {
            Log.d(tag, "ipCallback.successCallBack: " + response);
            try {
                JSONObject json = new JSONObject(response);
                String code = json.getString("code");
                // On code "1", if no loop is running, it signs immediately and schedules the next
                // run 300 s later. If a loop is already running, it only logs, so no second loop
                // is started.
                if (code.equals("1")) {
                    if (!signThreadRunning) {
                        autoSign();
                        signThreadRunning = true;
                        handler.postDelayed(autoSignRunnable, 300 * 1000);
                    } else {
                        Logger2.info(tag, "There have been a thread");
                    }
                } else {
                    String msg = json.getString("msg");
                    // Any other code cancels the pending run and clears the flag, so a later
                    // successful check can start a new loop.
                    handler.removeCallbacks(autoSignRunnable);
                    signThreadRunning = false;
                    Logger2.info(tag, msg);
                }
            } catch (Exception e) {
                Log.d(tag, "ipCallback.successCallBack: exception");
            }
        }

        @Override
        public void onError() {
            handler.removeCallbacks(autoSignRunnable);
            signThreadRunning = false;
            String msg = "IP address error, Can not automatically sign in";
            Logger2.info(tag, msg);
        }
    };

    /**
     * While the user is logged in, each run signs and reposts itself 300 s later: a success at t=0
     * signs at 0, then at 5 min, 10 min, and so on. When logged out, it removes itself and clears
     * the flag, which ends the chain.
     */
    private Runnable autoSignRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.debug(tag, "runnable.run: runnable");
            try {
                if (PageExtra.isLogin()) {
                    autoSign();
                    signThreadRunning = true;
                    handler.postDelayed(this, 300 * 1000);

                    Logger2.info(tag, "autoSign");
                } else {
                    handler.removeCallbacks(autoSignRunnable);
                    signThreadRunning = false;
                    Logger2.info(tag, "login out");
                }
            } catch (Exception e) {
            }
        }
    };
}
