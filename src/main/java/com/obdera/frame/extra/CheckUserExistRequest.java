/*
 * A Volley GET that asks whether a username is taken. It signs cmd, username and time with MD5,
 * parses the XML reply, and passes only the "code" value to the listener. The URL is rebuilt in
 * getUrl every time it is requested, so each call carries a fresh timestamp and pkey.
 */
package com.obdera.frame.extra;

import android.content.ContentValues;
import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户名是否已经存在
 * 
 */
public class CheckUserExistRequest extends Request<String> {

	private Response.Listener<String> listener;

	private String username;

	public CheckUserExistRequest(String username, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		// An empty URL is passed here because getUrl builds the real one.
		super(Method.GET, "", errorListener);

		this.username = username;
		this.listener = listener;

	}

	@Override
	protected void deliverResponse(String code) {
		if (listener != null) {
			listener.onResponse(code);
		}
	}
	
	/** 构建参数 */
	private Map<String, String> buildParams() {
		Map<String, String> map = new HashMap<String, String>();
		String secretKey = "YOUR_SECRET_KEY";
		String timeKey = DateUtils.formatDateTime(new Date());
		// The username is trimmed once, and that trimmed value goes into both the signature and
		// the parameter. A null username throws NullPointerException.
		String username = this.username.trim();
		StringBuilder sb = new StringBuilder();
		// pkey（md5值）拼写规则为：secretKey + time + cmd + username
		sb.append(secretKey).append(timeKey).append("ucChkExist").append(username);
		String validate = Md5Util.md5HexUtf8(sb.toString());
		map.put("cmd", "ucChkExist");
		map.put("username", username);
		map.put("pkey", validate);
		map.put("time", timeKey);
		return map;
	}
	
	/**
	 * Tag names are matched case-insensitively. code, msg, count and domainlist are collected. The
	 * result is null only if parsing fails before START_DOCUMENT, and partial after a later
	 * failure.
	 */
	private ContentValues parseResponse(InputStream is) {
		ContentValues result = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new ContentValues();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code"))
						result.put("code", parser.nextText());
					else if (parser.getName().equalsIgnoreCase("msg"))
						result.put("msg", parser.nextText());
					else if (parser.getName().equalsIgnoreCase("count"))
						result.put("count", parser.nextText());
					else if (parser.getName().equalsIgnoreCase("domainlist"))
						result.put("domainlist", parser.nextText());
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if (response == null) {
			return null;
		}
		try {
			String code =null;
			ContentValues cv = parseResponse(new ByteArrayInputStream(
					response.data));// 解析xml

			if (cv != null) {
				// A reply without a <code> element still succeeds, with a null code.
				code = (String) cv.get("code");
			} else {
				return Response.error(new VolleyError());
			}
			return Response.success(code,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new VolleyError(e));
		}
	}
	
	@Override
	public String getUrl() {
		// Each call stamps the current time, so two calls can produce different URLs.
		return StringUtil.buildUrlWithParams("http://www.edu-platform.example/api/index.php", buildParams());
	}

}
