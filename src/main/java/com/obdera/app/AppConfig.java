/*
 * Holds app-wide settings in one static map keyed mostly by string constants, reached through a
 * lazily created singleton. The Application chains the setters, each of which writes one key and
 * returns the same instance, then calls apply or markConfigReady to set CONFIG_READY to true.
 * Other code reads entries back through getValue, so every reader and writer shares the same map.
 */
package com.obdera.app;

import android.text.TextUtils;

import com.obdera.app.callback.JsCallback;
import com.obdera.app.callback.X5WebViewInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * app全局配置
 * app配置的一些集合
 */
public final class AppConfig {
    /**
     * Seeds the defaults, so CONFIG_READY starts false and RETRY_TIMES starts at 3 until a setter
     * overwrites them.
     */
    private AppConfig() {
        //配置信息是否准备完毕
        values.put("CONFIG_READY", false);
        //重试次数
        values.put("RETRY_TIMES", 3);
    }

    private static volatile AppConfig instance = null;
    /**
     * Static, so every caller sees the same entries; the defaults only appear once getInstance has
     * run the constructor.
     */
    private static final HashMap<Object, Object> values = new HashMap<>();

    static AppConfig getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the instance exists, and the second check inside the lock keeps two threads from both
        // constructing.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null)
                    instance = new AppConfig();
            }
        }
        return instance;
    }

    //配置准备完毕
    public final void markConfigReady() {
        values.put("CONFIG_READY", true);
    }

    //获取map
    final HashMap<Object, Object> getValues() {
        return values;
    }

    //获取值
    final <T> T getValue(Object key) {
        // Unchecked cast to the caller's type, so a wrong type fails with ClassCastException where
        // the result is assigned; a missing key returns null.
        return (T) values.get(key);
    }

    public AppConfig setAppFlag(String appFlag) {
        // An empty flag throws at once, so a misconfigured Application fails during setup rather
        // than on a later read.
        if (TextUtils.isEmpty(appFlag)) {
            throw new NullPointerException("appFlag不可为空,请在项目Application中setAppFlag（）方法配置应用类别");
        }
        values.put("APP_FLAG", appFlag);
        return this;
    }

    public AppConfig setAppName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            throw new NullPointerException("app名称不可为空,请在项目Application中setAppName（）方法配置app名称");
        }
        values.put("APP_NAME", appName);
        return this;
    }

    public AppConfig setCommonParams(Map<String, String> headerKeyValues) {
        values.put("COMMON_PARAMS", headerKeyValues);
        return this;
    }

    public AppConfig put(Object key, Object value) {
        values.put(key, value);
        return this;
    }


    public final AppConfig setJsCallback(JsCallback jsCallback) {
        values.put("JS_CALL_BACK", jsCallback);
        return this;
    }

    public AppConfig setRetryTimes(int times) {
        values.put("RETRY_TIMES", times);
        return this;
    }

    public AppConfig setTimeOutSeconds(int timeOutSeconds) {
        values.put("TIME_OUT_SECONDS", timeOutSeconds);
        return this;
    }

    public final AppConfig setX5WebViewInterceptor(X5WebViewInterceptor X5WebViewInterceptor) {
        values.put("X5WEBVIEW_INTERCEPTOR", X5WebViewInterceptor);
        return this;
    }

    // Names the Application uses for the setters above.

    /** the app's name flag, stored as APP_NAME */
    public AppConfig setFlag(String flag) {
        return setAppName(flag);
    }

    public AppConfig setRetryCount(int times) {
        return setRetryTimes(times);
    }

    public AppConfig putExtra(Object key, Object value) {
        return put(key, value);
    }

    public AppConfig setTimeout(int timeOutSeconds) {
        return setTimeOutSeconds(timeOutSeconds);
    }

    public final void apply() {
        markConfigReady();
    }
}
