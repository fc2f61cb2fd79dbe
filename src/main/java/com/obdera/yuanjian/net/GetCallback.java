/*
 * Receives OkHttp's result for a GET on its worker thread, reads the body there, then posts to the
 * main looper either a GetSuccessHandler or a GetFailureHandler that calls the caller's
 * HttpCallback. The handler is stored in a field first, so the handler can later pass itself to
 * releaseHandler.
 */
package com.obdera.yuanjian.net;

import android.os.Handler;
import android.os.Looper;

import com.obdera.yuanjian.exam.LogUtil;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

class GetCallback implements Callback {

    final HttpManager manager;
    final HttpCallback callback;
    Handler handler;

    GetCallback(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
        handler = null;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // If reading the body throws, the exception is printed and the failure handler is used.
        try {
            System.out.println(">] message=" + response.request());
            // string() reads and closes the body, so it can run only once; reading here keeps
            // network I/O off the main thread.
            String rspStr = response.body().string();
            handler = new GetSuccessHandler(this, Looper.getMainLooper(), response, rspStr);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            handler = new GetFailureHandler(this, Looper.getMainLooper());
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onFailure(Call call, IOException ioerror) {
        LogUtil.log(">] onFailure=" + call.request().url() + "--ioerror=" + ioerror.getMessage());
        handler = new GetFailureHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(0);
    }
}
