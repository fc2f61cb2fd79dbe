/*
 * Serializes app-run records to JSON strings: a Gson pass for any list, and an upload payload
 * built with org.json that takes device fields once from the first record and adds one per-record
 * object to an array.
 */
package com.obdera.analysis.util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.analysis.model.AppRunInfo;

/**
 * json工具类
 * 
 */
public class JsonBuilder
{
    // 将列表转成json字符串
    public static String toJson(List<?> appUsageInfos)
    {
        return new com.google.gson.Gson().toJson(appUsageInfos);
    }
    
    public static String buildUploadJson(List<AppRunInfo> appInfos)
    {
        JSONObject json = new JSONObject();
        JSONObject phone = new JSONObject();
        JSONObject app_json = new JSONObject();
        // Device fields come from the first record only, so an empty list throws
        // IndexOutOfBoundsException here.
        AppRunInfo info = appInfos.get(0);
        JSONArray appruns = new JSONArray();
        try
        {
            phone.put("brand", info.getBrand());
            phone.put("deviceid", info.getDeviceId());
            phone.put("platform", info.getPlatformId());
            phone.put("resolution", info.getScreenSize());
            phone.put("version", info.getModel());
            json.put("phone", phone);
            for(AppRunInfo appInfo:appInfos)
            {
                // A fresh object per record keeps each array entry distinct.
                app_json = new JSONObject();
                app_json.put("appversion", appInfo.getAppVersion());
                app_json.put("network", appInfo.getNetworkType());
                app_json.put("operatorer", appInfo.getOsVersion());
                app_json.put("runtime", appInfo.getUserId());
                app_json.put("uid", appInfo.getSessionId());
                appruns.put(app_json);
            }
            json.put("apprun", appruns);
        }
        catch(JSONException e)
        {
            // On a JSONException the error is only printed, and whatever was filled in so far is
            // still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
