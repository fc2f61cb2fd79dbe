/*
 * Main-thread failure step for a POST, reached when the call fails or its body can't be read;
 * reports a fixed error.
 */
package com.obdera.yuanjian.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.yuanjian.exam.LogUtil;

class PostFailureHandler extends Handler {
    final PostCallback outer;

    PostFailureHandler(PostCallback outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

//            判断网络不可用或出现错误时则返回错误信息
        LogUtil.log(">] http 请求失败");
        outer.callback.onError("请求失败");
        // outer.handler is this instance, set before the message was sent.
        outer.callback.releaseHandler(outer.handler);
    }
}
