/*
 * Sends a coin reward for one student as a signed GET request and reports the outcome through a
 * single callback. submit reads the session values from HttpManager's static fields at the moment
 * of the call, signs them with an MD5 key and hands the parameter map to HttpManager. The reply
 * reaches the caller as onResult, with only one of the two arguments filled when the error message
 * is not null.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class CoinRewardRequest {
    CoinRewardCallback callback;

    public interface CoinRewardCallback {
        void onResult(String result, String errorMsg);
    }

    public void submit(String coinCount, String selectedUserId, String syllabusId, String courseId, final CoinRewardCallback coinRewardCallback) {
        this.callback = coinRewardCallback;
        String pKEY;
        Map<String, String> params = new HashMap<>();
        String url = ApiPaths.giveShakeCoinPath;
        String userID = PageExtra.getUid();
        String appkey = HttpManager.personalKey;
        String userToken = HttpManager.token;
        String platformSource = HttpManager.platformSource;
        String version = HttpManager.versionName;
        String ltime = HttpManager.localTime;
        String time = HttpManager.currentTime;


        // The key is the MD5 hex of seven values joined with no separator in this fixed order, so
        // reordering them or adding one changes the hash. coinCount, courseId and the student ID
        // are not part of it.
        pKEY = Md5Util.md5HexUtf8(userID + syllabusId + platformSource + version + time
                + appkey + userToken);
        params.put("url", url);
        params.put("courseID", courseId);
        params.put("ltime", ltime);
        params.put("coins", coinCount);
        params.put("platformSource", platformSource);
        params.put("time", time);
        params.put("pkey", pKEY);
        params.put("userID", userID);
        params.put("version", version);
        params.put("syllabusID", syllabusId);
        params.put("studentID", selectedUserId);



        // Success passes (result, null) and failure passes (null, error), so callers can branch on
        // errorMsg being non-null, as RandomAskAct1 does.
        HttpManager.getInstance().getWithUrlKey(params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                coinRewardCallback.onResult(null, error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                coinRewardCallback.onResult(result, null);
            }
        });

    }
}
