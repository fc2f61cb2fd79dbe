/*
 * Wraps Volley string requests for GET and POST and queues them on the shared request queue
 * through BaseApplication. The three plain get variants differ only in retry policy and all go
 * through executeRequest. getWithTag and getWithTagAndCancel build a GetStringRequest instead, and
 * post goes through postWithTag, which sends the map as form parameters. Every request logs its
 * URL and its outcome and reports to an optional HttpCallback: onSuccess with the body text,
 * onFailure with no detail. A non-empty tag groups requests, and for GET, queuing under a tag
 * first cancels the requests already under that tag.
 */
package com.obdera.yuanjian.golessons.util;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.obdera.common.log.Logger;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.net.request.GetStringRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.Map;

public class StringRequestHelper {
    /**
     * Passes no tag and no policy, so the request keeps Volley's default retry policy and is not
     * cancelled by tag here.
     */
    public static void get(String url, final HttpCallback callback) {
        executeRequest(url, callback, null, null);
    }

    /**
     * 可调整超时时间的get请求
     * @param timeOut 毫秒
     */
    public static void getWithTimeout(String url, final HttpCallback callback, int timeOut) {
        // DefaultRetryPolicy takes the timeout in milliseconds, a retry count and a backoff
        // multiplier. Zero retries means a single attempt, so a timeOut of 5000 gives up after
        // about five seconds.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(timeOut, 0, 1.0F);
        executeRequest(url, callback, null, defaultRetryPolicy);
    }

    /**
     * 自定义重试策略
     */
    public static void getWithPolicy(String url, HttpCallback callback, RetryPolicy retryPolicy) {
        executeRequest(url, callback, null, retryPolicy);
    }

    /**
     * reqTag may be null or empty, which means untagged; retryPolicy may be null, which means
     * Volley's default policy is kept.
     */
    public static void executeRequest(String url, final HttpCallback callback, String reqTag, final RetryPolicy retryPolicy) {
        Logger.log("TAG", "get url: " + url);
        com.android.volley.Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.log("TAG", "onResponse: " + response);
                // The callback is optional: with a null callback the request is still sent and
                // only the outcome is logged.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("TAG", "onResponse: " + error.getMessage());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }

        if (TextUtils.isEmpty(reqTag)) {
            BaseApplication.getInstance().addRequest(request);
        } else {
            // Cancelling before adding means only the newest GET under a tag stays pending: two
            // quick calls with the same tag leave only the second to deliver a result.
            BaseApplication.getInstance().cancelRequests(reqTag);
            BaseApplication.getInstance().addRequestWithTag(request, reqTag);
        }
    }

    public static void getWithTag(String url, final HttpCallback callback) {
        // Passes a null tag, so this behaves as an untagged GetStringRequest.
        getWithTagAndCancel(url, callback, null);
    }

    public static void getWithTagAndCancel(String url, final HttpCallback callback, String reqTag) {
        Logger.log("TAG", "get url: " + url);
        GetStringRequest getRequest = new GetStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.log("TAG", "onResponse: " + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("TAG", "onResponse: " + error.getMessage());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        if (TextUtils.isEmpty(reqTag)) {
            BaseApplication.getInstance().addRequest(getRequest);
        } else {
            BaseApplication.getInstance().cancelRequests(reqTag);
            BaseApplication.getInstance().addRequestWithTag(getRequest, reqTag);
        }
    }

    public static void post(String url, final Map<String, String> params, final HttpCallback callback) {
        postWithTag(url, params, callback, null);
    }

    public static void postWithTag(String url, final Map<String, String> params, final HttpCallback callback, String reqTag) {
        // The logged form comes from StringUtil.buildUrlWithParams; the request itself goes to the
        // plain url, with params as its body through getParams.
        Logger.log("TAG", "post url: " + StringUtil.buildUrlWithParams(url, params));
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.log("TAG", "onResponse: " + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("TAG", "onResponse: " + error.getMessage());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body and form-encodes the
                // returned map; a null or empty map gives no body.
                return params;
            }
        };
        if (TextUtils.isEmpty(reqTag)) {
            BaseApplication.getInstance().addRequest(postRequest);
        } else {
            // Unlike the GET paths, a tagged POST does not cancel earlier requests under the same
            // tag, so several can be pending at once.
            BaseApplication.getInstance().addRequestWithTag(postRequest, reqTag);
        }
    }

    /**
     * Both methods are called from the Volley listeners; onFailure carries no error object, so
     * callers learn only that the request failed.
     */
    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure();
    }
}
