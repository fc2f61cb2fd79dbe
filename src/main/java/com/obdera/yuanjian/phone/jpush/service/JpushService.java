/*
 * Runs in the background to fetch the logged-in user's push tags from the server and apply them to
 * JPush. onCreate sends a Volley request only when the network is available and a user is logged
 * in; otherwise it stops at once. A response is parsed by parseTags, and an error is replaced with
 * an empty set. applyTags then adds a version tag, sets alias and tags, and schedules the push
 * window, after which stopSelf ends the service.
 */
package com.obdera.yuanjian.phone.jpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.jpush.util.AppUtil;
import com.obdera.frame.jpush.util.JPushHelper;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.UrlUtil;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能说明：极光标签推送的后台服务
 * 
 */

public class JpushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (NetUtil.isNetworkAvailable(getApplicationContext()) && PageExtra.isLogin()) {
			requestUserTags(PageExtra.getUid());// 如果是网络可用的可以请求tags
		} else {
			stopSelf();
		}
	}

	/**
	 * 请求接口获取用户TAG信息
	 * 
	 * @param userId
	 */
	private void requestUserTags(final String userId) {
		String baseUrl = BaseConfig.getInstance().getConfig().getProperty("courseapi");
		String method = BaseConfig.getInstance().getConfig().getProperty("GET_PUSH_TAGS");
		String requrl = baseUrl + method;
		Map<String, String> params = new HashMap<String, String>();
		String timeString = DateUtil.format(new Date());
		// The pkey digest covers userId, the formatted time, the PERSONAL_KEY3 config value and
		// the token, joined in that order. The same timeString is sent as the time parameter, so
		// both must come from this single format call.
		String pkey = DigestUtil.digest(userId + timeString
				+ BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY3")
				+ AppConfigManager.getInstance().getToken());
		String ltime = AppConfigManager.getInstance().getLongTime();
		params.put("pkey", pkey);
		params.put("time", timeString);
		params.put("userID", userId);
		params.put("ltime", ltime);

		String url = UrlUtil.build(requrl, params);
		Log.v("jpush", url);
		StringRequest stringRequest = new StringRequest(
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Logger.debug("jpush", "getUserTags.onResponse: " + result);
						// 将返回结果转换成Tags
						if (!TextUtils.isEmpty(result)) {
							Log.v("jpush", result);
							Set<String> tags = parseTags(result);
							applyTags(tags);
							Logger.info("jpush", "jpush service over");
							stopSelf();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.info("jpush", error.toString());
						// Even after a failed request the user gets the version tag and alias,
						// because applyTags adds the version tag to this empty set.
						applyTags(new HashSet<String>());// 应用空的标签
						stopSelf();
					}
				});
		Volley.newRequestQueue(getApplicationContext()).add((stringRequest));
	}

	/**
	 * 解析出对应的标签
	 * 
	 * @param response
	 * @return
	 */
	public static Set<String> parseTags(String response) {
		// Returns an empty set, never null, when the JSON is bad, the code is not 1 or the tags
		// array is missing. For example, {"code":1,"tags":["a"," ","b"]} yields {a, b}: the blank
		// entry is dropped after trimming, but kept tags are stored untrimmed and duplicates
		// collapse.
		Set<String> set = new HashSet<String>();
		try {
			JSONObject jobj = new JSONObject(response);
			int code = jobj.optInt("code", 0);
			if (code == 1) {
				JSONArray tagsArray = jobj.optJSONArray("tags");
				if (tagsArray != null) {
					int length = tagsArray.length();
					for (int i = 0; i < length; i++) {
						String tag = (String) tagsArray.get(i);
						if (!TextUtils.isEmpty(tag.trim()))
							set.add(tag);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return set;
	}

	/**
	 * 应用最新的标签信息
	 * 
	 * @param tags
	 */
	private void applyTags(Set<String> tags) {
		// Both callers pass a non-null set. VersionCode_<n> is added to that set in place (for
		// example VersionCode_42 for version code 42) before the uid is set as the alias together
		// with the tags.
		if (tags != null) {
			// 避免VersionCode缺省
			tags.add(String.format("VersionCode_%d",
					AppUtil.getVersionCode(getApplicationContext())));
			// 标签修改
			JPushHelper.getInstance().setAliasAndTags(getApplicationContext(),
					PageExtra.getUid(), tags);
		} else {
			Set<String> set = new HashSet<String>();
			set.add(String.format("VersionCode_%d",
					AppUtil.getVersionCode(getApplicationContext())));
			JPushHelper.getInstance().setAliasAndTags(getApplicationContext(),
					PageExtra.getUid(), set);
		}
		// Both branches reach this call, so the push window is refreshed every time tags are
		// applied.
		scheduleReceiveWindow();
	}

	/**
	 * 安排接受时间
	 */
	private void scheduleReceiveWindow() {
		// With do-not-disturb on, setPushTime gets the range 8 to 22; otherwise it gets 0 to 23.
		if (AppConfigManager.getInstance().isDoNotDisturb()) {
			JPushHelper.getInstance().setPushTime(getApplicationContext(), 8, 22);
		} else {
			JPushHelper.getInstance().setPushTime(getApplicationContext(), 0, 23);
		}
	}

}
