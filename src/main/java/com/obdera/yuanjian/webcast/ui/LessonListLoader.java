/*
 * Builds a signed GET request for the current user's back-ware lesson list and hands the parsed
 * result to a callback. loadLessonList gathers role, uid and school from PageExtra and the time,
 * version and platform values from static HttpManager fields, then adds an MD5 signature. The
 * request goes to ApiPaths.userBackWareListPath. A successful response is parsed with Gson, and
 * only code "1" reaches onLessonListLoaded; any other code reaches onError with a fixed message.
 */
package com.obdera.yuanjian.webcast.ui;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LessonListLoader {
    public void loadLessonList(LessonListCallback callback) {

        Map<String, String> params = new HashMap<>();


        // 是不是老师
        params.put("role", PageExtra.isTeacher() ? "1" : "0");
        // The same uid is sent here and used as the first part of the signature below.
        params.put("uid", PageExtra.getUid());
        params.put("schoolID", PageExtra.getSchoolId());
        // The signature is the MD5 of uid, currentTime, personalKey and token joined in that
        // order; the same HttpManager.currentTime is also sent as the time parameter.
        params.put("pkey", Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.currentTime
                + HttpManager.personalKey
                + HttpManager.token));
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("version", HttpManager.versionName);

        HttpManager.getInstance().getWithParams(ApiPaths.userBackWareListPath, params, new HttpCallback() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                callback.onError(msg);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                LessonListBean bean = gson.fromJson(result, LessonListBean.class);
                // Only code "1" counts as success, and putting the constant first sends a null
                // code to the error branch.
                if ("1".equals(bean.code)) {
                    callback.onLessonListLoaded(bean);
                } else {
                    callback.onError("数据请求失败!");
                }
            }
        });
    }


    public interface LessonListCallback {
        void onError(String msg);

        void onLessonListLoaded(LessonListBean lessonListBean);
    }
}
