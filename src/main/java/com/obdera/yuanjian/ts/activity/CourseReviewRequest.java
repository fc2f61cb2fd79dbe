/*
 * Sends a course-review GET request for a course, courseware and school, and relays the outcome to
 * one callback. The request is signed with a pkey built by hashing session values held on
 * HttpManager and PageExtra. The callback's two arguments separate success from failure.
 */
package com.obdera.yuanjian.ts.activity;

import android.util.ArrayMap;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Map;

public class CourseReviewRequest {
    /**
     * On success, the response is passed and error is null; on failure, response is null and the
     * error text is passed.
     */
    public interface CourseReviewCallback {
        void onReview(String response, String error);
    }

    public void requestReview(String courseId, String cwId, String cwareId,
                              final CourseReviewCallback callback) {
        String COURSE_REVIEW_PATH = ApiPaths.courseReviewPath;
        Map<String, String> params = new ArrayMap<>();
        params.put("courseID", courseId);
        params.put("cwID", cwId);
        params.put("cwareID", cwareId);
        params.put("schoolID", PageExtra.getSchoolId());
        // Here the current time comes last, after personal key and token, unlike the other
        // requests in this package; any reordering gives a different MD5 digest.
        String pkey = PageExtra.getUid() + HttpManager.platformSource +
                HttpManager.versionName + HttpManager.personalKey
                + HttpManager.token + HttpManager.currentTime;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(COURSE_REVIEW_PATH, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                callback.onReview(data, null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onReview(null, error);
            }
        });
    }
}
