/*
 * Fetches a page of notices for the current school, choosing the teacher or the student list
 * endpoint by session role, and relays the raw body or the error to a MessageListCallback.
 * Filtering by courseware and by flag is optional: null or empty values are not sent.
 */
package com.obdera.yuanjian.ts.activity;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Map;

public class MessageListRequest {

    /**
     * On success, response is set and error is null; on failure, response is null and error
     * carries the message.
     */
    public interface MessageListCallback {
        void onMessages(String response, String error);
    }

    public void requestMessages(String cwareId, String flag, int startIndex,
                                int endIndex, final MessageListCallback callback) {
        String noticeListPath = PageExtra.isTeacher() ?
                ApiPaths.teacherNoticeListPath : ApiPaths.noticeListPath;
        Map<String, String> params = new ArrayMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the parameter out of
        // the query rather than sending an empty value.
        if (!TextUtils.isEmpty(cwareId))
            params.put("cwareID", cwareId);

        if (!TextUtils.isEmpty(flag))
            params.put("flag", flag);

        params.put("startIndex", startIndex + "");
        params.put("endIndex", endIndex + "");
        params.put("schoolID", PageExtra.getSchoolId());
        String pkey = PageExtra.getUid() + HttpManager.platformSource +
                HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(noticeListPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                callback.onMessages(data, null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onMessages(null, error);
            }
        });
    }
}
