/*
 * Uploads the current PageExtra user's locally stored study actions to the course API and reports
 * the outcome through a Handler. Each upload builds its JSON with StudyActionRecords, signs it
 * with an MD5 over uid, time, key and token, and posts the form through the app's request queue. A
 * response with code 1 deletes the uploaded batch through the matching trim method, and code 101
 * logs the user out. Message 2 follows the kcjy upload in both outcomes; message 3 follows a
 * successful video upload, and message 2 a failed one.
 */
package com.obdera.yuanjian.course.player.service;

import android.content.Context;
import android.os.Handler;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.j.request.BaseStringRequest;
import com.obdera.j.request.JsonPostRequest;
import com.obdera.j.request.ResponseListener;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.util.AppInfo;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyActionUploader {
	/** 同步听课记录 */
	private Handler handler;
	/**
	 * Used only to read the device ID and the version name.
	 */
	private Context context;
	
	public StudyActionUploader(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}

	/**
	 * isOnline is not read. Nothing is sent when buildKcjyStudyJson returns blank, which includes
	 * the case where it failed.
	 */
	public void uploadKcjyRecords(final boolean isOnline) {
		try {
			Properties props = BaseConfig.getInstance().getProperties();
			String personKey3 = props.getProperty("PERSONAL_KEY3");// 密钥
			String uploadUrl = props.getProperty("courseapi")
					+ props.getProperty("COURSE_STUDY_ACTION_STATISTICS");// 上传服务地址
			String deviceId = AppInfo.getDeviceId(context);
			final String studyJson = StudyActionRecords.buildKcjyStudyJson(PageExtra.getUid(), deviceId );// 需要上传的数据
			Logger2.debug("SYNC","save cware kcjy time\n");
			if (StringUtil.isBlank(studyJson)) {
				Logger2.warn("SYNC",PageExtra.getUid() + "的听课记录为空");
				return;
			}
			String time = DateUtil.formatDateTime(new Date());
			// The signature covers uid, time, PERSONAL_KEY3 and token but not the payload. The
			// time string sent as "time" is the same string that was hashed.
			String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + time
					+ personKey3 + PageExtra.getToken());// 加密串
			
			final Map<String, String> params = new HashMap<String, String>();
			params.put("time", time);
			params.put("pkey", pkey);
			params.put("uid", PageExtra.getUid());
			params.put("studyKcjyTime", studyJson);
			params.put("platformSource", "1");
			params.put("ltime", PageExtra.getLongTime());
			params.put("random",String.valueOf(new Random().nextLong()));

			BaseStringRequest request = new JsonPostRequest(uploadUrl) {
				@Override
				public Map<String, String> buildParams() {
					return params;
				}
			};
			request.setListener(new ResponseListener() {
				@Override
				public void onError(String error) {
					Logger2.error("SYNC",
							"提交用户学习记录错误" + error);
					handler.sendEmptyMessage(2);// 同步失败
				}

				@Override
				public void onSuccess(String data) {
					Logger2.debug("SYNC","save cware kcjy time\n");
					if (data != null) {
						try {
							JSONObject result = new JSONObject(data);
							String code = result.getString("code");
							if (code != null
									&& code.equalsIgnoreCase("1")) {
								// Rows are deleted only after code 1. Any other code, a missing
								// code (getString throws a JSONException, which is caught) or
								// unparsable data leaves the rows for the next upload.
								StudyActionRecords
										.trimUserStudyActions(PageExtra
												.getUid());
								Logger2.info("SYNC",  "code:" + code + " 删除用户的学习记录"+PageExtra.getUid());
								Logger2.info("SYNC",  "同步完成学习行为数据");
								if(handler!=null){
									handler.sendEmptyMessage(2);// 同步成功
								}else{
									Logger2.error("SYNC","提交用户学习记录错误"+result.getString("code"));
								}
							}else if(code.equalsIgnoreCase("101")){
								SessionManager.getInstance().logout();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logger2.error("SYNC",e.toString());
						}

					}
				}
			});
			// The request is queued under the tag "SYNC" and the method returns before any
			// response, so the listeners run later.
			BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 同步点播听课记录 */
    public void uploadVideoRecords(final boolean online) {
        try {
            Properties props = BaseConfig.getInstance().getProperties();
            String personKey3 = props.getProperty("PERSONAL_KEY3");// 密钥
            String uploadUrl = props.getProperty("courseapi") + props.getProperty("COURSE_STUDY_ACTION_STATISTICS_NEW");// 上传服务地址
            String deviceId = AppInfo.getDeviceId(context);
            final String studyJson = StudyActionRecords.buildVideoStudyJson(PageExtra.getUid(), deviceId);// 需要上传的数据
            Logger2.debug("SYNC","save cware kcjy time\n");
            if (StringUtil.isBlank(studyJson)) {
                Logger2.warn("SYNC",PageExtra.getUid() + "的听课记录为空");
                return;
            }
            String time = DateUtil.formatDateTime(new Date());
            // Unlike the kcjy upload, this hash includes studyJson between time and key, so the
            // payload sent must be exactly the string that was hashed.
            String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + time + studyJson + personKey3+PageExtra.getToken());// 加密串

            final Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("pkey", pkey);
            params.put("userID", PageExtra.getUid());
            params.put("studyVideoJson", studyJson);
            params.put("version", AppInfo.getVersionName(context));
            // This is the only use of the online flag: it is forwarded as "1" or "0".
            params.put("online", online ? "1":"0");
            params.put("platformSource", "1");
            params.put("ltime", PageExtra.getLongTime());
            params.put("token", PageExtra.getToken());
            params.put("random",String.valueOf(new Random().nextLong()));

            BaseStringRequest request = new JsonPostRequest(uploadUrl) {
				@Override
                public Map<String, String> buildParams() {
                    return params;
                }
            };
            request.setListener(new ResponseListener() {
                @Override
                public void onError(String error) {
                    Logger2.error("SYNC",
                            "提交用户学习记录错误" + error);
                    handler.sendEmptyMessage(2);// 同步失败
                }

				@Override
				public void onSuccess(String data) {
					Logger2.debug("SYNC", "save cware kcjy time\n");
					if (data != null) {
						try {
							JSONObject result = new JSONObject(data);
							String code = result.getString("code");
							if (code != null
									&& code.equalsIgnoreCase("1")) {
								// Deletes with the same order and limit that buildVideoStudyJson
								// used, so the removed rows are the uploaded batch.
								StudyActionRecords
										.trimNewUserStudyActions(PageExtra
												.getUid());
								Logger2.info("SYNC",  "code:" + code + " 删除用户的学习记录"+PageExtra.getUid());
									Logger2.info("SYNC",
											"同步完成学习行为数据");
									if (handler != null) {
										// Message 3 marks a finished video upload, as opposed to
										// 2, which the kcjy upload and a failed video upload send.
										handler.sendEmptyMessage(3);
									} else {
										Logger2.error("SYNC",
												"提交用户学习记录错误"
														+ result.getString("code"));
									}
								}else if(code.equalsIgnoreCase("101")){
                                SessionManager.getInstance().logout();
                            }
							} catch (JSONException e) {
								e.printStackTrace();
								Logger2.error("SYNC", e.toString());
							}

						}
					}
					});
            BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
