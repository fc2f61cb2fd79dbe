/*
 * Sends four signed GET requests about one live course (free subscription, room info, order
 * submission and live detail) and reports each outcome through a single LiveRoomCallback. Each
 * method builds its parameter map from the static HttpManager fields and the current PageExtra
 * user, adds a "pkey" MD5 signature, and passes the map to the HttpManager singleton's
 * getWithParams. The anonymous HttpCallback forwards transport errors and reads the response's
 * "code" to choose between the matching success method and onError. The loader keeps no state of
 * its own, so the methods can be called in any order, and each reads the user and time values at
 * the moment it is called.
 */
package com.obdera.yuanjian.webcast.ui;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.webcast.bean.LiveDetailBean;
import com.obdera.yuanjian.webcast.bean.LiveRoomInfoBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomLoader {

    /**
     * One interface serves all four requests, so a caller receives only the success method that
     * matches the request it sent; onError is shared, and its message alone does not say which
     * request failed.
     */
    public interface LiveRoomCallback {
        void onSubscribed();
        void onOrderLoaded(OrderInfo result);
        void onRoomLoaded(LiveRoomInfoBean result);
        void onDetailLoaded(LiveDetailBean result);
        void onError(String msg);
    }

    /**
     * Subscribes the current user to a free live course. The body is read as raw JSON and only its
     * "code" decides the outcome, so onSubscribed receives no data.
     */
    public void addFreeLive(final LiveRoomCallback callback, String courseId) {
        String url = ApiPaths.attendLivePath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("courseID", courseId);
        params.put("schoolID", PageExtra.getSchoolId());
        // The signature joins school id, user id, platform, version, personalKey, token and
        // currentTime in that order with no separator. The same currentTime field also goes out as
        // "time". loadRoomInfo and loadDetail hash the same sequence.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getSchoolId() + PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.personalKey + HttpManager.token + HttpManager.currentTime);
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                // Transport errors reach the caller unchanged.
                callback.onError(error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optString gives an empty string when "code" is missing, so a response
                    // without it goes to onError. The message passed is "msg", which is also empty
                    // if absent.
                    String code = json.optString("code");
                    if ("1".equals(code)) {
                        callback.onSubscribed();
                    } else {
                        callback.onError(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON, the exception is only printed and no callback
                    // method runs.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches room info for a course code and room number. Gson maps the whole body into
     * LiveRoomInfoBean.
     */
    public void loadRoomInfo(final LiveRoomCallback callback, String courseCode, String roomNum) {
        String url = ApiPaths.liveRoomInfoPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("courseCode", courseCode);
        params.put("roomNum", roomNum);
        params.put("supportedPlatforms", "cc");
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("userName", PageExtra.getUserName());
        // Only the text before the first dot is sent, e.g. "a.b.c" becomes "a", and a value with
        // no dot is sent whole. The dot is escaped because split takes a regex, where a bare "."
        // matches every character and would leave an empty array for [0].
        params.put("domain", PageExtra.getdomain().split("\\.")[0]);
        String pkey = Md5Util.md5HexUtf8(
                PageExtra.getSchoolId() + PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName
                        + HttpManager.personalKey + HttpManager.token + HttpManager.currentTime);
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                LiveRoomInfoBean roomInfo = gson.fromJson(result, LiveRoomInfoBean.class);
                // In this bean code is numeric and compared as an int. Any value other than 1
                // reports a fixed message instead of the server's text.
                if (roomInfo.code == 1) {
                    callback.onRoomLoaded(roomInfo);
                } else {
                    callback.onError("房间信息获取失败");
                }
            }
        });
    }

    /**
     * Submits liveCourseStr to the saveMySelCourses path and hands the parsed OrderInfo to
     * onOrderLoaded.
     */
    public void loadOrder(final LiveRoomCallback callback, String liveCourseStr) {
        String url = ApiPaths.saveMySelCoursesPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("liveCourseStr", liveCourseStr);
        params.put("schoolID", PageExtra.getSchoolId());
        // This endpoint signs the keys in a different order
        String pkey = Md5Util.md5HexUtf8(
                PageExtra.getSchoolId() + PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName
                        + HttpManager.token + HttpManager.currentTime + HttpManager.personalKey);
        // Here personalKey comes last, after token and currentTime, so for identical inputs this
        // hash differs from the one the other methods build, and the two concatenations cannot be
        // swapped.
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                OrderInfo orderInfo = gson.fromJson(result, OrderInfo.class);
                if (orderInfo.code == 1) {
                    callback.onOrderLoaded(orderInfo);
                } else {
                    // On failure the server's own msg is passed through.
                    callback.onError(orderInfo.msg);
                }
            }
        });
    }

    /**
     * Loads live detail for a course and a live rank id. role is "1" when PageExtra reports a
     * teacher and "0" otherwise.
     */
    public void loadDetail(final LiveRoomCallback callback, String courseId, String liveRankId) {
        String url = ApiPaths.liveDetailPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("courseID", courseId);
        params.put("liveRankID", liveRankId);
        if (PageExtra.isTeacher()) {
            params.put("role", "1");
        } else {
            params.put("role", "0");
        }
        params.put("schoolID", PageExtra.getSchoolId());
        String pkey = Md5Util.md5HexUtf8(
                PageExtra.getSchoolId() + PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName +
                        HttpManager.personalKey + HttpManager.token + HttpManager.currentTime);
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null body is reported with a fixed message before Gson is reached.
                if (result == null) {
                    callback.onError("数据获取失败");
                    return;
                }
                Gson gson = new Gson();
                LiveDetailBean liveDetail = gson.fromJson(result, LiveDetailBean.class);
                // Here code is a String, so it is matched against "1" as text rather than as a
                // number.
                if ("1".equals(liveDetail.code)) {
                    callback.onDetailLoaded(liveDetail);
                } else {
                    callback.onError(liveDetail.msg);
                }
            }
        });
    }
}
