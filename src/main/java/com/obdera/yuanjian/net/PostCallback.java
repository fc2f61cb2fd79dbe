package com.obdera.yuanjian.net;

import android.os.Handler;
import android.os.Looper;

import f.d0;
import f.e_2;
import f.f_2;

import java.io.IOException;

/**
 * POST counterpart of GetCallback.
 */
class PostCallback implements f_2 {

    final HttpManager manager;
    final HttpCallback callback;
    Handler handler;

    PostCallback(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
        handler = null;
    }

    @Override
    public void a(e_2 call, d0 response) throws IOException {
        // Read before the hand-off, so the main-thread handler only sees the string; a failed read
        // goes to the failure path.
        String rspStr;
        try {
            rspStr = response.a().v();
        } catch (IOException e) {
            b(call, e);
            return;
        }

        handler = new PostSuccessHandler(this, Looper.getMainLooper(), response, rspStr);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void b(e_2 call, IOException ioerror) {
        handler = new PostFailureHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(0);
    }
}
