/*
 * Volley POST request that uploads one log text to a fixed analytics endpoint and hands the raw
 * response body to a listener. The constructor passes an empty url to Request, and getUrl returns
 * the field instead. getParams builds the signed form body when Volley sends the request, and
 * deliverResponse forwards the decoded text.
 */
package com.obdera.frame.extra;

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
import com.obdera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LogInsertRequest extends Request<String> {
    private String url = "http://analytics.example/analysisApi/log/insertLog.shtm";
    private Context context;
    private Response.Listener<String> listener;
    private String content;

    public LogInsertRequest(Context context, String content, Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        // The empty string is never used as the address, because getUrl is overridden.
        super(Method.POST, "", errorListener);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = "";
            if (response != null) {
                // The body is decoded with the charset from the response headers; a null response
                // yields an empty string as success, and any decoding failure becomes a
                // VolleyError.
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.success("", HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {

        // A null listener silently drops the result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * 上报时用
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        String deviceid = AppInfo.getDeviceId(context);
        String appKey = AppInfo.getAppKey(context);
        String time = DateUtils.now();
        Map<String, String> map = new HashMap<>();
        // pkey is the MD5 hex of device id, app key, time and secret in that order; time is read
        // once, so the sent value and the hashed value agree.
        String pkey = deviceid + appKey + time + "YOUR_SECRET_KEY";
        map.put("pkey", Md5Util.md5HexUtf8(pkey));
        map.put("deviceid", deviceid);
        map.put("versionname", AppInfo.getVersionName(context));
        map.put("appkey", appKey);

        map.put("content", content);
        map.put("time", time);
        // Used only for the debug log; the map itself is what Volley posts as the form body.
        String urlPost = StringUtil.buildUrlWithParams(url, map);
        Logger2.logDebug("ak47", urlPost);
        return map;
    }
}
