/*
 * Loads a user's records for one piece of work from a remote service and hands them to a Handler.
 * requestRecords builds a signed query string and adds a StringRequest to a Volley queue created
 * once and shared by every instance. When the response code is "1", parseRecords turns
 * "resultList" into QuestionMeta objects, which are sent in a Message whose what field keeps its
 * default of 0. Other codes, JSON errors and network errors are only logged, so the handler
 * receives nothing in those cases.
 */
package com.obdera.yuanjian.homework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.homework.entity.QuestionMeta;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRecordLoader {

	private Context context;
	private String workId;
	private Handler handler;
	private String workCurveId;
	private static RequestQueue requestQueue;

	/**
	 * Synchronized so that two threads calling at the same time still create only one queue; the
	 * application context keeps the queue from holding on to an activity.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public WorkRecordLoader(Context context, String workId,Handler handler,String workCurveId) {
		super();
		this.context = context;
		this.workId = workId;
		this.handler = handler;
		this.workCurveId = workCurveId;
	}
	
	/**
	 * Reads every field with opt getters, so a missing field becomes "" or 0 and does not stop the
	 * loop.
	 */
	private ArrayList<QuestionMeta> parseRecords(JSONArray array){
		ArrayList<QuestionMeta> records = new ArrayList<QuestionMeta>();
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject recordJson = array.optJSONObject(i);
			QuestionMeta meta = new QuestionMeta();
			meta.setSectionTitle(recordJson.optString("createTime"));
			meta.setQuestionId(recordJson.optString("lastScore"));
			meta.setImageUrl(recordJson.optString("masterDegree"));
			meta.setPartId(recordJson.optString("rightRate"));
			meta.setQuesCount(recordJson.optInt("workCurveID"));
			meta.setOrderIndex(recordJson.optInt("workID"));
			meta.setParentId(recordJson.optString("workName"));
			meta.setAudioUrl(recordJson.optString("siteCourseID"));
			meta.setVideoUrl(recordJson.optString("spendTime"));
			meta.setExplainText(recordJson.optString("cwID"));
			records.add(meta);
		}
		return records;
	}
	
	public void requestRecords(){
		
		String lastTime=AppPreferences.getInstance3().getLongTime();
	    String time = DateUtils.formatDateTime(new Date());
		String version = AppInfo.getVersionName(context);
		String pkey = AppPreferences.getInstance3().getSignKey();
		String personalkey = BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3");
		// The signature is an MD5 of uid, workId, "1", version, time, personal key and sign key
		// joined in that order; uid, workId, "1", version and time are also sent as parameters
		// below.
		String key =Md5Util.getEncryptedString(PageExtra.getUid()+workId+"1"+version+time+personalkey+pkey);
		// ConcurrentHashMap rejects null values, so a null lastTime, version or uid makes the put
		// below throw NullPointerException.
		Map<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("workID", workId);
		params.put("ltime", lastTime);
		params.put("pkey", key);
		params.put("platformSource", "1");
		params.put("time", time);
		params.put("userID", PageExtra.getUid());
		params.put("version", version);
		params.put("count", "20");
		// workCurveID is sent only when it is non-empty; otherwise the parameter is left out
		// entirely.
		if(!TextUtils.isEmpty(workCurveId)){
			params.put("workCurveID", workCurveId);
		}
		String url = StringUtil.buildUrlWithParams("https://api.example/mobile/qzexam/homework/version23/getUserWorkRecordDetails.shtm", params);
		LogHub.debug(WorkRecordLoader.class.getSimpleName(), url);
		StringRequest jsonObjReq = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogHub.debug(WorkRecordLoader.class.getSimpleName(), result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							String resultCode=jsonObj.optString("code");
							// Any other code is dropped without a message to the handler.
							if("1".equals(resultCode)){
								JSONArray array = jsonObj.optJSONArray("resultList");
								ArrayList<QuestionMeta> records = parseRecords(array);
								Message message = new Message();
								message.obj = records;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The handler is not told about network errors.
						LogHub.debug(WorkRecordLoader.class.getSimpleName(), "error...");
					}
				});
		// All calls share one request queue.
		getRequestQueue(context)
				.add(jsonObjReq);
	}
}
