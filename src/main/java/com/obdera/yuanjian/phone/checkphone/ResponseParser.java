/*
 * Turns JSON responses from the verification endpoints into small string maps. A null or empty
 * body, or invalid JSON, returns null, so callers must treat null differently from a map with
 * missing keys.
 */
package com.obdera.yuanjian.phone.checkphone;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析验证码相关接口返回的数据
 */
public class ResponseParser {

    /**
     * 解析返回的code和验证码
     */
    public static Map<String, String> parseVerifyResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Map<String, String> infoMap = new HashMap<String, String>();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }

        if(json.equals(null)){
            infoMap.put("code", json.optString("code", "0"));
            infoMap.put("verifycode", json.optString("verifycode", "0"));
        }else{
            try {
                // getString throws when a key is missing. The exception is caught, so the method
                // returns an empty map, or a map with code but no verifycode, rather than null.
                // The server's "codeVerify" value is stored under the key "verifycode".
                infoMap.put("code", json.getString("code"));
                infoMap.put("verifycode", json.getString("codeVerify"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infoMap;
    }


    /**
     * 解析返回的code
     */
    public static Map<String, String> parseCodeResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Map<String, String> infoMap = new HashMap<String, String>();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }

        if(json.equals(null)){
            infoMap.put("code", json.optString("code", "0"));
        }else{
            try {
                // getInt accepts either a number or a numeric string, so a code of 1 or "1" ends
                // up as "1". A missing or non-numeric code leaves the map empty.
                infoMap.put("code", String.valueOf(json.getInt("code")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infoMap;
    }
}
