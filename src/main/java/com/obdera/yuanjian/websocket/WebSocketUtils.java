/*
 * Static helpers around the socket service: they fetch the socket key over HTTP, wrap outgoing
 * text in a "udm" envelope and hand it to the service as a broadcast, and start or stop the
 * service. Activity state changes are posted to the lesson server first, and only a parsed reply
 * has its message body broadcast through the socket. requestSocketKey also stores the server time
 * that the service's login request reads back from preferences.
 */
package com.obdera.yuanjian.websocket;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.socket.SocketGetKey;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketUtils {

    public static final String TAG = "b";

    /**
     * Maps "1" to 1, "2" to 2 and "0" to 3. Anything else, null included, maps to 0.
     */
    public static int parseStatus(String status) {
        if ("1".equals(status)) {
            return 1;
        } else if ("2".equals(status)) {
            return 2;
        } else if ("0".equals(status)) {
            return 3;
        } else {
            return 0;
        }
    }

    public static void requestSocketKey(final StringRequestHelper.HttpCallback callback) {
        String socketUrl = new LessonRequestBuilder().getWebsocketKeyUrl();
        StringRequestHelper.getWithTag(socketUrl, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                SocketGetKey socketGetKey = new JsonUtils().fromJson(response, SocketGetKey.class);
                if (socketGetKey!=null&&StringUtil.isNotEmptyOrNull(socketGetKey.getCode()))
                {
                    // Only a code accepted by isStateOneAlt counts as success. The server time is
                    // saved under the current lesson id plus "websocket_key" before the key goes
                    // to the callback, because the login request parses that stored value.
                    if (ActivityStateUtil.isStateOneAlt(socketGetKey.getCode())) {
                        AppPreferences.getInstance3().setString(
                                PageExtra.getCurrentLessonPrepareID() + "websocket_key",
                                socketGetKey.getServerTime());
                        if (callback != null)
                            callback.onSuccess(socketGetKey.getSocketKey());
                    } else {
                        if (callback != null)
                            callback.onFailure();
                    }
                } }

            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    public static String getSocketUrl() {
        return BaseConfig.getInstance().getProperties().getProperty("LESSON_WEBSOCKET_GET_URL");
    }

    /**
     * Looks through at most 30 running services for an exact class-name match. An empty list
     * returns false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * Compares against the JSON "type" field. Invalid JSON gives null, so the result is false, and
     * a missing field compares as an empty string.
     */
    public static boolean isSameMessageType(String type, String json) {
        return type.equals(getMessageType(json));
    }

    /**
     * Wraps text as an object with "cmd" set to "udm" and "content" set to the message; for
     * example, hi becomes {"cmd":"udm","content":"hi"}. On a JSONException the object built so far
     * is still returned.
     */
    private static String buildUdmJson(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", "udm");
            object.put("content", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public static String getMessageType(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty input is dropped. Otherwise the wrapped text is broadcast as a "sendMSGCMD" command,
     * which the service's receiver sends over its client.
     */
    public static void broadcastMessage(String message) {
        Logger2.verbose("AAA", "message" + message);
        if (TextUtils.isEmpty(message))
            return;
        String udmJson = buildUdmJson(message);
        if (TextUtils.isEmpty(udmJson))
            return;
        Intent i = WebSocketIntents.sendMessageIntent(udmJson);
        BaseApplication.instance.sendBroadcast(i);
    }

    /**
     * Unlike broadcastMessage, this does not check the input for emptiness before wrapping, and
     * desc is only logged.
     */
    public static void sendSocketMessage(String msgJson, String desc) {
        Logger2.debug(TAG, "sendSocketMessage: desc " + desc);
        String udmJson = buildUdmJson(msgJson);
        if (TextUtils.isEmpty(udmJson))
            return;
        LogUtil.log(">]学生提交的随堂测socketMsg=" + udmJson);
        Intent i = WebSocketIntents.sendMessageIntent(udmJson);
        BaseApplication.instance.sendBroadcast(i);
    }

    public static void submitActivityState(String activityId, String state, String detailId, String activityName) {
        submitActivity(activityId, state, detailId, activityName, null);
    }

    public static void submitActivity(String activityId, final String state, String detailId, String activityName,
                                      final StringRequestHelper.HttpCallback callback) {
        // The courseware id comes from the "xjbk_cwareID" preference, falling back to a lookup of
        // the current course.
        String cwareId = AppPreferences.getInstance3().getString("xjbk_cwareID", "");

        if (TextUtils.isEmpty(cwareId)) {
            cwareId = PrepareUtils.findCourseById(PageExtra.getCurrentLessonCourseId()).getCwareID();
        }
        Map<String, String> param = new LessonRequestBuilder().buildDetailParams(activityId, state, detailId, activityName,
                cwareId, PageExtra.getUid());
        StringRequestHelper.post(new LessonRequestBuilder().getStartOverUrl(), param, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GsonCommonRes gsonCommonRes = GsonCommonRes.fromJson(response);
                // A reply that does not parse is only logged, and the caller's callback is not
                // invoked.
                if (gsonCommonRes == null) {
                    Logger2.debug(TAG, "onResponse: gsonCommonRes is null");
                    return;
                }
                // The caller's callback runs before the broadcast. For states "1", "0" and "2" the
                // server's message body is then pushed to the socket, and any other state
                // broadcasts nothing.
                if (callback != null)
                    callback.onSuccess(response);
                if ("1".equals(state)) {
                    WebSocketUtils.broadcastMessage(gsonCommonRes.getMessageBody());
                    Logger2.debug(TAG, "onResponse: 活动开始");
                } else if ("0".equals(state)) {
                    WebSocketUtils.broadcastMessage(gsonCommonRes.getMessageBody());
                    Logger2.debug(TAG, "onResponse: 活动结束");
                } else if ("2".equals(state)) {
                    Logger2.debug(TAG, "onResponse: 开始评分");
                    WebSocketUtils.broadcastMessage(gsonCommonRes.getMessageBody());
                }
            }

            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Starts the service only when isServiceRunning does not find it, so onCreate and its first
     * connect run once per service lifetime.
     */
    public static void startSocketService(Context context) {
        if (!isServiceRunning(context, WebSocketServer.class.getName())) {
            Intent intent = new Intent(BaseApplication.instance, WebSocketServer.class);

            BaseApplication.instance.startService(intent);
        } else
            Logger2.debug(TAG, "startSocketService: 服务已经运行，无需再次启动");
    }

    /**
     * Stopping leads to onDestroy, which turns off reconnection and closes the client.
     */
    public static void stopSocketService(Context context) {
        Intent intent = new Intent(BaseApplication.instance, WebSocketServer.class);
        BaseApplication.instance.stopService(intent);
    }
}
