/*
 * Builds a signed query for the daily-task content count endpoint and sends it as a GET through
 * the shared HttpManager. The Gson-parsed reply is passed to a DailyTaskCallback: a code of 1
 * counts as success and goes to onSuccess, any other code goes to onFail with the server's msg,
 * and a transport error goes to onFail with the error text.
 */
package com.obdera.yuanjian.prepare.ui;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.ResTaskConCntBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DailyTaskLoader {
    /**
     * Sends taskId, type (as the "flag" text) and typeId (as "type"), plus the current school id,
     * and returns at once; the result arrives later through callback.
     */
    public void submitDailyTask(final DailyTaskCallback callback, String taskId, int type, String typeId) {

        String resTaskConCntUrl = ApiPaths.resTaskConCntPath;
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("dailyTaskID", taskId);
        taskMap.put("flag", type + "");
        taskMap.put("type", typeId);
        taskMap.put("schoolID", PageExtra.getSchoolId());

        // The pkey signature is the MD5 hex of uid, platform source, version, time, personal key
        // and token joined in that order, so it only matches what HttpManager currently holds.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token);
        taskMap.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(resTaskConCntUrl, taskMap, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson helper = new Gson();
                ResTaskConCntBean resTaskConCntBean = helper.fromJson(t, ResTaskConCntBean.class);
                // Only code 1 is success; every other code, including 0, is reported as a failure
                // with the server's message.
                if (resTaskConCntBean.code == 1) {
                    callback.onSuccess(resTaskConCntBean);
                } else {
                    callback.onFail(resTaskConCntBean.msg);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onFail(error);
            }
        });
    }

    public interface DailyTaskCallback {
        void onSuccess(ResTaskConCntBean bean);

        void onFail(String msg);
    }
}
