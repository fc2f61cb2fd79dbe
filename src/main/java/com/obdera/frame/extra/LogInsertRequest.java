package com.obdera.frame.extra;

import android.content.Context;

import com.android.volley.toolbox.HttpHeaderParser;

import d.d.b.a_2;
import d.d.b.i_2;
import d.d.b.m;
import d.d.b.o;
import d.d.b.t;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LogInsertRequest extends m<String> {
    private String url = "http://analytics.example/analysisApi/log/insertLog.shtm";
    private Context context;
    private o.c_2<String> listener;
    private String content;

    public LogInsertRequest(Context context, String content, o.b_2 errorListener,
                            o.c_2<String> listener) {
        super(1, "", errorListener);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public String A() {
        return url;
    }

    @Override
    protected o<String> F(i_2 response) {
        try {
            String json = "";
            if (response != null) {
                json = new String(response.b, HttpHeaderParser.parseCharset(response.c));
                return o.c(json, HttpHeaderParser.parseCacheHeaders(response));
            }
            return o.c("", HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return o.a(new t(e));
        }
    }

    @Override
    protected void f(String response) {

        if (listener != null) {
            listener.a(response);
        }
    }

    /**
     * 上报时用
     */
    @Override
    protected Map<String, String> p() throws a_2 {
        String deviceid = AppInfo.getDeviceId(context);
        String appKey = AppInfo.getAppKey(context);
        String time = DateUtils.now();
        Map<String, String> map = new HashMap<>();
        String pkey = deviceid + appKey + time + "YOUR_SECRET_KEY";
        map.put("pkey", Md5Util.md5HexUtf8(pkey));
        map.put("deviceid", deviceid);
        map.put("versionname", AppInfo.getVersionName(context));
        map.put("appkey", appKey);

        map.put("content", content);
        map.put("time", time);
        String urlPost = StringUtil.buildUrlWithParams(url, map);
        Logger2.logDebug("ak47", urlPost);
        return map;
    }
}
