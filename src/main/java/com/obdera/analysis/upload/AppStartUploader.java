/*
 * Sends a batch of app-start records to the base-info endpoint on a new background thread and
 * reports the outcome through an UploadCallback. The constructor keeps the list and callback, and
 * builds an AppRunInfo for this device only to supply its product id as "appkey". upload then
 * serializes the batch with JsonBuilder.buildUploadJson, signs the timestamp and posts everything
 * through HttpUtil2.
 */
package com.obdera.analysis.upload;

import com.obdera.analysis.Analytics;
import com.obdera.analysis.model.AppRunInfo;
import com.obdera.analysis.util.HttpUtil2;
import com.obdera.analysis.util.JsonBuilder;
import com.obdera.analysis.util.LogUtil;
import com.obdera.analysis.util.MessagePresenter;
import com.obdera.analysis.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传app启动信息
 * 
 */
public class AppStartUploader
{
    private List<AppRunInfo> appInfos = null;
    private AppRunInfo appInfo;
    private Map<String, String> params = new HashMap<String, String>();
    private UploadCallback callback;
    private String content;
    
    public AppStartUploader(List<AppRunInfo> appInfos, UploadCallback callback)
    {
        this.appInfos = appInfos;
        this.callback = callback;
        appInfo = AppRunInfo.createInstance(Analytics.appContext, Analytics.deviceType);
    }
    
    public void upload()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                String time = TimeUtil.getCurrentTime();
                // The pkey is the encrypted concatenation of the same timestamp sent as "time" and
                // a fixed suffix, so both values must come from this one getCurrentTime call.
                String pkey = MessagePresenter.encrypt(time + "YOUR_PKEY_SALT");
                // buildUploadJson reads appInfos.get(0) for the phone block, so the list must hold
                // at least one record.
                content = JsonBuilder.buildUploadJson(appInfos);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("appkey", appInfo.getProductId());
                params.put("content", content);
                String result = HttpUtil2.getInstance().post("http://manage.mobile.analytics.example/analysisApi/batchUploadBaseInfo.shtm", params);
                // HttpUtil2.post returns null for every kind of failure, so any non-null body
                // counts as success; the callback runs on this worker thread, not on the caller's
                // thread.
                if(result != null) {
                    callback.onSuccess(result, appInfos);
                    LogUtil.logInfo("analysis","上传应用启动信息成功");
                }else {
                    callback.onFailure();
                    LogUtil.logInfo("analysis","上传应用启动信息失败");
                }
            }
        }.start();
    }
}
