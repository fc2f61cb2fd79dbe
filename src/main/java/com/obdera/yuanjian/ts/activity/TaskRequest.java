/*
 * Groups three calls that share one TaskCallback: a server-time fetch and two submissions that
 * report raw results. requestTaskTime signs with a configured private key instead of the user's
 * session values. It calls back only when the response parses with code 1, passing the caller's
 * paper, flag and request number through unchanged. submitTask and submitFaq send user, version,
 * platform and both timestamps as explicit parameters, and route the body to onTaskSuccess or the
 * error to onTaskFailure.
 */
package com.obdera.yuanjian.ts.activity;

import android.util.ArrayMap;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRequest {

    /**
     * Implementers must provide all three methods even when a call uses only some: requestTaskTime
     * only calls onTaskTime, and the submit methods only call onTaskSuccess and onTaskFailure.
     */
    public interface TaskCallback {
        void onTaskTime(long currentTimeToken, Paper paper, boolean statusFlag, String req_num);

        void onTaskFailure(String response);

        void onTaskSuccess(String response);
    }

    public void requestTaskTime(final Paper paper, final boolean statusFlag, final String req_num,
                                final TaskCallback callback){
        // Built from platform, version, current time and the SSO_PRIVATE_KEY property read from
        // BaseConfig, with no user id or token.
        String pkey = HttpManager.platformSource +
                HttpManager.versionName + HttpManager.currentTime + BaseConfig.getInstance().
                getProperties().getProperty("SSO_PRIVATE_KEY");
        pkey = Md5Util.md5HexUtf8(pkey);
        Map<String, Object> params = new HashMap<>();
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(ApiPaths.tokenPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                // If parsing fails, object stays null and the code check below fails. A malformed
                // body, a code other than 1, or a request error all end without any callback.
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (object != null && object.optInt("code") == 1) {
                    // optLong returns 0 when longtime is absent, so the callback can receive 0 as
                    // the time token.
                    long currentTimeToken = object.optLong("longtime");
                    callback.onTaskTime(currentTimeToken, paper, statusFlag, req_num);
                }
            }
        });

    }

    public void submitTask(String dailyTaskId, String isStuScanTask, final TaskCallback callback){
        String pendDailyTaskInfoPath = ApiPaths.pendDailyTaskInfoPath;
        Map<String, String> params = new ArrayMap<>();
        // Role "1" is sent for teachers and "0" for students; only students also send
        // isStuScanTask.
        if (PageExtra.isTeacher()) {  //老师身份
            params.put("role", "1");
        } else { //学生身份
            params.put("role", "0");
            params.put("isStuScanTask", isStuScanTask);
        }
        params.put("dailyTaskID", dailyTaskId);
        params.put("schoolID", PageExtra.getSchoolId());
        // Both ltime and time are sent as parameters, but only currentTime goes into the pkey.
        params.put("ltime", HttpManager.localTime);
        params.put("time", HttpManager.currentTime);
        params.put("version", HttpManager.versionName);
        params.put("userID", PageExtra.getUid());
        params.put("platformSource", HttpManager.platformSource);
        String pkey = PageExtra.getUid() + HttpManager.platformSource
                + HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(pendDailyTaskInfoPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                callback.onTaskSuccess(json);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onTaskFailure(error);
            }
        });

    }



    /**
     * Uses the same signing and parameter set as submitTask but without role; the board and FAQ
     * ids identify the entry.
     */
    public void submitFaq(String boardId, String faqId,  final TaskCallback callback){
        String pendFaqInfoPath = ApiPaths.pendFaqInfoPath;
        Map<String, String> params = new ArrayMap<>();
        params.put("boardID", boardId);
        params.put("faqID", faqId);
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("ltime", HttpManager.localTime);
        params.put("time", HttpManager.currentTime);
        params.put("version", HttpManager.versionName);
        params.put("userID", PageExtra.getUid());
        params.put("platformSource", HttpManager.platformSource);
        String pkey = PageExtra.getUid() + HttpManager.platformSource
                + HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(pendFaqInfoPath, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                callback.onTaskSuccess(json);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onTaskFailure(error);
            }
        });

    }
}
