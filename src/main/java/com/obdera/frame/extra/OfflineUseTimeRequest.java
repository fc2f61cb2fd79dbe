/*
 * Volley POST request that reports offline usage time to an analytics endpoint taken from the
 * config. It passes the reply's code, result and msg fields back as ContentValues. Volley calls
 * getUrl and getParams when sending, then parseNetworkResponse on its worker thread, then
 * deliverResponse for the listener. The config is read from the BaseConfig singleton at
 * construction.
 */
package com.obdera.frame.extra;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 产品统计--上报离线使用时长
 */

public class OfflineUseTimeRequest extends
        Request<ContentValues> {
    private Context context;
    private com.android.volley.Response.Listener<ContentValues> listener;
    private Properties config;

    public OfflineUseTimeRequest(Context context, com.android.volley.Response.ErrorListener errorListener,
                                 com.android.volley.Response.Listener<ContentValues> listener) {
        // The empty url is never used; getUrl builds the address from the analysisapi base and the
        // OFFLINE_USE_TIME path on each call.
        super(Method.POST, "", errorListener);
        this.context = context;
        this.listener = listener;
        config = BaseConfig.getInstance().getProperties();
    }

    /**
     * Log tag for JSON parse errors.
     */
    private String tag = "GetOffLineUseTime";

    /**
     * Returns null for a null string or for text that is not a JSON object. Missing fields become
     * empty strings through optString, so {"code":"0"} gives code "0", result "" and msg "".
     */
    private ContentValues parseResponse(String response) {
        ContentValues values = null;
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                values = new ContentValues();
                String code = root.optString("code");
                String result = root.optString("result");
                String msg = root.optString("msg");

                values.put("code", code);
                values.put("result", result);
                values.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.logError(tag, e.getMessage().toString());
            }
        }
        return values;
    }

    @Override
    public String getUrl() {
        String url = config.getProperty("analysisapi") + config.getProperty("OFFLINE_USE_TIME");
        return url;
    }

    @Override
    protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = null;
            if (response != null) {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // A body that fails to parse still counts as success with a null value, so the
                // listener must handle null.
                ContentValues result = parseResponse(json);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
            // A missing response also delivers null as a success.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(ContentValues response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * 上报时用
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        String type = "2";//参数前后顺序是固定的【type】+【时间戳】+【版本号】+【私钥】。

        // nowDateTime is read once, so the sent time and the hashed time are identical.
        String time = DateUtils.nowDateTime();

        String platformSource = "1";

        String version = AppInfo.getVersionName(context);

        String secretKey = "1YOUR_SECRET_KEY";

        // With type "2", time T and version "1.0", the digest is the MD5 hex of "2" + T + "1.0" +
        // secret; platformSource is sent but not hashed.
        String orgPkey = type + time + version + secretKey;
        String pkey = Md5Util.md5HexUtf8(orgPkey);

        Map<String, String> map = new HashMap<String, String>();

        map.put("time", time);
        map.put("type", type);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("pkey", pkey);
        return map;
    }

}
