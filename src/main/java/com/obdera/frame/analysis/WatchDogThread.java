/*
 * Watches the signed-in session in the background and sends local kick or warning broadcasts. A
 * Handler runs watchDogTask on the constructing thread's looper, once after 30 seconds and then
 * every checkPeriod. The task drops Volley requests into a private blocking queue. This thread's
 * run loop takes each request and forwards it to the application's shared Volley queue when the
 * network is up. When the network is down, the loop instead deducts the offline allowance.
 * Responses come back through deliverResponse, which decides whether to broadcast. Call start()
 * and startWatchDog(period) to begin; stopWatchDog() cancels pending ticks and interrupts the
 * blocked take.
 */
package com.obdera.frame.analysis;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.ApiRequestBuilder;
import com.obdera.frame.extra.AppPreferences;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;

import debug.DebugFlags;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能详细描述:登录监测
 */
public class WatchDogThread extends Thread {
    /** sid有效期检测的时间间隔，默认2分钟 */
    private long checkPeriod = 1000 * 60 * 2;
    /**
     * When true, the offline allowance is charged on every cycle even while the network is
     * available; when false, it is charged only for cycles run without a network.
     */
    private boolean checkOfflineTime = false;

    /**
     * Filled from BaseConfig in the constructor and read by loadUrls for the course domain and
     * optional URL paths.
     */
    private Properties configProps;// 配置文件
    // 手机检查URL
    private static String userWarningUrl = "http://user.acc-school.example/mobile/classroom/member/getUsserWaring.shtm";
    /**
     * Gates whether each periodic tick also enqueues a UserWarningRequest alongside the login
     * check.
     */
    private boolean logWarningEnabled = false;// 是否开启违课检测

    /**
     * The initial value is replaced in loadUrls by courseapi plus either the configured
     * USER_WARNING_URL path or the default path.
     */
    public static String logWarningUrl = "http://user.acc-school.example/mobilewap/wap/moniexam/login/logWarning.shtm";// 记录登录接口
    
    /**
     * Appended last to the string that buildUserWarningUrl hashes into pkey.
     */
    public String secretKey = "YOUR_SECRET_KEY";

    /**
     * Static, so the 10-second throttle of checkLoginImmediately is shared by every instance in
     * the process.
     */
    private static long lastCheckTime = 0; // 上次主动检测的时间(主动检查的频率为10秒)

    /**
     * BaseConfig must already be initialised, because loadUrls calls getProperty on the returned
     * Properties without a null check.
     */
    public WatchDogThread() {
        configProps = BaseConfig.getInstance().getProperties();
        loadUrls();
    }

    /**
     * 计算离线使用时长
     * 
     * @param checkPeriod
     */
    private void checkOfflineUsage(long checkPeriod) {
        try {
            // The allowance is stored in minutes, and the period is converted with integer
            // division: 120000 ms gives 2, and 90000 ms gives 1. With 5 minutes left and a
            // 2-minute period, 3 is stored. With 2 or fewer left, the value is reset to 0 and a
            // kick broadcast is sent.
            long offlineTime = AppPrefs.getInstance().getLong("offline_use_time", 0);
            long minus = checkPeriod / 1000 / 60;
            if (offlineTime <= minus) {
                AppPrefs.getInstance().putLong("offline_use_time", 0);
                sendBroadcast2("android.intent.action.BRAOADCAST_ACTION_KICK", "您的离线时长已用完，请联网后重新认证");
            } else {
                long time = offlineTime - minus;
                if (time <= 0) {
                    AppPrefs.getInstance().putLong("offline_use_time", 0);
                } else {
                    AppPrefs.getInstance().putLong("offline_use_time", time);
                }
            }
        } catch (Exception e) {
            // On any failure the stored allowance is left as it was and no broadcast is sent.
            Logger2.error("WatchDog", e.toString());
        }
    }

