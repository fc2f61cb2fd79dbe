/*
 * Fetches system notices from a fixed endpoint with Volley and reports the outcome through a
 * Callback. requestNotices calls onStart, signs the query with an MD5 of the app key, the current
 * time and a constant, and queues the request. parseResponse turns the reply JSON into a
 * NoticeResult, and its code chooses onSuccess or one of several onFailure messages. Each notice
 * time is accepted only in the full timestamp pattern and is reformatted to a Chinese
 * year-month-day date; any other value becomes an empty string.
 */
package com.obdera.notice.request;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.j.crypto.Md5Util;
import com.obdera.notice.model.Notice;
import com.obdera.notice.model.NoticeResult;
import com.obdera.util.AppInfo;
import com.obdera.util.StringUtil;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRequester {
	private Callback callback;
	private Context context;
	private PlatformInfo platform = new PlatformInfo();

	/**
	 * Also used by isFormattedTime, which requires a string to survive a parse-and-format round
	 * trip unchanged.
	 */
	DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DateFormat cnDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	// 获取通知消息
	private static final String SERVER_SYSTEM_NOTICE = "http://api.example/analysisApi/getSystemNotice.shtm";

	/**
	 * platform must be non-null, because requestNotices reads its platformSource field.
	 */
	public NoticeRequester(Context context,Callback callback,PlatformInfo platform){
		this.callback = callback;
		this.context = context;
		this.platform = platform;
	}

	private NoticeResult parseResponse(String response) {
		NoticeResult result = new NoticeResult();
		if (StringUtil.isNotEmptyOrNull(response)) {
			try {
				JSONObject json = new JSONObject(response);
				List<Notice> noticesList = new ArrayList<Notice>();
				String msg = json.optString("msg");
				// A missing or non-numeric code makes Integer.valueOf throw NumberFormatException,
				// which the JSONException handler below does not catch.
				int code = Integer.valueOf(json.optString("code"));
				// Only code 1 reads systemNoticeList; for any other code the result carries an
				// empty list.
				if (code == 1) {
					JSONArray notices = (JSONArray) (json.opt("systemNoticeList"));
					if (notices != null) {
						int len = notices.length();
						for (int i = 0; i < len; i++) {
							JSONObject notice = notices.getJSONObject(i);
							Notice n = new Notice();
							n.setTitle(notice.optString("title"));
							n.setUrl(notice.optString("url"));
							// A value in the form yyyy-MM-dd HH:mm:ss becomes yyyy年MM月dd日;
							// anything else, including an empty or missing field, becomes an empty
							// string.
							n.setTime(formatNoticeTime(notice.optString("notice_time")));
							noticesList.add(n);
						}
					}
				}
				// These setters run only after the whole loop finishes, so a JSONException
				// anywhere leaves the defaults in place: code -1 and an empty list.
				result.setCode(code);
				result.setMsg(msg);
				result.setNotices(noticesList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	private String formatNoticeTime(String noticeTime) {
		// The round-trip check rejects text that parsing alone would accept, such as trailing
		// characters or unpadded fields like 5 in place of 05.
		if (isFormattedTime(noticeTime)) {
			try {
				Date date = timeFormat.parse(noticeTime);
				return cnDateFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	public void requestNotices() {
		callback.onStart();
		Map<String, String> params = new HashMap<String, String>();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String appKey = AppInfo.getAppKey(BaseApplication.appContext);
		// The hash input is the app key, then the time string sent below, then the constant, in
		// that order; the time goes into the query so the two values can be checked against each
		// other.
		String pKey = Md5Util.md5HexUtf8(appKey + time + "PKEY_SALT_PLACEHOLDER");
		params.put("version", AppInfo.getVersionCode(context)+"");
		params.put("pkey", pKey);
		params.put("time", time);
		params.put("appkey", appKey);
		params.put("platformSource", platform.platformSource);
		// The parameters go into the URL itself, and a StringRequest built with only a URL and
		// listeners sends a GET.
		String url = StringUtil.buildUrlWithParams(SERVER_SYSTEM_NOTICE, params);
		StringRequest request = new StringRequest(url, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						NoticeResult result = parseResponse(response);
						if (result != null) {
							int code = result.getCode();
							// Code 1 passes the list to onSuccess; 0, 2 and -1 map to
							// parameter-error, no-data and illegal-request messages, and any other
							// code maps to a network-error message.
							if (code == 1) {
								callback.onSuccess(result.getNotices());
							} else if (code == 0) {
								callback.onFailure("参数错误");
							} else if (code == 2) {
								callback.onFailure("没有数据");
							} else if (code == -1) {
								callback.onFailure("非法请求");
							} else {
								callback.onFailure("网络错误");
							}
						}else{
							callback.onFailure("没有数据");
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport failures, such as no connection, a timeout or an HTTP error
						// status, all report the same request-error message.
						callback.onFailure("请求错误");
					}
				});
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	public boolean isFormattedTime(String time) {
		try {
			Date date = timeFormat.parse(time);
			return time.equals(timeFormat.format(date));
		} catch (Exception e) {
			return false;
		} 
	}

	/**
	 * The requester holds this as a raw type, so onSuccess receives the List of Notice without a
	 * compile-time type check.
	 */
	public interface Callback<T> {
		public void onStart();
		public void onSuccess(T data);
		public void onFailure(String data);
	}
	public static class PlatformInfo {
		public String platformSource = "";
	}
}
