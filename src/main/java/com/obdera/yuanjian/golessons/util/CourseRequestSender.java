/*
 * Builds a Volley GET StringRequest for the URL, logs the URL, applies a retry policy and adds the
 * request to the application's queue. The body goes to onSuccess and any error to onFailure, both
 * delivered by Volley's response delivery, which by default runs on the main thread.
 */
package com.obdera.yuanjian.golessons.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.log.Logger2;
import com.obdera.frame.activity.BaseApplication;

/**
 * Sends a GET request through the application's Volley queue and hands the body (or the failure)
 * to a NetworkCallback.
 */
public class CourseRequestSender {

    public static void send(String url, NetworkCallback callback, int timeoutMs) {
        // One attempt with no retries: timeoutMs per try, 0 retries and a backoff multiplier of
        // 1.0, so the request fails after timeoutMs.
        send(url, callback, new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
    }

    public static void send(String url, final NetworkCallback callback, RetryPolicy retryPolicy) {
        Logger2.log("TAG", "get url: " + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null callback is allowed; the request still runs and its result is dropped.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.log("TAG", "onResponse: " + error.getMessage());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        // A null policy keeps Volley's default retry policy.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        // The request runs asynchronously, so send returns before any callback.
        BaseApplication.getInstance().addRequest(request);
    }

    public interface NetworkCallback {
        void onSuccess(String response);

        void onFailure();
    }
}
