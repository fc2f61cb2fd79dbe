/*
 * Base listener for HttpManager requests, called on the main thread; the default onResponse,
 * onSuccess and onError each end in onComplete, so overrides that skip super also skip it.
 */
package com.obdera.yuanjian.net;

import android.os.Handler;

public abstract class HttpCallback<T> {
    public boolean isLoading = false;
    public boolean handle500 = true;

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onResponse(int code, String message, String cookie, String response) {
        if ((500 != code || !handle500) && 200 == code && response != null && !"{}".equals(response)) {
            "[]".equals(response);
        }

        onComplete();
    }

    public void onSuccess(String response) {
        onComplete();
    }

    public void onError(String error) {
        onComplete();
    }

    public void onComplete() {
    }

    /**
     * Called last by each result handler.
     */
    public void releaseHandler(Handler handler) {
    }


}
