/*
 * Sends three sign-in GET requests through Volley: an IP-based sign-in that carries the local IP
 * and Wi-Fi name, the list of users signing in at the same time, and a regular sign-in. Each
 * request method asks SignUrlFactory for a signed URL, queues a StringRequest on the application's
 * shared queue under TAG, and hands the body or the failure to the callback of its own kind. Set
 * the matching callback through its setter before calling a request method, because the listeners
 * call it directly.
 */
package com.obdera.yuanjian.sign.data;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.http.DataCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SignDataController {

    /**
     * Each request kind has its own callback, so a response of one kind never reaches the listener
     * of another.
     */
    private DataCallback<String> signIpCallback;
    private DataCallback<String> signListCallback;

    private DataCallback<String> signCallback;
    /**
     * Tag attached to every request this class queues, the same for all three kinds.
     */
    private static String TAG = "SignDataController";

    public void setSignCallback(DataCallback<String> signCallback) {
        this.signCallback = signCallback;
    }

    public void setSignIpCallback(DataCallback<String> signIpCallback) {
        this.signIpCallback = signIpCallback;
    }

    public void setSignListCallback(DataCallback<String> signListCallback) {
        this.signListCallback = signListCallback;
    }

    /**
     * 请求路由器Ip签到
     */
    public void requestSignIp(Context context) {
        String url = SignUrlFactory.buildUserSignIpUrl(context);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is passed on as it arrives, with no null check, and only then logged.
                signIpCallback.onSuccess(response);
                LogHub.debug("request", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                signIpCallback.onError();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * 请求签到列表
     */
    public void requestSignList(Context context) {
        String url = SignUrlFactory.buildUserSignListUrl(context);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseJson) {
                // A null body is treated like a network failure, so onSuccess here only ever
                // receives a non-null string.
                if (responseJson != null) {
                    signListCallback.onSuccess(responseJson);
                } else {
                    signListCallback.onError();
                }
                LogHub.debug("request", responseJson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any VolleyError, such as a timeout, an error status or no connection, ends in
                // onError, and no detail from the error object is passed on.
                signListCallback.onError();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * 请求签到
     */
    public void requestSign(Context context) {
        String url = SignUrlFactory.buildUserSignUrl(context);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseJson) {
                if (responseJson != null) {
                    signCallback.onSuccess(responseJson);
                } else {
                    signCallback.onError();
                }
                LogHub.debug("request", responseJson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                signCallback.onError();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }
}
