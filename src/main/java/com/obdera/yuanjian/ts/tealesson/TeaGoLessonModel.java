/*
 * Sends two signed GET requests, one for the user's info and one for a class's lesson list, and
 * reports the results through LessonCallback. Both read session values such as uid, school id and
 * teacher role from PageExtra and request constants from HttpManager. Each request adds a pkey
 * parameter, the UTF-8 MD5 hex of certain values joined in a fixed order, and the two calls use
 * different value sets. User info is handed back as raw text, while the lesson list is parsed with
 * Gson and passed on only when its code is "1".
 */
package com.obdera.yuanjian.ts.tealesson;

import android.text.TextUtils;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.ts.bean.TeaGoLessonListBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TeaGoLessonModel {
    private LessonCallback callback;

    /**
     * On each request exactly one of these methods runs, once per response. onUserInfoResult gets
     * the body with a null error on success, or a null body with the error text on failure.
     */
    public interface LessonCallback {
        void onLessonsFailed(String error);

        void onLessonsLoaded(TeaGoLessonListBean teaGoLessonListBean);

        void onUserInfoResult(String jsonStr, String errMsg);
    }

    public void loadUserInfo(LessonCallback callback) {
        this.callback = callback;
        Map<String, String> map = new HashMap<>();
        // Teachers are sent role "1" and everyone else "0"; the lesson-list request uses the same
        // rule.
        map.put("role", PageExtra.isTeacher() ? "1" : "0");
        String sid = PageExtra.getSid();
        map.put("sid", sid);
        map.put("flag", "1");
        map.put("uid", PageExtra.getUid());
        map.put("schoolID", PageExtra.getSchoolId());
        // Request signature
        StringBuilder sb = new StringBuilder();
        // The signature joins sid, current time, personal key and token in that order with no
        // separators; changing the order or any value changes the hash.
        sb.append(sid);
        sb.append(HttpManager.currentTime);
        sb.append(HttpManager.personalKey);
        sb.append(HttpManager.token);
        map.put("pkey", Md5Util.md5HexUtf8(sb.toString()));
        // The callback used inside the handlers is this method's parameter, which shadows the
        // field of the same name.
        HttpManager.getInstance().getWithParams(ApiPaths.userWareGBPath, map, new HttpCallback() {
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                callback.onUserInfoResult(null, errMsg);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                callback.onUserInfoResult(response, null);
            }
        });
    }

    /**
     * courseID and lessonDate are sent exactly as given, with no format check here.
     */
    public void loadLessonList(LessonCallback callback, String courseID, String lessonDate) {
        this.callback = callback;
        String url = ApiPaths.classScheduleListPath;
        Map<String, String> map = new HashMap<>();
        String classId = PageExtra.getClassId();
        map.put("classID", classId);
        map.put("courseID", courseID);
        map.put("lessonDate", lessonDate);
        map.put("ltime", HttpManager.localTime);
        map.put("platformSource", HttpManager.platformSource);
        map.put("time", HttpManager.currentTime);
        String uid = PageExtra.getUid();
        map.put("userID", uid);
        map.put("version", HttpManager.versionName);
        if (PageExtra.isTeacher()) {
            map.put("role", "1");
        } else {
            map.put("role", "0");
        }
        String schoolId = PageExtra.getSchoolId();
        map.put("schoolID", schoolId);
        // Request signature
        StringBuilder sb = new StringBuilder();
        // Unlike the user-info signature, this one joins school id, uid, platform source, version
        // name, personal key, token and current time in that order.
        sb.append(schoolId);
        sb.append(uid);
        sb.append(HttpManager.platformSource);
        sb.append(HttpManager.versionName);
        sb.append(HttpManager.personalKey);
        sb.append(HttpManager.token);
        sb.append(HttpManager.currentTime);
        map.put("pkey", Md5Util.md5HexUtf8(sb.toString()));
        HttpManager.getInstance().getWithParams(url, map, new HttpCallback() {
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                callback.onLessonsFailed(errMsg);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null or empty body is reported as a failure without being parsed.
                if (TextUtils.isEmpty(response)) {
                    callback.onLessonsFailed("课程数据获取失败");
                    return;
                }
                TeaGoLessonListBean teaGoLessonListBean = new Gson().fromJson(response, TeaGoLessonListBean.class);
                // Comparing the constant to the code keeps a missing code from throwing; any code
                // other than "1" is treated as a failure with a fixed message instead of the
                // server's.
                if ("1".equals(teaGoLessonListBean.code)) {
                    callback.onLessonsLoaded(teaGoLessonListBean);
                } else {
                    callback.onLessonsFailed("课程数据获取失败");
                }
            }
        });
    }
}
