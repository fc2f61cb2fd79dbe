/*
 * Posts a list of usage records as Gson JSON to the collection endpoint on a background thread,
 * then calls the UploadCallback with the outcome. The request carries the JSON, a submit
 * timestamp, and a pkey derived from that timestamp and CollectDataConfig.collectDataName.
 */
package com.obdera.analysis.upload;

import com.obdera.analysis.config.CollectDataConfig;
import com.obdera.analysis.util.HttpUtil2;
import com.obdera.analysis.util.JsonBuilder;
import com.obdera.analysis.util.LogUtil;
import com.obdera.analysis.util.MessagePresenter;
import com.obdera.analysis.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传应用操作信息
 * 
 */
public class AppUsageUploader
{
    private List<?> infos;
    private Map<String, String> params = new HashMap<String, String>();
    private UploadCallback callback;
    private String jsonStr;
    public AppUsageUploader(List<?> infos, UploadCallback callback)
    {
        this.infos = infos;
        this.callback = callback;
    }
    
    public void upload()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // The timestamp is turned into text once, so the exact string that is signed is
                // also the one sent as "submittime".
                String submittime = TimeUtil.getTimestamp() + "";
                String pkey = MessagePresenter.encrypt(submittime + CollectDataConfig.collectDataName);
                // When infos is null, jsonStr keeps its earlier value (null on a fresh instance),
                // and that value is what goes out as "jsonstr".
                if(infos!=null)jsonStr=JsonBuilder.toJson(infos);
                params.put("jsonstr", jsonStr);
                params.put("pkey", pkey);
                params.put("submittime", submittime);
                String result = HttpUtil2.getInstance().post("http://data.analytics.example/CollectMobileData", params);
                if(result != null){
                    LogUtil.logInfo("analysis","上传应用操作信息成功");
                    // onSuccess receives the same list that was sent.
                    callback.onSuccess(result, infos);
                }else{
                    LogUtil.logInfo("analysis","上传应用操作信息失败");
                    callback.onFailure();
                }
            }
        }.start();
    }
}
