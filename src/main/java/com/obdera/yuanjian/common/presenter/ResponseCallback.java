/*
 * onResponse may throw, so a handler can read and parse the body without catching.
 */
package com.obdera.yuanjian.common.presenter;

import okhttp3.ResponseBody;

/**
 * Result of one request run by a model: the raw body, or the error. The runners deliver both on
 * the main thread.
 */
public interface ResponseCallback {

    void onResponse(ResponseBody responseBody) throws Exception;

    void onError(Throwable e);
}
