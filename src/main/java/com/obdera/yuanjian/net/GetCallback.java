package com.obdera.yuanjian.net;

import android.os.Handler;
import android.os.Looper;

import com.obdera.yuanjian.exam.LogUtil;

import f.d0;
import f.e_2;
import f.f_2;

import java.io.IOException;

/**
 * Bridges a GET result onto the main looper, so HttpCallback hooks run on the UI thread.
 */
class GetCallback implements f_2 {

    final HttpManager manager;
    final HttpCallback callback;
    Handler handler;

    GetCallback(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
        handler = null;
    }

    @Override
    public void a(e_2 call, d0 response) throws IOException {
        // If reading the body throws, the exception is printed and the failure handler is used.
        try {
            System.out.println(">] message=" + response.u().t());
            // The body is read here, before the hand-off, so the handler only carries the string.
            String rspStr = response.a().v();
            handler = new GetSuccessHandler(this, Looper.getMainLooper(), response, rspStr);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            handler = new GetFailureHandler(this, Looper.getMainLooper());
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void b(e_2 call, IOException ioerror) {
        LogUtil.log(">] onFailure=" + call.e().d() + "--ioerror=" + ioerror.getMessage());
        handler = new GetFailureHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(0);
    }
}
