/*
 * Sends a GET request to the coin-details path and passes the outcome to a ResultCallback. The
 * request carries the current class and school IDs from PageExtra and a pkey. The pkey is the MD5
 * hex digest of the user ID, platform source, version name, current time, personal key and token,
 * joined in that order. The request is queued on the shared HttpManager instance, and each
 * HttpCallback override calls its superclass method before calling back.
 */
package com.obdera.yuanjian.ts.fragment;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

public class ClassInfoLoader {
    /**
     * Receives a single string per request, delivered through one of these two methods from inside
     * the HttpCallback.
     */
    public interface ResultCallback {
        void onSuccess(String classInfo);
        void onFailure(String message);
    }

    public void loadClassInfo(final ResultCallback callback) {
        String url = ApiPaths.coinDetailsPath;
        Map<String, String> postData = new HashMap<>();
        postData.put("classID", PageExtra.getClassId());
        postData.put("schoolID", PageExtra.getSchoolId());
        // The six values are joined with no separator before hashing, so changing their order or
        // adding one changes the digest.
        postData.put("pkey", Md5Util.md5HexUtf8(PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token));
        HttpManager.getInstance().getWithParams(url, postData, new HttpCallback() {

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                callback.onSuccess(errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callback.onFailure(result);
            }
        });
    }
}
