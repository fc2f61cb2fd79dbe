/*
 * Keeps the local store behind SenceDao in step with two server endpoints: reminder tips are
 * stored as type 5 and the class schedule as type 0. refresh() first fetches tips when the
 * "remind" stamp in the "Sence" preferences is at least 24 hours old, then always fetches the
 * schedule. Each request is signed with an MD5 digest of request fields, the current time, a
 * configured key and the session token. Requests go through the shared Volley queue and change the
 * store only in their response callbacks; error responses are ignored. requestSyllabus is separate
 * and saves the raw course response into AppPreferences.
 */
package com.obdera.yuanjian.sence.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.db2.SenceRecord;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 情景化提示信息管理，跟SenceDao配合使用
 */
public class SenceManager {
	private Context context;
	private final String logTag = "sence";
	/**
	 * Refilled on each schedule response, only to decide whether old type-0 rows need deleting.
	 */
	private List<String> cachedIds;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public SenceManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("Sence", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Pads each half of an "H:M" time to two digits, so "8:5" becomes "08:05" and "10:30" stays as
	 * is. Null, empty and colon-free strings come back unchanged, as do strings that split into
	 * more than two parts, such as "8:05:00".
	 */
	public static String formatTime(String time) {
		try {
			if (StringUtil.isNotEmptyOrNull(time) && time.contains(":")) {
				String[] times = time.split(":");
				if (times.length == 2) {
					if (times[0].length() < 2) {
						times[0] = "0" + times[0];
					}
					if (times[1].length() < 2) {
						times[1] = "0" + times[1];
					}
					time = times[0] + ":" + times[1];
				}
			}
		} catch (Exception e) {
		}
		return time;
	}

	private void checkRemind() {
		// 缓存的提醒的时间
		long remindTime = prefs.getLong("remind", 0);
		// 当前的时间
		long nowTime = System.currentTimeMillis();
		// 提醒时间间隔
		long diff = nowTime - remindTime;
		// 一小时
		long hourTime = 3600 * 1000;
		// Integer division truncates the gap: 23.9 hours gives 23 and skips the fetch, while 24
		// hours fetches. With no stamp stored, the default 0 makes the gap huge, so the first
		// refresh always fetches.
		long remindDiffTime = diff / hourTime;
		if (remindDiffTime >= 24) {
			fetchSenceTips(PageExtra.getUid());
			Log.i(logTag, "课后提醒更新时间;每24小时请求一次：remindDiffTime=" + remindDiffTime + "小时");
		}
	}

	/**
	 * 从网络上拉取课程表
	 */
	private void fetchSyllabusOnStart() {
		fetchSyllabus("start");
	}

	private void saveSyllabusTime() {
		SharedPreferences prefs = context.getSharedPreferences("Sence",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("syllabus", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Tips are gated by the 24-hour check, but the schedule is requested on every refresh. The
		// type "start" posts no event.
		checkRemind();
		fetchSyllabusOnStart();
	}

	/**
	 * Does nothing without a network. Teachers pass a null class id to the URL builder. The
	 * loading dialog is dismissed on both success and failure, and the raw result is saved per
	 * uid.
	 */
	public void requestSyllabus() {

		if (NetworkUtil.isNetworkAvailable(BaseApplication.instance)) {
			PrepareApiUrls prepareApiUrls = new PrepareApiUrls();
			String classID;
			if (PageExtra.isTeacher()) {
				classID = null;
			} else {
				classID = PageExtra.getClassId();
			}
			String syllabusUrl = prepareApiUrls.buildCourseClassInfoUrl(PageExtra.getUid(),
					PageExtra.getSchoolId(), classID

			);

			StringRequestHelper.HttpCallback callback = new StringRequestHelper.HttpCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						LoadingDialog.dismissWithContext(context);
						AppPreferences.getInstance().setCourseData(
								PageExtra.getUid(), result);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure() {
					LoadingDialog.dismissWithContext(context);

				}

			};
			int timeout = 10000; // 10秒超时时间

			StringRequestHelper.getWithTimeout(syllabusUrl, callback, timeout);

		}

	}

	/**
	 * The uid serves both as the userID parameter and as the first part of the digest.
	 */
	public void fetchSenceTips(String uid) {
		String host = BaseConfig.getInstance().getProperties()
				.getProperty("courseapi");
		String url = BaseConfig.getInstance().getProperties()
				.getProperty("VISIT_CLASS_SCORE_REMID");
		String api = host + url;

		Map<String, String> params = new HashMap<String, String>();

		String pkey = BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3");

		String time = DateUtils.formatDateTime(new Date());
		String version = AppInfo.getVersionName(context);
		String source = "1";
		String userId = uid;

		String token = AppPreferences.getInstance().getToken();

		String classId = PageExtra.getClassId();

		String ltime = AppPreferences.getInstance().getLongTime();

		// The digest order is userId, time, configured key, token. The "pkey" parameter carries
		// the digest, not the configured key, and the same time string is sent as "time".
		String key = Md5Util.md5HexUtf8(userId + time + pkey + token);

		params.put("pkey", key);
		params.put("time", time);
		params.put("userID", userId);
		params.put("platformSource", source);
		params.put("version", version);
		params.put("ltime", ltime);
		params.put("classID", classId);

		String fullUrl = StringUtil.buildUrlWithParams(api, params);

		Log.v("sence", fullUrl);

		StringRequest request = new StringRequest(fullUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						try {
							JSONObject data = new JSONObject(json);
							// Any code other than 1, including a missing code (default 0), ends
							// here with the store untouched and no new stamp.
							int code = data.optInt("code", 0);
							if (code != 1) {
								return;
							}
							// Old type-5 tips are removed only after a successful response, so a
							// failed call keeps the previous set. A missing "list" returns
							// before this delete, keeping the previous set too.
							JSONArray array = data.optJSONArray("list");
							if (array == null) {
								return;
							}
							SenceDao.deleteByType(context, 5);
							for (int i = 0; i < array.length(); i++) {
								try {
									JSONObject temp = array.getJSONObject(i);
									SenceRecord tip = new SenceRecord();
									// flag and style default to "1". A non-numeric value throws
									// NumberFormatException, which the inner catch swallows, so
									// only that entry is dropped.
									int flag = Integer.valueOf(temp.optString(
											"flag", "1"));
									int style = Integer.valueOf(temp.optString(
											"style", "1"));
									// style不为3且内容标签为A时跳过
									if (style != 3
											&& temp.has("content")
											&& (new JSONObject(temp.optString(
													"content")).has("tag") && new JSONObject(
													temp.optString("content"))
													.optString("tag")
													.equalsIgnoreCase("A"))) {
										// Reached by styles other than 3 whose content parses as a
										// JSON object with tag A, in any case. For those styles,
										// content that is not JSON object text makes the parse
										// throw, so that entry is dropped by the catch as well.
										continue;
									} else {
										// Stored entries are style 3, entries without content
										// (stored as ""), and entries whose content lacks tag A.
										tip.setStyle(style);
										tip.setFlag(flag);
										tip.setContent(temp.optString(
												"content", ""));
										SenceDao.insert(context, tip, 5);
									}
								} catch (Exception e) {
								}

							}

							// 将提醒的时间记录下来
							prefs = context.getSharedPreferences("Sence",
									Context.MODE_PRIVATE);
							// Stamped even when every entry was skipped, which holds off the next
							// tip fetch for 24 hours.
							SharedPreferences.Editor editor = prefs.edit();
							editor.putLong("remind", System.currentTimeMillis());
							editor.commit();
						} catch (JSONException e) {
							// Reached when the body is not a JSON object. The store and stamp stay
							// as they were, so the next refresh retries.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		BaseApplication.getRequestQueue().add(request);
	}

	/**
	 * 请求网络上的课程表
	 * 
	 */
	public void fetchSyllabus(final String type) {
		// type is "start" from refresh. "onClick" additionally posts the raw JSON as an event
		// tagged with type after storing. A null type throws when the response arrives.
		String host = BaseConfig.getInstance().getProperties()
				.getProperty("courseapi");
		String url = BaseConfig.getInstance().getProperties()
				.getProperty("SYLLABUS_TIME_SUBJECT");
		String api = host + url;

		Map<String, String> params = new HashMap<String, String>();
		String pkey = BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3");

		String time = DateUtils.formatDateTime(new Date());
		String version = AppInfo.getVersionName(context);
		String source = "1";
		String schoolID = PageExtra.getSchoolId();
		String classID = PageExtra.getClassId();
		String ltime = AppPreferences.getInstance().getLongTime();
		String userId = PageExtra.getUid();
		String token = AppPreferences.getInstance().getToken();
		String flag = "1";
		String startDate = DateUtils.formatDate(new Date());
		// The digest order is schoolID, userId, flag, version, configured key, token, time. It
		// always uses flag "1", while teachers send flag "2" as a parameter.
		String key = Md5Util.md5HexUtf8(schoolID + userId + flag + version
				+ pkey + token + time);
		params.put("pkey", key);
		params.put("time", time);
		params.put("platformSource", source);
		params.put("version", version);
		params.put("schoolID", schoolID);
		params.put("classID", classID);
		if (PageExtra.isTeacher()) {
			params.put("flag", "2");// 2是老师
		} else {
			params.put("flag", flag);
		}

		params.put("ltime", ltime);
		params.put("startDate", startDate);
		params.put("userID", userId);
		String fullUrl = StringUtil.buildUrlWithParams(api, params);

		Log.v("sence", fullUrl);
		StringRequest request = new StringRequest(fullUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						JSONObject object;
						try {
							object = new JSONObject(json);
							int code = object.optInt("code", 0);
							if (code != 1) {
								return;
							}

							JSONArray array = object
									.optJSONArray("classScheduleInfoList");

							// 获得已缓存的课程

							cachedIds = SenceDao.getStartTimes(context);
							if (cachedIds != null && cachedIds.size() > 0) {
								// 删除旧的课程数据
								SenceDao.deleteByType(context, 0);
							}

							if (array == null) {
								return;
							}
							for (int i = 0; i < array.length(); i++) {
								// A non-object entry makes getJSONObject throw into the outer
								// catch. Rows inserted so far stay, and neither the stamp nor the
								// dismiss happens.
								JSONObject temp = array.getJSONObject(i);
								SyllabusInfo syllabus = new SyllabusInfo();
								String startTime = temp.optString(
										"startTime", "");
								String endTime = temp.optString("endTime", "");
								syllabus.setCourse(temp.optString(
										"schoolCourseName", ""));
								syllabus.setLessonDate(temp.optString(
										"lessonDate", ""));
								// Stored as lesson date, space, padded time: date D with "8:5"
								// gives "D 08:05". A missing time leaves the date plus a trailing
								// space.
								syllabus.setStartTime(temp.optString(
										"lessonDate", "")
										+ " " + formatTime(startTime));
								syllabus.setEndTime(temp.optString("lessonDate",
										"") + " " + formatTime(endTime));
								syllabus.setSyllabusID(temp.optString(
										"syllabusID", ""));
								syllabus.setRoomID(temp.optString("roomID", ""));
								syllabus.setRoomName(temp.optString("roomName",
										""));
								syllabus.setTeacher(temp.optString("teachName",
										""));
								if (temp.has("courseID")) {
									String id = temp.optString("courseID");
									syllabus.setCourseID(id);
								}

								// Saved per syllabusID, as an empty string when the entry has no
								// prepareID.
								String prepareId = temp.optString("prepareID",
										"");
								AppPreferences.getInstance().setPrepareId(
										syllabus.getSyllabusID(), prepareId);

								SenceDao.insert(context, syllabus, 0);
							}
							saveSyllabusTime();
							if (type.equals("onClick")) {
								EventBusUtil.postEventWithTag(json, type);
							}
							// Only this full-success path dismisses the dialog. A non-1 code, a
							// missing list or an error response skips it.
							LoadingDialog.dismissWithContext(context);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		BaseApplication.getRequestQueue().add(request);
	}
}
