/*
 * Uploads the current user's recent video playback records to the course server as one signed GET
 * request on the application's Volley queue. startSync reads the user's recent history and calls
 * syncPosition, which builds the query from BaseConfig properties and PageExtra session values,
 * signs it with an MD5 digest and enqueues it under the "SYNC" tag. A response code of "1" marks
 * local history synced with the same timestamp that was sent, "101" hands off to SessionManager,
 * and network errors are only logged.
 */
package com.obdera.yuanjian.course.player.service;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.course.model.RecordKey;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存视频播放的当前位置服务
 *
 */
public class CoursePositionSync {
    private Handler handler;
    /**
     * Filled once from the BaseConfig singleton; supplies the API base, the interface path and the
     * signing key read below.
     */
    private Properties properties;

    public CoursePositionSync(Context context, Handler handler) {
        this.handler = handler;
        properties = BaseConfig.getInstance().getProperties();
    }

    /**
     * 将视频播放的荷载发送到服务器
     */
    private void syncPosition(final List<RecordKey> list, final boolean isVideo, String version) {
        final String api = properties.getProperty("courseapi") + properties.getProperty("COURSE_POSITION_INTERFACE");
        Map<String, String> params = new HashMap<String, String>();
        // Computed once and reused for the signature, the "time" parameter and markHistorySynced,
        // so the signed value and the local sync marker match.
        String time = DateUtils.formatDateTime(new Date());
        // The uploaded JSON is built by StudyActionRecords for the current uid, not from the list
        // argument.
        String list_string = StudyActionRecords.buildRecentVideoJson(PageExtra.getUid());
        // Signature is the MD5 hex of uid + "1" + time + PERSONAL_KEY3 + token, in that order; the
        // "1" matches platformSource, so changing either side alone changes the digest.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + time
                + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("videoJsonList", list_string);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("ltime", PageExtra.getLongTime());
        // A new random long per call makes every request URL distinct.
        params.put("random", String.valueOf(new Random().nextLong()));

        Logger2.debug("SYNC", "save next begine time batch" + "\n\tapi:" + StringUtil.buildUrlWithParams(api, params));
        String url = StringUtil.buildUrlWithParams(properties.getProperty("courseapi") + properties.getProperty("COURSE_POSITION_INTERFACE"), params);
        // A Volley StringRequest built with only a URL uses GET, so all parameters travel in the
        // query string.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger2.debug("SYNC", "save next begine time batch" + "\n");
                try {
                    // A null or empty body is ignored without marking anything synced.
                    if (StringUtil.isNotEmptyOrNull(response)) {

                        JSONObject object = new JSONObject(response);
                        // getString throws JSONException if "code" is missing; that is caught
                        // below and only printed.
                        String code = object.getString("code");
                        if ("1".equals(code)) {
                            HistoryRecords.markHistorySynced(params.get("userID"), time);
                            boolean deleteRecords = isVideo;
                        } else if (code.equalsIgnoreCase("101")) {
                            SessionManager.getInstance().handleSessionError();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.error("SYNC", "上传听课记录失败" + error.toString());
            }

        });
        // The "SYNC" tag lets the queue cancel these requests as a group.
        BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
    }

    /**
     * 同步保存该课程的听课记录的入口
     */
    public void startSync(String version) {
        // Passes isVideo = false.
        syncPosition(HistoryRecords.getRecentHistory(PageExtra.getUid()), false, version);
    }
}
