/*
 * Builds request URLs for the exam service: the course list, collected-question lists, filtered
 * question lists and question removal. Each method puts the user ID, login time, platform source,
 * app version and a timestamp into a parameter map. It adds a pkey: the MD5 hex of a fixed
 * concatenation of some of those values, the PERSONAL_KEY3 property and the current token. The map
 * and a base URL (the examapi property plus an endpoint property) then go to
 * EmptyChecker.buildUrl. Each method sends in the map the same time string it hashed.
 */
package com.obdera.yuanjian.exam.api;

import android.content.Context;

import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExamStoreApi {

	/**
	 * Sent as platformSource and hashed into pkey in buildCourseUrl and buildRemoveUrl. The two
	 * question URL builders use the literal "1" instead.
	 */
	private String platformSource = "1";
	private String uid;
	private String version;
	private String personalKey;
	/**
	 * Captured once, at construction. buildQuestionListUrl and buildRemoveUrl reuse it, while the
	 * other two builders take a fresh timestamp on each call.
	 */
	private String time;
	private Context context;
	/**
	 * Written by buildRemoveUrl just before it is used, together with longTime.
	 */
	private String token;
	private String longTime;

	public ExamStoreApi(Context context) {
		super();
		this.uid = PageExtra.getUid();
		this.version = AppInfo.getVersionName(context);
		this.personalKey = BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3");
		this.time = DateUtils.formatDateTime(new Date());
		this.context = context;
	}

	/**
	 * 拼接课程列表请求链接
	 */
	public String buildCourseUrl() {

		String token = PageExtra.getToken();
		String ltime = PageExtra.getLongTime();
		String time = DateUtils.formatDateTime(new Date());
		// The hash order is uid, platform source, version, time, key, token; any change in order
		// produces a different pkey.
		String pkey = Md5Util.md5HexUtf8(this.uid + this.platformSource
				+ this.version + time + this.personalKey + token);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("ltime", ltime);
		paramsMap.put("pkey", pkey);
		paramsMap.put("platformSource", platformSource);
		paramsMap.put("time", time);
		paramsMap.put("userID", uid);
		paramsMap.put("version", version);
		String examUrl = BaseConfig.getInstance().getProperties()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getProperties()
						.getProperty("EXAM_STORE_COURSE");
		String courseUrl = EmptyChecker.buildUrl(examUrl, paramsMap);

		return courseUrl;
	}

	/**
	 * 根据课程ID获取收藏的题目列表
	 * 
	 * @param courseID
	 *            课程ID
	 * @param startRow
	 *            起始行
	 */
	public String buildQuestionListUrl(String courseID, String startRow) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Here courseID sits between the user ID and the literal "1". With user u and course c,
		// the hashed string begins uc1 and continues with version, time, key and token.
		String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseID + "1"
				+ version + time
				+ BaseConfig.getInstance().getProperties()
						.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
		paramsMap.put("courseID", courseID);
		paramsMap.put("ltime", PageExtra.getLongTime());
		paramsMap.put("pkey", pkey);
		paramsMap.put("platformSource", "1");
		paramsMap.put("time", time);
		paramsMap.put("userID", PageExtra.getUid());
		paramsMap.put("version", AppInfo.getVersionName(context));
		paramsMap.put("startRow", startRow);
		String mainUrl = BaseConfig.getInstance().getProperties()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getProperties()
						.getProperty("EXAM_STORE_QUESTION_gb");
		String buildUrl = EmptyChecker
				.buildUrl(mainUrl, paramsMap);
		return buildUrl;
	}

	/**
	 * 根据课程ID、起始位置、章节与知识点ID生成题目请求列表
	 * 
	 * @param courseID
	 *            课程ID
	 * @param startRow
	 *            起始行
	 * @param pointID
	 *            知识点ID
	 * @param chapterID
	 *            章节ID
	 */
	public String buildQuestionUrl(String courseID, String startRow,
			String pointID, String chapterID) {
		Map<String, String> paramsMap = new HashMap<String, String>();

		// A fresh timestamp for each call, used both as the time parameter and in the hash, so the
		// two match.
		String timeNew = DateUtils.formatDateTime(new Date());
		paramsMap.put("courseID", courseID);
		paramsMap.put("ltime", PageExtra.getLongTime());
		paramsMap.put("platformSource", "1");
		paramsMap.put("time", timeNew);
		paramsMap.put("userID", PageExtra.getUid());
		paramsMap.put("version", AppInfo.getVersionName(context));
		paramsMap.put("startRow", startRow);
		paramsMap.put("pointID", pointID);
		paramsMap.put("chapterID", chapterID);

		// The same order as buildQuestionListUrl: user, course, "1", version, time, key, token.
		// pointID, chapterID and startRow are sent but not hashed.
		String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
				+ courseID + "1"
				+ AppInfo.getVersionName(context) + timeNew + BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
		paramsMap.put("pkey", pkey);

		String mainUrl = BaseConfig.getInstance().getProperties()
				.getProperty("examapi") + BaseConfig.getInstance().getProperties()
						.getProperty("EXAM_STORE_QUESTION_gb");
		String buildUrl = EmptyChecker
				.buildUrl(mainUrl, paramsMap);

		return buildUrl;
	}

	/**
	 * 删除练习中心题库
	 * 
	 * @param questionId
	 *            题目ID
	 * @param courseId
	 *            课程ID
	 */
	public String buildRemoveUrl(String questionId, String courseId) {
		Map<String, String> paramsMap = new HashMap<String, String>();

		this.token = PageExtra.getToken();
		// Here the login time comes from AppPreferences, while the other builders read
		// PageExtra.getLongTime().
		this.longTime = AppPreferences
				.getInstance3().getLongTime();
		// Unlike the other builders, this hash starts with the question ID, placed before the user
		// ID. courseID is sent but not hashed.
		String pkey = Md5Util.md5HexUtf8(questionId
				+ PageExtra.getUid() + this.platformSource
				+ this.version + this.time + this.personalKey
				+ this.token);

		paramsMap.put("userID", PageExtra.getUid());
		paramsMap.put("platformSource", this.platformSource);
		paramsMap.put("version", this.version);
		paramsMap.put("time", this.time);
		paramsMap.put("ltime", this.longTime);
		paramsMap.put("courseID", courseId);
		paramsMap.put("questionID", questionId);
		paramsMap.put("pkey", pkey);

		String mainUrl = BaseConfig.getInstance().getProperties()
				.getProperty("examapi") + BaseConfig.getInstance().getProperties()
						.getProperty("EXAM_STORE_REMOVE");
		String buildUrl = EmptyChecker
				.buildUrl(mainUrl, paramsMap);

		return buildUrl;
	}

}
