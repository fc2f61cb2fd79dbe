/*
 * Fetches a server IP list by GET for one device and school; getUrl builds the signed query each
 * time it is called, and parseNetworkResponse turns the JSON reply into the "ip" string or an
 * error.
 */
package com.obdera.serverip;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.j.site.SiteIdResolver;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetIPsRequest extends StringRequest {
	private final String logTag="GetIPsRequest";
	private String deviceId, schoolId;

	/**
	 * The empty URL given to the superclass is never used, since getUrl is overridden.
	 */
	public GetIPsRequest(String deviceId, String schoolId,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// 0 = GET
		super(Method.GET, "", listener, errorListener);
		this.deviceId = deviceId;
		this.schoolId = schoolId;
	}

	@Override
	public String getUrl() {
		Map<String, String> userParams = new HashMap<String, String>();
		// The time is taken on every getUrl call, so each call gives a new ptime and a pkey that
		// matches it.
		String timeString = DateUtils.formatDateTime(new Date());
		userParams.put("ptime", timeString);
		userParams.put("deviceID", deviceId);
		userParams.put("platformSource", "1");
		// pkey is the hex MD5 of the device ID, the same time string and a fixed suffix.
		userParams.put("pkey", Md5Util.md5HexUtf8(deviceId + timeString + "YOUR_IPLIST_SALT"));
		userParams.put("schoolID", schoolId);
		userParams.put("siteID", SiteIdResolver.getSiteId());
		return (StringUtil.buildUrlWithParams("http://api.example/mobile/course/serverIP/getiplist.shtm", userParams));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// If the header charset is unsupported, the platform default charset is used.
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
			return Response.error(new VolleyError("获取IP列表失败"));

		}
		return  Response.success(json.optString("ip"), HttpHeaderParser.parseCacheHeaders(response));
	}
}