    /**
     * 构建登录检测URL
     * 
     * @return
     */
    private String buildLoginCheckUrl() {
        // The sid comes from the "extra-sid" preference and is empty if unset; uid and mid
        // identify the user and device.
        Map<String, String> datas = new HashMap<String, String>();
        String sid = AppPrefs.getInstance().getString("extra-sid", "");
        String uid = AppPreferences.getUid();
        String timeKey = DateUtils.formatDateTime(new Date());
        String validate = null;
        // pkey hashes secret, time, cmd, sid and uid in that order. timeKey is also sent as
        // "time", so both use one timestamp.
        validate = Md5Util.md5HexUtf8("YOUR_SECRET_KEY" + timeKey + "ucChkUserLogin" + sid + uid);
        datas.put("sid", sid);
        datas.put("cmd", "ucChkUserLogin");
        datas.put("ssouid", uid);
        datas.put("selfsid", "0");
        datas.put("time", timeKey);
        datas.put("pkey", validate);
        datas.put("mid", AppInfo.getMid(BaseApplication.context));
        String baseUrl = "http://www.edu-platform.example/api/index.php";
        String url = ApiRequestBuilder.appendParams(baseUrl, datas);
        // 只记录不含参数的地址，避免会话信息写入日志
        Log.i("WatchDog", "url=" + baseUrl);
        return url;
    }

    /**
     * 从配置文件中获取URL
     */
    private void loadUrls() {
        // Resolved on construction and again on every buildUserWarningUrl call, so both URLs
        // always start with the current courseapi value.
        String courseApi = configProps.getProperty("courseapi");// 获取课程域名
        String checkUserWarning = configProps.getProperty("CHECK_USER_WARNING_URL");
        // A configured path takes priority. Without one, the login domain picks between the
        // "/mobile" and "/newApi" variants of the same endpoint.
        if (StringUtil.isNotEmptyOrNull(checkUserWarning)) {
            userWarningUrl = courseApi + checkUserWarning;
        } else {
            if (BaseApplication.domain.equalsIgnoreCase("@acc-school.example")) {
                userWarningUrl = courseApi + "/mobile/classroom/member/getUsserWaring.shtm";
            } else {
                userWarningUrl = courseApi + "/newApi/classroom/member/getUsserWaring.shtm";
            }
        }
        String uweb = configProps.getProperty("USER_WARNING_URL");
        if (StringUtil.isNotEmptyOrNull(uweb)) {
            logWarningUrl = courseApi + uweb;
        } else {
            logWarningUrl = courseApi + "/mobilewap/wap/moniexam/login/logWarning.shtm";
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app get it. They must read
     * the extras "WatchDog_message" and "pakagename" by these exact keys.
     */
    private void sendBroadcast2(String action, String message) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("WatchDog_message", message);
        intent.putExtra("pakagename", BaseApplication.context.getPackageName());
        LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent);
    }

    /**
     * New requests are added only when the queue is empty. Ticks therefore never pile up while the
     * consumer thread is not taking, for example before start().
     */
    private Runnable watchDogTask = new Runnable() {
        @Override
        public void run() {
            if (requestQueue != null && requestQueue.isEmpty()) {
                Log.i("WatchDog", "WatchDog addInterval");
                // When DebugFlags.enabled is set, the session check is skipped and only the
                // warning check can run.
                if (!DebugFlags.enabled) {
                    requestQueue.add(new KickCheckRequest(buildLoginCheckUrl()));
                }
                // 是否开启违课
                if (logWarningEnabled) {
                    requestQueue.add(new UserWarningRequest(buildUserWarningUrl()));
                }
            }

            if (handler != null) {
                // The task re-posts itself, so the loop continues until stopWatchDog removes the
                // callback or the handler is gone.
                handler.postDelayed(this, checkPeriod);
            }
        }
    };

    // 立即检测
    public void checkLoginImmediately() {
        // 检测前先判断上次检测距这次检测是否已超过10秒，只有超过10秒才会进行主动检测
        if (System.currentTimeMillis() - lastCheckTime < 10 * 1000)
            return;
        // The timestamp is taken before the queue check, so even a call that enqueues nothing uses
        // up the window. Calls at 0 s and 9 s run once; a call at 10 s runs again.
        lastCheckTime = System.currentTimeMillis();

        if (requestQueue != null && requestQueue.isEmpty()) {
            Log.i("WatchDog", "WatchDog addImmediately");
            if (!DebugFlags.enabled) {
                requestQueue.add(new KickCheckRequest(buildLoginCheckUrl()));
            }
        }
    }

