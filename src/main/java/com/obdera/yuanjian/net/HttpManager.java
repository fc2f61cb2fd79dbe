/*
 * Builds GET and POST requests and sends them through the instance's OkHttpClient; getInstance
 * returns one lazily created instance. The static block reads base URL, version, times, platform
 * source, key and token once at class load; getWithParams, getWithUrlKey and postForm copy those
 * into the caller's map before building the URL or form. get checks connectivity and enqueues;
 * results reach GetCallback or PostCallback on OkHttp's thread, which post to main-looper handlers
 * that call the HttpCallback.
 */
package com.obdera.yuanjian.net;

import android.view.Gravity;
import android.widget.Toast;

import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;

import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpManager {
    private static volatile HttpManager instance;

    private OkHttpClient okHttpClient;
    private Request.Builder requestBuilder;
    public static String baseUrl;//主url
    public static String versionName;//app版本
    public static String localTime;//本机时间
    public static String currentTime;//系统时间
    public static String platformSource;//区分平台来源
    public static String personalKey;//私钥
    public static String token;//token值
    MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");//json格式发送的类型

    static {
        // The config property courseapi gives the server root, with a default when absent;
        // getWithParams, getWithUrlKey and postForm prefix every URL with it.
        baseUrl = BaseConfig.getInstance().getProperties().getProperty("courseapi", "https://api.example");
        versionName = AppInfo.getVersionName(BaseApplication.context);
        localTime = AppPreferences.getInstance3().getLongTime();
        // These values are computed once, so every later request sends the same time and token
        // until someone reassigns these public fields.
        currentTime = DateUtils.formatDateTime(new Date());
        platformSource = "1";
        personalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        token = AppPreferences.getInstance3().getToken();
    }

    public HttpManager() {
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // One builder serves every request; each call sets URL and method on it again before
        // build.
        requestBuilder = new Request.Builder();
    }

    /**
     * 获得HttpManager单例对象
     *
     * @return HttpManager
     */
    public static HttpManager getInstance() {
        // Double-checked locking: the volatile field is read into a local so the usual path reads
        // it once, and the second check inside the lock stops two threads from both creating an
        // instance.
        HttpManager httpManager = instance;

        if (null == httpManager) {
            synchronized (HttpManager.class) {
                httpManager = instance;
                if (null == httpManager) {
                    httpManager = new HttpManager();
                    instance = httpManager;
                }
            }
        }

        return httpManager;
    }

    /**
     * 通用的get请求(不加公共请求参数)
     *
     * @param url
     * @param callback
     */
    public void get(final String url, final HttpCallback callback) {
        try {
//            检查网络连接情况
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.context)) {

                // Without network the user sees a centred toast and the method returns before any
                // callback method, so the caller gets neither onError nor onComplete.
                Toast toast = Toast.makeText(BaseApplication.context, "请检查网络", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            callback.onStart();
            // onStart and onFinish both run before the request is enqueued, so onFinish does not
            // mean a result arrived.
            callback.onFinish();
            LogUtil.log(">] URL=" + url);
            Request request = requestBuilder.url(url).get().build();
            okHttpClient.newCall(request).enqueue(new GetCallback(this, callback));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有参数的get请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void getWithParams(String url, Map<String, ? super String> params, HttpCallback callback) {
        StringBuffer urlBuffer = new StringBuffer();
        // One leading slash is dropped: "/mobile/x.shtm" and "mobile/x.shtm" both become baseUrl +
        // "/mobile/x.shtm".
        urlBuffer.append(baseUrl).append("/").append(url.startsWith("/") ? url.substring(1) : url);
        Set<String> keys;
        if (params != null) {
            // Common fields are added only for a non-empty map, so a null or empty map sends a
            // bare URL with no token or userID; the puts write into the caller's map.
            if (params.size() > 0) {
                params.put("version", versionName);
                params.put("ltime", localTime);
                params.put("time", currentTime);
                params.put("platformSource", platformSource);
                params.put("token", token);
                params.put("userID", PageExtra.getUid());
                LogUtil.logPair(">] 请求参数=", params);
                urlBuffer.append("?");
                keys = params.keySet();
                for (String key : keys) {
                    if (key != null) {
                        // Each pair is written as key=value&, e.g. {a=1} plus the common fields
                        // gives ?a=1&version=...&, in the map's iteration order.
                        urlBuffer.append(key).append("=").append(params.get(key)).append("&");
                    }
                }
            }
        }
        get(urlBuffer.toString(), callback);
    }

    public void getWithUrlKey(Map<String, String> params, HttpCallback callback) {
        Set<String> keys;

        // Here the common fields are always added and userID is not, so after url is removed the
        // map is never empty and a query string is always written.
        params.put("version", versionName);
        params.put("ltime", localTime);
        params.put("time", currentTime);
        params.put("platformSource", platformSource);
        params.put("token", token);
        LogUtil.logPair(">] 请求参数=", params);

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(baseUrl).append("/");

        // The map must hold the relative path under key url; it is appended as given, with no
        // slash stripping, then removed so it is not sent as a parameter.
        urlBuffer.append(params.get("url"));
        params.remove("url");
        if (params.size() > 0) {
            urlBuffer.append("?");
            keys = params.keySet();
            for (String key : keys) {
                if (key != null) {
                    urlBuffer.append(key).append("=").append(params.get(key)).append("&");
                }
            }

        }

        get(urlBuffer.toString(), callback);
    }

    /**
     * 有参数的post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void postForm(String url, Map<String, String> params, HttpCallback callback) {
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(baseUrl).append("/").append(url.startsWith("/") ? url.substring(1) : url);
        if (params != null) {
            if (params.size() > 0) {
                params.put("version", versionName);
                params.put("ltime", localTime);
                params.put("time", currentTime);
                params.put("platformSource", platformSource);
                params.put("token", token);
                params.put("userID", PageExtra.getUid());
            }
        }
        /**
         * 创建请求体
         */
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                // Entries with null values are left out of the form, e.g. token when the stored
                // token is null.
                if (params.get(key) != null) {
                    formBuilder.add(key, params.get(key));
                }
            }
        }
        FormBody formBody = formBuilder.build();
        requestBuilder.addHeader("Content-Type", "text/html;charset=UTF-8");
        Request request = requestBuilder.url(urlBuffer.toString()).post(formBody).build();
        try {
            okHttpClient.newCall(request).enqueue(new PostCallback(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
