/*
 * Fetches today's class schedule for the current class. It shows a loading dialog, signs the
 * request with an MD5 digest, and sends a GET through the request helper. On a code of "1" the
 * parsed list is posted on the event bus under the caller's tag; otherwise a toast appears. The
 * dialog is dismissed on both success and failure.
 */
package com.obdera.yuanjian.taskutil;

import android.content.Context;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.yuanjian.date.ViewUtil;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.ts.bean.TeaGoLessonListBean;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 加载上课列表
 */
public class ClassScheduleLoader {
    /**
     * The result arrives asynchronously on the event bus under tag, not as a return value.
     * Subscribers must listen for that tag.
     */
    public static void loadLessonSchedule(final Context context, final String tag) {
        // 加载课程列表
        LoadingDialog.showMessage(context, "加载中。。。");
        // The digest concatenates school ID, user ID, platform source, version, personal key,
        // token and current time, in that order. Changing the order or any part changes the
        // signature. The personal key and token go into the hash but are not sent as parameters.
        final String pKey = Md5Util.md5HexUtf8(PageExtra.getSchoolId() +
                PageExtra.getUid() +
                HttpManager.platformSource +
                HttpManager.versionName +
                HttpManager.personalKey +
                HttpManager.token +
                HttpManager.currentTime);
        Map<String, String> params = new HashMap<>();
        params.put("classID", PageExtra.getClassId());
        params.put("courseID", "");
        // Uses the device's current date, so the list is always for today.
        params.put("lessonDate", DateUtil.formatDate(new Date()));
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        // Must be the same currentTime value that was hashed into pkey; sending a different time
        // would make the signature and the parameters disagree.
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("pkey", pKey);
        // Teachers send role "1" and everyone else sends "0".
        if (PageExtra.isTeacher()) {
            params.put("role", "1");
        } else {
            params.put("role", "0");
        }
        String url = ViewUtil.appendQueryParams(
                "http://api.example/mobile/gaiban/classSchedule/getClassScheduleList.shtm", params);
        StringRequestHelper.HttpCallback callback = new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Dismissed first, so the dialog closes even if parsing or posting fails
                // afterwards.
                LoadingDialog.dismissWithContext(context);
                Gson gsh = new Gson();
                TeaGoLessonListBean bean = gsh.fromJson(response, TeaGoLessonListBean.class);
                // Only code "1" counts as success; any other code shows the same toast as a
                // network failure.
                if ("1".equals(bean.code)) {
                    EventBusUtil.postEventWithTag(bean, tag);
                } else {
                    // Uses the application context, so the toast does not depend on the passed
                    // context still being alive.
                    ToastUtil.showToast(BaseApplication.appContext, "上课信息获取失败！");
                }

            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(context);
                ToastUtil.showToast(BaseApplication.appContext, "上课信息获取失败！");
            }
        };
        // The Volley policy sets a 10-second timeout, 0 retries and a backoff of 1.0, so one slow
        // attempt ends in onFailure.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(10000, 0, 1.0F);
        StringRequestHelper.getWithPolicy(url, callback, policy);
    }

}
