package com.obdera.yuanjian.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

/**
 * POST counterpart of GetCallback.
 */
class PostCallback implements Callback {

    final HttpManager manager;
    final HttpCallback callback;
    Handler handler;

    PostCallback(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
        handler = null;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Read before the hand-off, so the main-thread handler only sees the string; a failed read
        // goes to the failure path.
        String rspStr;
        try {
            rspStr = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }

        handler = new PostSuccessHandler(this, Looper.getMainLooper(), response, rspStr);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(Call call, IOException ioerror) {
        handler = new PostFailureHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(0);
    }
}