    /**
     * The first tick is fixed at 30 seconds; the period applies only to later ticks.
     */
    public void startWatchDog(long period) {
        // A zero or negative period schedules nothing and keeps the previous checkPeriod.
        if (period <= 0) {
            Log.i("WatchDog", "WatchDog period<=0 return ");
            return;
        }
        this.checkPeriod = period;

        try {
            if (handler != null) {
                handler.postDelayed(watchDogTask, 30 * 1000);// 首次30秒，之后定时器
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建监测违课网址
     * 
     * @return
     */
    public String buildUserWarningUrl() {
        loadUrls();// 加载监测URL
        Map<String, String> datas = new HashMap<String, String>();
        String uid = AppPreferences.getUid();
        String timeKey = DateUtils.formatDateTime(new Date());
        String validate = null;
        String loginSource = null;
        try {
            // 获取登录来源
            String appName = BaseApplication.appName;
            // The login source is the last character of appName, so "abc2" gives "2". A null or
            // empty appName throws, and the catch falls back to "1".
            loginSource = appName.substring(appName.length() - 1);
        } catch (Exception e) {
            Logger2.error("WatchDog", e.toString());
            loginSource = "1";
        }
        String version = AppInfo.getVersionName(BaseApplication.context);
        StringBuilder sb = new StringBuilder();
        // The signature order is uid, source, version, time, then secretKey. The same uid, source,
        // version and time values are also sent as parameters.
        sb.append(uid).append(loginSource).append(version).append(timeKey).append(secretKey);
        validate = Md5Util.md5HexUtf8(sb.toString());
        datas.put("uid", uid);
        datas.put("platformSource", loginSource);
        datas.put("version", version);
        datas.put("time", timeKey);
        datas.put("pkey", validate);
        String url = ApiRequestBuilder.appendParams(userWarningUrl, datas);
        Log.i("WatchDog", "url=" + url);
        return url;
    }

    public void stopWatchDog() {
        try {
            // The flag is set before interrupt(), so the run loop sees it when take() throws.
            stopped = true;
            if (handler != null) {
                handler.removeCallbacks(watchDogTask);
            }
            // Wakes run() from a blocking take(), which is how the consumer loop ends.
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckOfflineTime(boolean b) {
        this.checkOfflineTime = b;
    }

    @Override
    public void run() {
        // Background priority keeps this polling loop from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request<?> request = null;
            try {
                // Blocks until watchDogTask or checkLoginImmediately enqueues a request.
                request = requestQueue.take();
            } catch (InterruptedException e) {
             // If we were signaled to stop, so be it.
                if (stopped)
                    return;
            }
            Log.i("WatchDog", "WatchDog take");           
            try {
                if (NetworkUtil.isNetworkAvailable(BaseApplication.context)) {
                    Log.i("WatchDog", "WatchDog run");
                    // Parsing and delivery happen in the shared Volley queue through the request's
                    // own parseNetworkResponse and deliverResponse.
                    BaseApplication.getRequestQueue().add(request);

                    if (checkOfflineTime) {
                        checkOfflineUsage(checkPeriod);
                    }
                } else {
                    // Without a network the taken request is dropped, and one period is charged
                    // against the offline allowance.
                    checkOfflineUsage(checkPeriod);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("WatchDog", "WatchDog exception");
            }

        }
    }

    /**
     * Volatile because stopWatchDog writes it from the caller's thread and run() reads it on this
     * thread.
     */
    private volatile boolean stopped = false;

    /**
     * Handoff between the Handler's thread, which produces requests, and this thread, which
     * consumes them.
     */
    private final BlockingQueue<Request<?>> requestQueue = new LinkedBlockingQueue<Request<?>>();

    /**
     * Created on the thread that constructs the WatchDogThread; watchDogTask runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    public synchronized void start() {
        try {
            // Skips the call while the thread is running, avoiding IllegalThreadStateException.
            // Starting a finished thread still throws, and the exception is caught and printed.
            if (isAlive()) {
                return;
            }
            super.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sent as a GET with no error listener, so failed requests produce no callback here.
     */
    class KickCheckRequest extends Request<String> {
        public KickCheckRequest(String url) {
            super(Request.Method.GET, url, null);
        }

        /**
         * Returns the text of the first <code> element anywhere under the root. It returns "" when
         * the element is absent, empty, or the XML fails to parse.
         */
        private String parseCode(InputStream is) {
            String code = "";
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // 禁止DOCTYPE声明，防止外部实体注入
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // 平台不支持该特性时沿用默认设置
                }
                DocumentBuilder dom = factory.newDocumentBuilder();
                Document doc = dom.parse(is);
                Element root = doc.getDocumentElement();
                NodeList items = root.getElementsByTagName("code");
                Node item0 = items.item(0);
                // An empty <code/> has no child node, so this check avoids a NullPointerException
                // and leaves "".
                if (item0 != null && item0.getFirstChild() != null) {
                    code = items.item(0).getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("WatchDog", "code=" + code);
            return code;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String code = null;
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(response.data);
                code = parseCode(bis);
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError());
            }
            return Response.success(code, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String res) {
            // 接收到“-7”，用户已在其它终端登录，发送广播通知各个视图退出
            if ("-7".equals(res)) {
                Logger2.info("WatchDog", "WatchDog " + "sendBroadcast" + ", res = " + res);
                sendBroadcast2("android.intent.action.BRAOADCAST_ACTION_KICK", "您的账号已在其它终端登录，当前终端即将下线。");
            }
        }
    }

    class UserWarningRequest extends Request<ContentValues> {
        public UserWarningRequest(String url) {
            super(Request.Method.GET, url, null);
        }

        @Override
        protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
            ContentValues cv = null;
            try {
                // The body is decoded with the charset from the response headers and parsed as
                // JSON.
                String xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Log.i("WatchDog", "UsserWaringRequest" + xml);
                cv = parseWarningJson(xml);
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError());
            }
            return Response.success(cv, HttpHeaderParser.parseCacheHeaders(response));
        }

        /**
         * 解析用户违课，json格式
         * 
         * @param json
         * @return
         */
        private ContentValues parseWarningJson(String json) {
            ContentValues values = new ContentValues();
            String code = "";
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("code")) {
                    values.put("code", jsonObject.getString("code"));
                }
                if (jsonObject.has("msg")) {
                    values.put("msg", jsonObject.getString("msg"));
                }
                if (jsonObject.has("flag")) {
                    values.put("flag", jsonObject.getString("flag"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("WatchDog", "code=" + code);
            return values;
        }

        @Override
        protected void deliverResponse(ContentValues cv) {
            if (cv != null) {
                try {
                    Logger2.debug("WatchDog", cv.getAsString("msg"));
                    String code = cv.getAsString("code");
                    if ("2".equalsIgnoreCase(code)) {// 违课告警
                        sendBroadcast3("android.intent.action.BRAOADCAST_ACTION_WARNING", "");
                    } else if ("1".equalsIgnoreCase(code)) {// 禁用用户
                        String flag = cv.getAsString("flag");// “1”禁用用户
                        String msg = cv.getAsString("msg");
                        // 禁用
                        if (flag != null && flag.equalsIgnoreCase("1")) {
                            sendBroadcast3("android.intent.action.BRAOADCAST_ACTION_WARNING", "flag");
                        } else if (!TextUtils.isEmpty(msg)) {
                            sendBroadcast3("android.intent.action.BRAOADCAST_ACTION_KICK", msg);
                        }

                    }
                } catch (Exception e) {
                    Logger2.error("WatchDog", e.toString());
                }

            }
        }

        /**
         * Uses the same extras and local-only delivery as the outer sendBroadcast2, so one
         * receiver can handle broadcasts from both request types.
         */
        private void sendBroadcast3(String action, String message) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("WatchDog_message", message);
            intent.putExtra("pakagename", BaseApplication.context.getPackageName());
            LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent);
        }
    }
}
