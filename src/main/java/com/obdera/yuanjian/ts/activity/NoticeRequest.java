/*
 * Wraps two notice requests that each send a notice_id and report the raw body or the error to
 * their own callback. requestNoticeList chooses the teacher or the student detail endpoint by
 * session role and sends only the id and pkey. requestNoticeDetail always uses the again-send
 * notice endpoint and also sends cwareID and a schoolID value.
 */
package com.obdera.yuanjian.ts.activity;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

public class NoticeRequest {

    /**
     * On success, response is set and error is null; on failure, response is null.
     */
    public interface NoticeListCallback {
        void onNoticeList(String response, String error);
    }


    /**
     * No school or class parameters are sent; the notice is identified by noticeId alone, plus the
     * signed pkey.
     */
    public void requestNoticeList(String noticeId, final NoticeListCallback callback) {
        String noticeListPath = PageExtra.isTeacher() ? ApiPaths.teacherNoticeDetailPath
                : ApiPaths.noticeDetailPath;
        Map<String, String> params = new HashMap<>();
        params.put("notice_id", noticeId);
        String pkey = PageExtra.getUid() + HttpManager.platformSource +
                HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(noticeListPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                callback.onNoticeList(data, null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onNoticeList(null, error);
            }
        });
    }

    /**
     * On success, response is set and error is null; on failure, response is null.
     */
    public interface NoticeDetailCallback {
        void onNoticeDetail(String response, String error);
    }


    /**
     * Targets the same endpoint for every role. The pkey is computed before cwareID and schoolID
     * are added and does not include them.
     */
    public void requestNoticeDetail(String noticeId, String cwareId, final NoticeDetailCallback callback) {
        String noticeDetailPath = ApiPaths.againSendNoticePath;
        Map<String, String> params = new HashMap<>();
        params.put("notice_id", noticeId);
        String pkey = PageExtra.getUid() + HttpManager.platformSource
                + HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        params.put("cwareID", cwareId);
        params.put("schoolID", PageExtra.getClassId());
        HttpManager.getInstance().getWithParams(noticeDetailPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                callback.onNoticeDetail(data, null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onNoticeDetail(null, error);
            }
        });
    }
}
