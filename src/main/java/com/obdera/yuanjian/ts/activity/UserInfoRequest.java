/*
 * Requests the current user's courseware data for the current school and passes the raw result to
 * a UserInfoCallback. The request is signed with the session id rather than the user id.
 */
package com.obdera.yuanjian.ts.activity;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest {

    public interface UserInfoCallback {
        void onFailure(String error);

        void onSuccess(String response);
    }

    public void requestUserInfo(final UserInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        String sid = PageExtra.getSid();
        // Role is "1" for teachers and "0" for students, as in TaskRequest.submitTask.
        params.put("role", PageExtra.isTeacher() ? "1" : "0");
        params.put("sid", sid);
        params.put("uid", PageExtra.getUid());
        params.put("schoolID", PageExtra.getSchoolId());
        // sid is reused: its plain value has already gone into the sid parameter, and the variable
        // is now overwritten with the MD5 of sid, time, personal key and token to form the pkey.
        sid = Md5Util.md5HexUtf8(sid + HttpManager.currentTime +
                HttpManager.personalKey + HttpManager.token);
        params.put("pkey", sid);
        HttpManager.getInstance().getWithParams(ApiPaths.userWareGBPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The raw response is passed on without checking its code; callers must parse it.
                // (Both callers parse the course list in onFailure and toast onSuccess's text.)
                callback.onFailure(data);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onSuccess(error);
            }
        });
    }

}
