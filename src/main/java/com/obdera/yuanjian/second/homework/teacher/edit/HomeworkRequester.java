/*
 * Builds the parameter maps for publishing and for updating a homework, and sends them through
 * HttpManager.getWithUrlKey. Results are passed to a RequestCallback from inside the HttpCallback
 * given to the manager. Both maps carry the endpoint path under "url", the user ID and a "pkey"
 * MD5 digest built by the same recipe.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.net.HomeworkApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * [作业请求接口]
 */
public class HomeworkRequester {

    /**
     * Replaced on each call; the response handlers use the method parameter, not this field.
     */
    RequestCallback callback;

    /**
     * 发布作业的请求
     */
    public void issueHomework(RequestCallback callback, String classId, String lh, String ll, String answer, String name, String paper, String requestStr) {
        this.callback = callback;
        Map<String, String> request = new HashMap<>();
        request.put("url", HomeworkApiPaths.issueHomeWorkGBPath);
        request.put("userID", PageExtra.getUid());
        // Keys are filled by position: classId goes to workID, paper to paperID, lh and ll to the
        // start and end times, answer to classIDStr, name to workName, and requestStr to
        // showAnswer.
        request.put("workID", classId);
        request.put("paperID", paper);
        request.put("startTime", lh);
        request.put("endTime", ll);
        // Hex MD5 of the UTF-8 concatenation of user ID, platform source, version name, current
        // time, personal key and token, in that order; changing the order changes the digest.
        request.put("pkey", Md5Util.md5HexUtf8(
                PageExtra.getUid()
                        + HttpManager.platformSource
                        + HttpManager.versionName
                        + HttpManager.currentTime
                        + HttpManager.personalKey
                        + HttpManager.token));
        request.put("classIDStr", answer);
        request.put("workName", name);
        request.put("showAnswer", requestStr);
        HttpManager.getInstance().getWithUrlKey(request, new HttpCallback() {
            @Override
            public void onError(String state) {
                // The error state string is forwarded to onSubmitSuccess and the raw success body
                // to onSubmitFailure, so callers must read each result through those methods.
                super.onError(state);
                callback.onSubmitSuccess(state);
            }

            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                callback.onSubmitFailure(res);
            }
        });
    }

    /**
     * 编辑作业更新接口
     */
    public void updateHomeworkInfo(RequestCallback callback, String name, String answer, String requestStr, String classId) {
        this.callback = callback;
        Map<String, String> map = new HashMap<>();
        map.put("url", HomeworkApiPaths.updHwInfoPath);
        map.put("userID", PageExtra.getUid());
        map.put("pkey", Md5Util.md5HexUtf8(
                PageExtra.getUid()
                        + HttpManager.platformSource
                        + HttpManager.versionName
                        + HttpManager.currentTime
                        + HttpManager.personalKey
                        + HttpManager.token));
        // Here classId fills classIDStr, requestStr fills workID, name fills workName and answer
        // fills showAnswer.
        map.put("classIDStr", classId);
        map.put("workID", requestStr);
        map.put("workName", name);
        map.put("showAnswer", answer);
        HttpManager.getInstance().getWithUrlKey(map, new HttpCallback() {
            @Override
            public void onError(String state) {
                super.onError(state);
                callback.onUpdateFailure();
            }

            @Override
            public void onSuccess(String state) {
                super.onSuccess(state);
                // The body must parse as JSON; fastjson reads "code" as a string, so a numeric 1
                // also equals "1". Any other code, like a transport error, reports onUpdateFailure
                // without detail.
                if ("1".equals(com.alibaba.fastjson.JSON.parseObject(state).getString("code"))) {
                    callback.onUpdateSuccess();
                } else {
                    callback.onUpdateFailure();
                }
            }
        });
    }

    /**
     * Result hooks: the two submit methods receive the raw string, and the two update methods
     * carry nothing.
     */
    public interface RequestCallback {

        void onSubmitSuccess(String error);

        void onSubmitFailure(String data);

        void onUpdateFailure();

        void onUpdateSuccess();
    }
}
