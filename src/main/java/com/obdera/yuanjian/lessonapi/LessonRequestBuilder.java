/*
 * Builds signed request URLs and parameter maps for the course API used during lessons: tests,
 * votes, brainstorms, random asks, group tasks, coin ranking and course progress pages. The
 * constructor snapshots the app version, stored local time, formatted current date, platform code
 * "1", the configured personal key, the user token and the "courseapi" base URL, and every method
 * reuses that snapshot. Each request carries the shared fields from buildBaseParams plus a "pkey"
 * that is the MD5 hex of request ids concatenated with snapshot values in a per-method order.
 * Methods returning a String give a full URL with query parameters, while methods returning a Map
 * leave sending to the caller together with a path-only URL such as getPostCommentUrl.
 */
package com.obdera.yuanjian.lessonapi;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.base.bean.CourseInfoBen;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LessonRequestBuilder {

	/**
	 * Version name of the running app, sent as "version" and mixed into the pkey hashes.
	 */
	private String appVersion;
	private String localTime;
	/**
	 * Formatted once at construction, so a builder kept for a long time keeps sending and hashing
	 * that old time; create a new builder for a fresh one.
	 */
	private String currentDate;
	/**
	 * Fixed at "1"; sent as platformSource and included in every pkey.
	 */
	private String platformSourceCode;
	/**
	 * Value of config property PERSONAL_KEY3; it is hashed into pkey but never put into a map or
	 * URL itself.
	 */
	private String personalKey;
	/**
	 * Like personalKey, the token only goes into hashes and is never sent as a parameter.
	 */
	private String userToken;
	/**
	 * Base URL that buildApiUrl prefixes to each configured path.
	 */
	private String courseApiUrl;

	/**
	 * If a config property or preference is missing, the field is null and string concatenation
	 * writes the text "null" into URLs and hashes.
	 */
	public LessonRequestBuilder() {
		this.appVersion = AppInfo.getVersionName(BaseApplication.context);
		this.localTime = AppPreferences.getInstance3().getLongTime();
		this.currentDate = DateUtils.formatDateTime(new Date());
		this.platformSourceCode = "1";
		this.personalKey = BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3");
		this.userToken = AppPreferences.getInstance3().getUserToken();
		this.courseApiUrl = BaseConfig.getInstance().getProperties().getProperty("courseapi");
	}

	/**
	 * Looks the property up on every call rather than caching it.
	 */
	private String getConfigValue(String key) {
		return BaseConfig.getInstance().getProperties().getProperty(key);
	}

	/**
	 * Returns a new mutable map so each caller can add its own fields; the given hash is stored
	 * under "pkey".
	 */
	private Map<String, String> buildBaseParams(String pkey) {
		Map<String, String> params = new HashMap<>();
		params.put("ltime", localTime);
		params.put("platformSource", platformSourceCode);
		params.put("time", currentDate);
		params.put("version", appVersion);
		params.put("pkey", pkey);
		return params;
	}

	/**
	 * Appends params as a query to the resolved endpoint via StringUtil.buildUrlWithParams.
	 */
	private String buildSignedUrl(String baseUrl, String pathKey,
	                              Map<String, String> params) {
		String rawUrl = buildApiUrl(baseUrl, pathKey);
		return StringUtil.buildUrlWithParams(rawUrl, params);
	}

	/**
	 * pathKey is a config property name, not a path: "LESSON_GET_LESSON_DETAIL" is resolved
	 * through config and the result is appended to baseUrl.
	 */
	private String buildApiUrl(String baseUrl, String pathKey) {
		return baseUrl + getConfigValue(pathKey);
	}

	/**
	 * Returns the same map; a rejected value leaves any earlier entry under that key unchanged.
	 */
	private Map<String, String> putIfNotEmpty(Map<String, String> params,
	                                          String key, String value) {
		if (StringUtil.isNotEmptyOrNull(value)) {
			params.put(key, value);
		}
		return params;
	}

	/**
	 * The hash covers userId and recordId but not content or parentId, so those two can change
	 * without changing pkey.
	 */
	public Map buildPostCommentParams(String content, String parentId, String recordId,
			String userId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(userId + recordId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("content", content);
		params.put("parentID", parentId);
		params.put("recordID", recordId);
		params.put("userID", userId);
		return params;
	}

	public String getPostCommentUrl() {
		return buildApiUrl(courseApiUrl, "LESSON_GROUPTASK_POST_NEW_COMMENT");
	}

	/**
	 * For prepareId "P9" the hash input is "P9" + "1" + version + date + personalKey + token;
	 * userID is sent but not hashed.
	 */
	public String getLessonDetailUrl(String prepareId, String userId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(prepareId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("prepareID", prepareId);
		params.put("userID", userId);
		return buildSignedUrl(courseApiUrl, "LESSON_GET_LESSON_DETAIL",
				params);
	}

	/**
	 * Unlike most siblings, this pkey leaves out currentDate and puts personalKey before
	 * appVersion; prepareId is sent but not hashed.
	 */
	public String getLessonTestGoingUrl(String prepareId, String sceneTeachId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(sceneTeachId
				+ this.platformSourceCode + this.personalKey + this.appVersion + this.userToken));
		params.put("prepareID", prepareId);
		params.put("sceneTeachID", sceneTeachId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GET_LESSONTEST_GOING_INFO", params);
	}

	/**
	 * Same hash order as getLessonTestTaskResultUrl, with the date last; keep the order as
	 * written, since any change alters the hash.
	 */
	public String getLessonTestResultUrl(String sceneTeachId, String prepareId, String sceneTeachName) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(sceneTeachId
				+ this.platformSourceCode + this.appVersion
				+ this.personalKey + this.userToken + this.currentDate));
		params.put("sceneTeachID", sceneTeachId);
		params.put("prepareID", prepareId);
		params.put("sceneTeachName", sceneTeachName);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GET_LESSONTEST_RESULT_H5", params);
	}

	/**
	 * getRandomAskAllUrl and getRandomAskUrl build identical parameters and differ only in the
	 * endpoint property.
	 */
	public String getRandomAskAllUrl(String userId, String syllabusId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(userId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("userID", userId);
		params.put("syllabusID", syllabusId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_RANDOM_ASK_SHAKE_ALL_STUDENT", params);
	}

	public String getRandomAskUrl(String userId, String syllabusId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(userId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("userID", userId);
		params.put("syllabusID", syllabusId);
		return buildSignedUrl(courseApiUrl, "LESSON_RANDOM_ASK_SHAKESTUDENT",
				params);
	}

	/**
	 * Snapshot fields come first, then brainstormId and prepareId, then personalKey; itemSequence
	 * and userId are not hashed.
	 */
	public Map buildBrainstormSortParams(String brainstormId, String itemSequence, String prepareId,
			String userId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + brainstormId
						+ prepareId + this.personalKey));
		params.put("brainstormID", brainstormId);
		params.put("itemSequence", itemSequence);
		params.put("prepareID", prepareId);
		params.put("userID", userId);
		return params;
	}

	public String getBrainstormSortUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_SORT_RANDOM_FIVE_ANSWER");
	}

	/**
	 * Builds the shared fields by hand instead of calling buildBaseParams, then adds role, roomID
	 * and username.
	 */
	public String getWebsocketKeyUrl() {
		Map params = new HashMap();
		params.put("ltime", this.localTime);
		params.put("platformSource",
				this.platformSourceCode);
		params.put("time", this.currentDate);
		params.put("version", this.appVersion);
		// Role is "1" when PageExtra.isTeacher is true, otherwise "0"; the same value goes into
		// the hash.
		String role = PageExtra.isTeacher() ? "1" : "0";
		params.put("role", role);
		// Room id is the value last stored under preference "xjbk_prepareID"; when none is stored,
		// null is put under roomID.
		String roomId = AppPreferences.getInstance3()
				.getStringWithDefault("xjbk_prepareID", null);
		String userName = PageExtra.getUserName();
		params.put("roomID", roomId);
		params.put("username", userName);
		// Hash order is username, role, platform, version, date, personalKey, token.
		params.put("pkey", Md5Util.md5HexUtf8(
				userName + role + this.platformSourceCode
						+ this.appVersion + this.currentDate
						+ this.personalKey + this.userToken));
		return buildSignedUrl(courseApiUrl, "LESSON_WEBSOCKET_GET_KEY_NEW",
				params);
	}

	/**
	 * Only recordId is hashed; operateType and userId are sent unsigned.
	 */
	public Map buildVoteOperateParams(String operateType, String recordId, String userId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode
						+ this.appVersion + this.userToken
						+ this.currentDate + recordId + this.personalKey));
		params.put("operateType", operateType);
		params.put("recordID", recordId);
		params.put("userID", userId);
		return params;
	}

	public String getBrainstormStickUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_STICK_ANSWER");
	}

	/**
	 * prepareID is sent only when non-empty, and it is not in the hash, so leaving it out does not
	 * change pkey.
	 */
	public Map<String, String> buildAnswerParams(String actId, String prepareId,
	                                            String userId, String answer) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(actId + this.platformSourceCode
						+ this.appVersion + this.currentDate
						+ this.personalKey + this.userToken));
		params.put("actID", actId);
		putIfNotEmpty(params, "prepareID", prepareId);
		params.put("userID", userId);
		params.put("quesAnswer", answer);
		return params;
	}

	/**
	 * Same hash as buildAnswerParams; an optional dailyTaskID takes the place of prepareID.
	 */
	public Map<String, String> buildDailyAnswerParams(String actId, String prepareId,
	                                                 String userId, String answer, String dailyTaskId) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(actId + this.platformSourceCode
						+ this.appVersion + this.currentDate
						+ this.personalKey + this.userToken));
		params.put("actID", actId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		params.put("userID", userId);
		params.put("quesAnswer", answer);
		return params;
	}

	public String getVoteSubmitUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_VOTEASK_STUDENT_SUBMIT_USERANSWER");
	}

	/**
	 * brainstormId is the only request value in the hash; prepareID is optional.
	 */
	public Map<String, String> buildBrainstormAnswerParams(
			String brainstormId, String prepareId, String userAnswer, String userId) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate
						+ brainstormId + this.personalKey));
		params.put("brainstormID", brainstormId);
		putIfNotEmpty(params, "prepareID", prepareId);
		params.put("userID", userId);
		params.put("userAnswer", userAnswer);
		return params;
	}

	public Map<String, String> buildBrainstormDailyParams(
			String brainstormId, String prepareId, String userAnswer, String userId, String dailyTaskId) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate
						+ brainstormId + this.personalKey));
		params.put("brainstormID", brainstormId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		params.put("userID", userId);
		params.put("userAnswer", userAnswer);
		return params;
	}

	public String getBrainstormSubmitUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_STUDENT_SUBMIT");
	}

	/**
	 * Only recordId from the request is hashed, between currentDate and personalKey.
	 */
	public Map buildBrainstormOperateParams(String userId, String recordId, String operateType) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate
						+ recordId + this.personalKey));
		params.put("userID", userId);
		params.put("recordID", recordId);
		params.put("operateType", operateType);
		return params;
	}

	public String getBrainstormSupportUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_SUPPORT_TO_CONTENT");
	}

	/**
	 * dailyTaskID is put unconditionally here, even when null, unlike the optional handling
	 * elsewhere.
	 */
	public String getLessonTestTaskResultUrl(String sceneTeachId, String sceneTeachName, String dailyTaskId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(sceneTeachId
				+ this.platformSourceCode + this.appVersion
				+ this.personalKey + this.userToken + this.currentDate));
		params.put("sceneTeachID", sceneTeachId);
		params.put("sceneTeachName", sceneTeachName);
		params.put("dailyTaskID", dailyTaskId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GET_LESSONTEST_RESULT_H5_TASK", params);
	}

	/**
	 * Passing null for dailyTaskId leaves the dailyTaskID key out entirely.
	 */
	public String getVoteDetailUrl(String actId, boolean isDone, String prepareId, String userId) {
		return getVoteDetailUrlWithTask(actId, isDone, prepareId, userId, null);
	}

	/**
	 * cwId is the only request value hashed; showFlag is always "1" and class, school and user ids
	 * come from PageExtra.
	 */
	public String getCoinsRankUrl(CourseInfoBen courseInfoBen, String clusterId, String cwId, String str3, String courseId) {
		String pkey = Md5Util.md5HexUtf8(cwId + this.platformSourceCode
				+ this.appVersion + this.personalKey + this.userToken
				+ this.currentDate);
		Map params = buildBaseParams(pkey);
		// Puts the same pkey that buildBaseParams already stored, so the map is unchanged.
		params.put("pkey", pkey);
		params.put("showFlag", "1");
		params.put("classID", PageExtra.getClassId());
		params.put("courseID", courseId);
		params.put("cwID", cwId);
		params.put("schoolID", PageExtra.getSchoolId());
		params.put("userID", PageExtra.getUid());
		// A clusterId of "1" maps to type "2". Any other value, including null, maps to "1".
		params.put("type", "1".equals(clusterId) ? "2" : "1");
		return buildSignedUrl(courseApiUrl, "coinsRankStu",
				params);
	}

	public String getVoteDetailUrlWithTask(String actId, boolean isDone, String prepareId, String userId,
			String dailyTaskId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(actId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("actID", actId);
		// isDone true is sent as "2" and false as "1".
		params.put("isDone", isDone ? "2" : "1");
		params.put("userID", userId);
		putIfNotEmpty(params, "prepareID", prepareId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		return buildSignedUrl(courseApiUrl, "LESSON_VOTEASK_GET_DETAIL",
				params);
	}

	/**
	 * Hash takes prepareId before detailId, both between currentDate and personalKey; every field
	 * is put even when empty.
	 */
	public Map<String, String> buildDetailParams(String detailId, String operateType,
	                                            String prepareId, String type, String cwareId, String userId) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate
						+ prepareId + detailId + this.personalKey));
		params.put("operateType", operateType);
		params.put("detailID", detailId);
		params.put("prepareID", prepareId);
		params.put("type", type);
		params.put("cwareID", cwareId);
		params.put("userID", userId);
		return params;
	}

	public String getVoteGoingUrl(String prepareId, String actId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(actId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("prepareID", prepareId);
		params.put("actID", actId);
		return buildSignedUrl(courseApiUrl, "LESSON_VOTEASK_GOING_INFO",
				params);
	}

	public String getStartOverUrl() {
		return buildApiUrl(courseApiUrl, "LESSON_ACTION_START_OVER");
	}

	/**
	 * The hash uses the current uid from PageExtra rather than a parameter, and the repeated pkey
	 * put stores the same value.
	 */
	public String getWeekInfoUrl(String cwId, String cwareId, String courseId, String weekTime) {
		String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken);
		Map params = buildBaseParams(pkey);
		params.put("pkey", pkey);
		params.put("courseID", courseId);
		params.put("cwID", cwId);
		params.put("cwareID", cwareId);
		params.put("schoolID", PageExtra.getSchoolId());
		params.put("userID", PageExtra.getUid());
		params.put("weekTime", weekTime);
		return buildSignedUrl(courseApiUrl, "getWeekInfoByPend",
				params);
	}

	public String getBrainstormDetailUrl(String brainstormId, String prepareId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + brainstormId
						+ this.personalKey));
		params.put("brainstormID", brainstormId);
		// Inline form of putIfNotEmpty: prepareID is left out when empty.
		if (StringUtil.isNotEmptyOrNull(prepareId)) {
			params.put("prepareID", prepareId);
		}
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_DETAIL_INFO", params);
	}

	/**
	 * Shares the brainstorm hash with getScoreNumberUrl; prepareID and userID are put even when
	 * empty.
	 */
	public String getFiveRandomAnswerUrl(String brainstormId, String prepareId, String userId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + brainstormId
						+ this.personalKey));
		params.put("brainstormID", brainstormId);
		params.put("prepareID", prepareId);
		params.put("userID", userId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_GET_FIVE_RANDOM_ANSWER", params);
	}

	public String getScoreNumberUrl(String brainstormId, String prepareId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + brainstormId
						+ this.personalKey));
		params.put("brainstormID", brainstormId);
		params.put("prepareID", prepareId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_GET_SCORE_NUMBER", params);
	}

	/**
	 * Passes null so no dailyTaskID key is added.
	 */
	public String getAnswerListUrl(String brainstormId, String prepareId, String userId) {
		return getAnswerListUrlWithTask(brainstormId, prepareId, userId, null);
	}

	public String getAnswerListUrlWithTask(String brainstormId, String prepareId, String userId,
			String dailyTaskId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + brainstormId
						+ this.personalKey));
		params.put("brainstormID", brainstormId);
		params.put("prepareID", prepareId);
		params.put("userID", userId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		// prepareID was already put unconditionally above. An empty prepareId stays in the map as that
		// earlier value.
		putIfNotEmpty(params, "prepareID", prepareId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_GET_ANSWER_LIST", params);
	}

	/**
	 * These TEA_COURSE_ URLs hash only the uid with snapshot fields, so extra parameters such as
	 * bonusPoints or courseID are not covered by pkey.
	 */
	public String getPeakCourseUrl() {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(PageExtra.getUid() + this.platformSourceCode
						+ this.appVersion + this.currentDate
						+ this.personalKey + this.userToken));
		params.put("schoolID", PageExtra.getSchoolId());
		params.put("userID", PageExtra.getUid());
		return buildSignedUrl(courseApiUrl, "TEA_COURSE_PEAK_H5",
				params);
	}

	public String getPeakDetailUrl(String bonusPoints, String courseId, String cwareId, String teacherName) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(PageExtra.getUid() + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("schoolID", PageExtra.getSchoolId());
		params.put("userID", PageExtra.getUid());
		params.put("bonusPoints", bonusPoints);
		params.put("courseID", courseId);
		params.put("cwareID", cwareId);
		return buildSignedUrl(courseApiUrl, "TEA_COURSE_PEAK_DETAIL_H5",
				params);
	}

	public String getCourseProgressUrl(String courseId, String cwareId, String cwId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(PageExtra.getUid() + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("schoolID", PageExtra.getSchoolId());
		params.put("userID", PageExtra.getUid());
		params.put("courseID", courseId);
		params.put("cwareID", cwareId);
		params.put("cwID", cwId);
		return buildSignedUrl(courseApiUrl, "TEA_COURSE_PROGRESS_H5",
				params);
	}

	/**
	 * Same endpoint and hash as getGroupMemberUrlWithPrepare; this one adds an optional
	 * dailyTaskID instead of prepareID.
	 */
	public String getGroupMemberUrl(String groupNo, String taskId, String userId, String dailyTaskId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + taskId + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("taskID", taskId);
		params.put("userID", userId);
		params.put("groupNo", groupNo);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_MEMBER", params);
	}

	public String getGroupMemberUrlWithPrepare(String groupNo, String taskId, String userId,
			String prepareId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + taskId + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("taskID", taskId);
		params.put("userID", userId);
		params.put("groupNo", groupNo);
		putIfNotEmpty(params, "prepareID", prepareId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_MEMBER", params);
	}

	/**
	 * Optional prepareID version of getGroupSubmitContentUrl; both hash userId then taskId.
	 */
	public String getGroupSubmitContentUrlWithPrepare(String groupNo, String taskId,
			String userId, String prepareId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + taskId + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("groupNo", groupNo);
		params.put("taskID", taskId);
		params.put("userID", userId);
		putIfNotEmpty(params, "prepareID", prepareId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_SUBMIT_CONTENT", params);
	}

	public String getGroupSubmitContentUrl(String groupNo, String taskId, String userId, String dailyTaskId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + taskId + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("groupNo", groupNo);
		params.put("taskID", taskId);
		params.put("userID", userId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_SUBMIT_CONTENT", params);
	}

	/**
	 * groupNo is hashed after taskId; recordID and prepareID are sent but not hashed.
	 */
	public String getMemberCommentListUrl(String groupNo, String recordId,
			String taskId, String userId, String prepareId) {
		Map params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + taskId + groupNo
						+ this.platformSourceCode + this.appVersion
						+ this.currentDate + this.personalKey + this.userToken));
		params.put("groupNo", groupNo);
		params.put("recordID", recordId);
		params.put("taskID", taskId);
		params.put("userID", userId);
		params.put("prepareID", prepareId);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_MEMBER_COMMENT_LIST", params);
	}

	public String getGroupInfoUrl(String prepareId, String taskId, String userId) {
		return getGroupInfoUrlWithDaily(prepareId, taskId, userId, null);
	}

	/**
	 * Unlike other group calls, prepareId is part of this hash, between taskId and the platform
	 * code.
	 */
	public String getGroupInfoUrlWithDaily(String prepareId, String taskId, String userId,
			String dailyTaskId) {
		// Null becomes "" so the hash never includes the text "null" and putIfNotEmpty leaves the
		// key out; for userId "u1", taskId "t2" the hash input starts "u1t2" then "1".
		if (prepareId == null) {
			prepareId = "";
		}
		Map params = buildBaseParams(Md5Util.md5HexUtf8(userId
				+ taskId + prepareId + this.platformSourceCode + this.appVersion
				+ this.currentDate + this.personalKey + this.userToken));
		putIfNotEmpty(params, "prepareID", prepareId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		params.put("taskID", taskId);
		params.put("userID", userId);
		return buildSignedUrl(courseApiUrl, "LESSON_GROUPTASK_GET_GROUP_INFO",
				params);
	}

	public Map<String, String> buildMoveStudentParams(String fromGroup, String studentNo,
	                                                 String taskId, String toGroup, String userId, String prepareId, String groupStudent) {
		return buildMoveStudentParamsFull(fromGroup, studentNo, taskId, toGroup, userId, prepareId,
				groupStudent, null);
	}

	/**
	 * Only userId and studentNo are hashed; the group fields, prepareID and dailyTaskID are
	 * optional and unsigned.
	 */
	public Map<String, String> buildMoveStudentParamsFull(String fromGroup, String studentNo,
	                                                     String taskId, String toGroup, String userId, String prepareId,
	                                                     String groupStudent, String dailyTaskId) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + studentNo + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		putIfNotEmpty(params, "fromGroup", fromGroup);
		putIfNotEmpty(params, "toGroup", toGroup);
		putIfNotEmpty(params, "groupStudent", groupStudent);
		params.put("studentNo", studentNo);
		params.put("taskID", taskId);
		params.put("userID", userId);
		putIfNotEmpty(params, "prepareID", prepareId);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		return params;
	}

	public String getMoveStudentUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_GROUPTASK_MOVE_STU_TONEW_GROUP");
	}

	/**
	 * prepareID is optional; userAnswer is sent but not hashed.
	 */
	public Map<String, String> buildGroupAnswerParams(String groupNo, String taskId,
	                                                 String userId, String prepareId, String userAnswer) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("groupNo", groupNo);
		params.put("taskID", taskId);
		params.put("userID", userId);
		params.put("userAnswer", userAnswer);
		putIfNotEmpty(params, "prepareID", prepareId);
		return params;
	}

	/**
	 * Same hash as buildGroupAnswerParams; an optional dailyTaskID is sent and no prepareID key is
	 * added.
	 */
	public Map<String, String> buildGroupAnswerDailyParams(String groupNo, String taskId,
	                                                      String userId, String processId, String userAnswer,
	                                                      String dailyTaskId) {
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(userId + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		params.put("groupNo", groupNo);
		params.put("taskID", taskId);
		params.put("userID", userId);
		params.put("userAnswer", userAnswer);
		putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
		return params;
	}

	public String getGroupUpdateUrl() {
		return buildApiUrl(courseApiUrl, "LESSON_GROUPTASK_UPDATE_CONTENT");
	}

	/**
	 * All six fields are put even when empty; only userId is in the hash.
	 */
	public Map buildGroupScoreParams(String prepareId, String groupNo, String recordId,
			String score, String taskId, String userId) {
		Map params = buildBaseParams(Md5Util.md5HexUtf8(userId
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		params.put("prepareID", prepareId);
		params.put("groupNo", groupNo);
		params.put("recordID", recordId);
		params.put("score", score);
		params.put("taskID", taskId);
		params.put("userID", userId);
		return params;
	}

	/**
	 * Path-only URL; the caller sends the parameters separately.
	 */
	public String getGroupScoreReportUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_GROUPTASK_REPORT_TEA_STU_SCORE");
	}
}
