package com.obdera.yuanjian.sign.data;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.http.DataCallback;

import d.d.b.o;
import d.d.b.t;

public class SignDataController {

    private DataCallback<String> signIpCallback;
    private DataCallback<String> signListCallback;

    private DataCallback<String> signCallback;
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
        StringRequest request = new StringRequest(url, new o.c_2<String>() {
            @Override
            public void a(String response) {
                signIpCallback.onSuccess(response);
                LogHub.debug("request", response);
            }
        }, new o.b_2() {
            @Override
            public void b(t volleyError) {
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
        StringRequest request = new StringRequest(url, new o.c_2<String>() {
            @Override
            public void a(String responseJson) {
                if (responseJson != null) {
                    signListCallback.onSuccess(responseJson);
                } else {
                    signListCallback.onError();
                }
                LogHub.debug("request", responseJson);
            }
        }, new o.b_2() {
            @Override
            public void b(t volleyError) {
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
        StringRequest request = new StringRequest(url, new o.c_2<String>() {
            @Override
            public void a(String responseJson) {
                if (responseJson != null) {
                    signCallback.onSuccess(responseJson);
                } else {
                    signCallback.onError();
                }
                LogHub.debug("request", responseJson);
            }
        }, new o.b_2() {
            @Override
            public void b(t volleyError) {
                signCallback.onError();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }
}
