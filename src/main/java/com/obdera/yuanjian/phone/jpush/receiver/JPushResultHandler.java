/*
 * Writes the outcome of each push-service tag, alias or mobile number operation to the log, using
 * the message's own string form. Nothing is stored or retried. Every callback ignores its Context.
 * One shared handler comes from getInstance.
 */
package com.obdera.yuanjian.phone.jpush.receiver;

import android.content.Context;

import com.obdera.log.Logger2;

import cn.jpush.android.api.JPushMessage;

/**
 * Results of the push service's tag, alias and mobile number operations (started by
 * JpushService); they are only logged.
 */
public class JPushResultHandler {

    private static final String TAG = "JPushResultHandler";
    private static JPushResultHandler instance;

    /**
     * Creates the handler on first use. It is synchronized so that two threads calling at the same
     * moment cannot each create their own.
     */
    public static synchronized JPushResultHandler getInstance() {
        if (instance == null) {
            instance = new JPushResultHandler();
        }
        return instance;
    }

    public void onTagOperator(Context context, JPushMessage message) {
        Logger2.info(TAG, "tag operation finished: " + message);
    }

    public void onCheckTagOperator(Context context, JPushMessage message) {
        Logger2.info(TAG, "tag check finished: " + message);
    }

    public void onAliasOperator(Context context, JPushMessage message) {
        Logger2.info(TAG, "alias operation finished: " + message);
    }

    public void onMobileNumberOperator(Context context, JPushMessage message) {
        Logger2.info(TAG, "mobile number operation finished: " + message);
    }
}
