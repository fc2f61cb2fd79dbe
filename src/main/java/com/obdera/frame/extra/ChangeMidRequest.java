/*
 * A Volley POST that asks to move a user's existing mid. It sends a signed pkey to a fixed
 * endpoint and parses the XML reply into ContentValues holding "code" and "msg". The listener
 * receives those values. The URL given to the superclass is empty; the getUrl override supplies
 * the real address.
 */
package com.obdera.frame.extra;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 说明：mid转换
 */
public class ChangeMidRequest extends Request<ContentValues> {

	private Response.Listener<ContentValues> listener;

	private Context context;
	private String userId;
	private String mid;
	private String appName;
	private String url = "http://www.edu-platform.example/interface/changeMid.php";

	/**
	 * 
	 * @param context
	 * @param userId
	 *            用户ID
	 * @param mid
	 *            已存在的mid
	 * @param errorListener
	 * @param listener
	 */
	public ChangeMidRequest(Context context, String userId, String mid, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		// An empty URL is passed here because getUrl returns the fixed endpoint.
		super(Method.POST, "", errorListener);
		this.context = context;
		this.userId = userId;
		this.mid = mid;
		this.appName = BaseApplication.appName;
		this.listener = listener;

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> datas = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		// pkey hashes userId, mid, appName and the salt in that order. A null field is
		// concatenated as the text "null".
		sb.append(userId).append(mid).append(this.appName).append("YOUR_SALT");
		String key = Md5Util.md5HexUtf8(sb.toString());
		datas.put("memberlevel", "android");
		datas.put("memberkey", "YOUR_MEMBER_KEY");
		datas.put("ssouid", userId);
		datas.put("mid", mid);
		datas.put("appname", this.appName);
		// The version is read at send time, from the context given to the constructor.
		datas.put("version", AppInfo.getVersionName(context));
		datas.put("pkey", key);

		return datas;
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		ContentValues value = null;
		try {
			// A null response still yields success, with a null value.
			if (response != null) {
				String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				value = parseResponse(res);
			}
			return Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new VolleyError(e));
		}
	}
	

	// 访问URL
	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * 解析服务器返回结果
	 * @param xml
	 * @return
	 */
	private ContentValues parseResponse(String xml) {
		XmlPullParser pullParser = Xml.newPullParser();
		ContentValues values = null;
		if (xml != null) {
			try {
				pullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
				int event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						// Values are created at START_DOCUMENT, before any tag, so the put calls
						// below always have a target.
						values = new ContentValues();				
						break;
					case XmlPullParser.START_TAG:
						if (pullParser.getName().equals("code")) {
							// nextText reads the element's text and moves to its end tag. A nested
							// element inside <code> would make it throw.
							values.put("code", pullParser.nextText());
						} else if (pullParser.getName().equals("msg")) {
							values.put("msg", pullParser.nextText());
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when xml is null. After a parse error it holds only the fields read before the
		// failure.
		return values;
	}

	@Override
	protected void deliverResponse(ContentValues value) {
		if (listener != null) {
			listener.onResponse(value);
		}
	}
}
