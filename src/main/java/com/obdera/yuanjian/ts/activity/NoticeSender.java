/*
 * Sends a notice to the server and reports the outcome through one callback. A non-empty notice id
 * selects the edit endpoint; otherwise the create endpoint is used. The request carries the notice
 * fields plus a "pkey" hash built from the user id and HttpManager's static values, so those
 * values must already be set when this runs. The callback receives either the response body or an
 * error message, with the other argument null.
 */
package com.obdera.yuanjian.ts.activity;

import android.text.TextUtils;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

public class NoticeSender {
    /**
     * Results arrive here: result is the raw response body on success, errMsg the error text on
     * failure.
     */
    public interface NoticeCallback{
        void onNoticeResult(String result, String errMsg);
    }
    public void sendNotice(String classesIds, String content, String cwareId,
                              String groupType, String sendType, String uidStr,
                              String title, String noticeId, final NoticeCallback callback){
        String reqUrl;
        Map<String, String> params = new HashMap<>();
        // A null or empty noticeId means a new notice. Any other value edits that notice and is
        // also sent as notice_id.
        if(!TextUtils.isEmpty(noticeId)){
            reqUrl = ApiPaths.saveEditNoticeMsgPath;
            params.put("notice_id", noticeId);
        }else{
            reqUrl = ApiPaths.saveNoticeMsgPath;
        }
        params.put("clasSstr", classesIds);
        params.put("content", content);
        params.put("cwareID",cwareId);
        params.put("notice_group_type",groupType);
        params.put("notice_send",sendType);
        params.put("uidstr",uidStr);
        params.put("title",title);
        // The MD5 hex of the UTF-8 concatenation of uid, platformSource, versionName, currentTime,
        // personalKey and token, in that order. String concatenation turns any null part into
        // "null", so every value feeds the hash.
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid() + HttpManager.platformSource
                + HttpManager.versionName+ HttpManager.currentTime+HttpManager.personalKey+HttpManager.token);
        params.put("pkey", pKey);
        // callback is called in both branches without a null check, so callers must pass one.
        HttpManager.getInstance().getWithParams(reqUrl, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onNoticeResult(null, error);
            }

            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                callback.onNoticeResult(string, null);
            }
        });
    }
}
