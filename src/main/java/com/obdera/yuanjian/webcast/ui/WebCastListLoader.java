/*
 * Requests one signed page of the live-broadcast list and hands the parsed WebCastListBean back
 * through WebCastListCallback. The request carries the usual HttpManager and PageExtra fields, a
 * role flag and an MD5 "pkey". It also carries a date filter, but only for non-append loads.
 */
package com.obdera.yuanjian.webcast.ui;

import android.text.TextUtils;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.webcast.bean.WebCastListBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WebCastListLoader {

    /**
     * onListLoaded receives the same shouldAppend flag given to loadList, so the receiver can tell
     * which kind of request the result answers.
     */
    public interface WebCastListCallback {
        void onListLoaded(WebCastListBean result, boolean shouldAppend);
        void onError(String msg);
    }

    public void loadList(final WebCastListCallback callback, String date, final boolean shouldAppend) {
        String url = ApiPaths.liveListPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);

        // The date filter is only sent when the list is not appended
        if (!shouldAppend) {
            params.put("date", date);
        }
        // role is "1" for a teacher and "0" for anyone else.
        if (PageExtra.isTeacher()) {
            params.put("role", "1");
        } else {
            params.put("role", "0");
        }
        params.put("schoolID", PageExtra.getSchoolId());
        String pkey = Md5Util.md5HexUtf8(PageExtra.getSchoolId() + PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName + HttpManager.personalKey + HttpManager.token
                + HttpManager.currentTime);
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
                // TextUtils.isEmpty treats null and "" alike, so both get the fixed message
                // without reaching Gson.
                if (TextUtils.isEmpty(result)) {
                    callback.onError("未获取到数据");
                    return;
                }
                Gson gson = new Gson();
                WebCastListBean listBean = gson.fromJson(result, WebCastListBean.class);
                // Here code is a String and is matched against "1". Any other value passes the
                // server's msg to onError.
                if ("1".equals(listBean.code)) {
                    callback.onListLoaded(listBean, shouldAppend);
                } else {
                    callback.onError(listBean.msg);
                }
            }
        });
    }
}
