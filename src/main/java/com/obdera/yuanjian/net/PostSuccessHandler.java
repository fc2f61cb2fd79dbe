/*
 * Main-thread step for a POST whose body was read: a 2xx status reaches onResponse, onSuccess and
 * releaseHandler in that order, any other status onError.
 */
package com.obdera.yuanjian.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.yuanjian.exam.LogUtil;

import okhttp3.Response;

class PostSuccessHandler extends Handler {
    final PostCallback outer;
    final Response response;
    final String body;

    PostSuccessHandler(PostCallback outer, Looper looper, Response response, String body) {
        super(looper);
        this.outer = outer;
        this.response = response;
        this.body = body;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

//            判断请求结果值
        if (response.isSuccessful()) {
//                打印请求结果值
            String rspStr = body;
            LogUtil.log(">] http-get =" + rspStr);
            // Code 0 with null message and cookie is passed, so the default onResponse only calls
            // onComplete, which onSuccess's default then calls a second time.
            outer.callback.onResponse(0, null, null, rspStr);
            outer.callback.onSuccess(rspStr);
            outer.callback.releaseHandler(outer.handler);
        } else {
//              condition 服务器错误
            LogUtil.log(">] http 请求服务器失败");
            outer.callback.onError("请求服务器失败");
            outer.callback.releaseHandler(outer.handler);
        }
    }
}
