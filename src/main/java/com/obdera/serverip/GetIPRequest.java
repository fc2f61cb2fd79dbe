/*
 * A Volley GET request that asks the server for one server IP for a user and school. getUrl
 * rebuilds the address on every call, with a fresh timestamp and signature. The response is
 * reduced to a single ip#msg string for the listener.
 */
package com.obdera.serverip;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.j.site.SiteIdResolver;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIPRequest extends StringRequest {
	private final String logTag="GetIPRequest";
	private String schoolId="",userId="";
	private Context context;

	/**
	 * The empty URL handed to super never becomes the request address, because getUrl is
	 * overridden.
	 */
	public GetIPRequest(String userId, String schoolId, Context context,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// 0 = GET
		super(Method.GET, "", listener, errorListener);
		this.schoolId = schoolId;
		this.userId = userId;
		this.context = context;
	}

	public static String getWifiName(Context context) {
		String wifiName = "";
		try {
			// Returns an empty string when Wi-Fi is not connected.
			if (NetworkUtil.isWifiConnected(context)) {
				wifiName = NetworkUtil.getWifiSsid(context);
				// The SSID is cut between its first and last double quote, so "Home" becomes Home;
				// for an unquoted Home, substring(0, -1) throws, and the catch returns the raw
				// SSID already assigned.
				wifiName = wifiName
						.substring(wifiName.indexOf("\"") + 1, wifiName.lastIndexOf("\""));
			}
		} catch (Exception e) {
			// 取不到WiFi名称时返回空串
		}
		return wifiName;
	}

	@Override
	public String getUrl() {
		Map<String, String> userParams = new HashMap<String, String>();
		String timeString = DateUtils.formatDateTime(new Date());
		userParams.put("time", timeString);
		userParams.put("userID", userId);
		userParams.put("platformSource", "1");
		// The signature is the MD5 of the platformSource value 1, the same timestamp sent as time,
		// and a fixed salt, so both must come from timeString.
		userParams.put("pkey", Md5Util.md5HexUtf8("1" + timeString+ "YOUR_PKEY_SALT"));
		userParams.put("schoolID", schoolId);

		userParams.put("siteID", SiteIdResolver.getSiteId());
		userParams.put("wifiname", getWifiName(this.context));
		return (StringUtil.buildUrlWithParams("http://api.example/mobile/course/serverIP/getServerIP.shtm", userParams));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes the body with the charset from the response headers, falling back to the
			// platform default.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		JSONObject json;
		try {
			Logger2.info(logTag, parsed);
			json = new JSONObject(parsed);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError());
		}
		// 获取数据失败
		if (json.optInt("code") != 1) {
			// A missing code reads as 0 and is treated as a failure.
			return Response.error(new VolleyError("获取单个IP失败"));

		}
		String ip = json.optString("serverIp");
		String time = "";
		String timeParam = json.optString("timeParam");
		try {
			JSONObject json1 = new JSONObject(timeParam);
			time = json1.optString("msg");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String value = ip+"#"+time;
		return  Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
		
	}
}
