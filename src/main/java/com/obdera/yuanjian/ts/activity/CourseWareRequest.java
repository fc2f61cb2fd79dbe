/*
 * Requests courseware details for the current class and school and hands the raw response or the
 * error to a CourseWareCallback. Unlike the other requests here, the signing string puts cwareId
 * and cwId right after the user id, so changing either argument changes the pkey.
 */
package com.obdera.yuanjian.ts.activity;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

public class CourseWareRequest {

    /**
     * On success, response is set and error is null; on failure, response is null and error holds
     * the message.
     */
    public interface CourseWareCallback {
        void onCourseWare(String response, String error);
    }

    public void requestCourseWare(String cwId, String cwareId, final CourseWareCallback callback) {
        String COIN_COURSE_INFO_PATH = ApiPaths.coinCourseInfoPath;
        Map<String, String> params = new HashMap<>();
        params.put("classID", PageExtra.getClassId());
        params.put("cwID", cwId);
        params.put("cwareID", cwareId);
        params.put("schoolID", PageExtra.getSchoolId());
        String pkey = PageExtra.getUid()+cwareId+cwId + HttpManager.platformSource +
                HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        //Uid+contant("cwareID")+contant("cwID")+platformSource+version+time+privatekey+token
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        // No status code is checked; any body that reaches onSuccess goes to the caller unchanged.
        HttpManager.getInstance().getWithParams(COIN_COURSE_INFO_PATH, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                callback.onCourseWare(data, null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onCourseWare(null, error);
            }
        });
    }
}
