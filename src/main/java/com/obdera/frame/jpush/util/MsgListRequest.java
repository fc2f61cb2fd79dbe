/*
 * Volley GET request for the push message list. The URL is built once, in the constructor; the
 * body is parsed into a JSONObject on Volley's worker thread; the result goes to the listener on
 * the delivery thread. A missing config gives an empty base URL and an empty key part.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.extra.ApiRequestBuilder;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.DateUtils;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 推送消息列表: GET courseapi + GET_PUSH_MSG_LIST, 参数 userID, key, start, count, time,
 * pkey = MD5(userID + time + PERSONAL_KEY3); 返回 {"pushMsgList":[...]}.
 */
public class MsgListRequest extends Request<JSONObject> {

	/**
	 * May be null, in which case a successful response is dropped.
	 */
	private final Response.Listener<JSONObject> listener;

	public MsgListRequest(Context context, String userId, String searchKey, int start, int count,
			Response.ErrorListener errorListener, Response.Listener<JSONObject> listener) {
		super(Method.GET, buildUrl(userId, searchKey, start, count), errorListener);
		this.listener = listener;
	}

	static String buildUrl(String userId, String searchKey, int start, int count) {
		Properties p = BaseConfig.getInstance().getProperties();
		// The conditional covers the whole concatenation, so with no properties the base is empty,
		// and each missing key adds an empty part.
		String base = p == null ? "" : p.getProperty("courseapi", "") + p.getProperty("GET_PUSH_MSG_LIST", "");
		// A null userId or searchKey is sent as an empty string. Example: start 0 and count 20 add
		// start=0 and count=20.
		String uid = userId == null ? "" : userId;
		// The same time string goes into both the time parameter and the pkey hash, so the server
		// can recompute the hash from the values it receives.
		String time = DateUtils.formatDateTime(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", uid);
		params.put("key", searchKey == null ? "" : searchKey);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		params.put("time", time);
		// md5HexUtf8 gives 32 lowercase hex characters.
		params.put("pkey", Md5Util.md5HexUtf8(uid + time + (p == null ? "" : p.getProperty("PERSONAL_KEY3", ""))));
		return ApiRequestBuilder.appendParams(base, params);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, and is UTF-8 when none is given.
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Undecodable bytes or non-JSON text reach the error listener as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
