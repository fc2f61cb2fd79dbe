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

/**
 * Builds signed request URLs and parameter maps for the lesson API. Each request carries a "pkey",
 * an MD5 of request values plus the personal key and user token, concatenated in an order specific
 * to each method.
 */
public class LessonRequestBuilder {

	private String appVersion;
	private String localTime;
	private String currentDate;
	private String platformSourceCode;
	private String personalKey;
	private String userToken;
	private String courseApiUrl;

	/**
	 * Time, version, token and key are read once here. All requests built from one instance share
	 * the same "time" value, so create a fresh builder to get a current timestamp.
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

	private String getConfigValue(String key) {
		return BaseConfig.getInstance().getProperties().getProperty(key);
	}

	/**
	 * The caller computes pkey first. It must be hashed from the same currentDate and appVersion
	 * that go into the map, which holds because both come from these fields.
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

	private String buildSignedUrl(String baseUrl, String pathKey,
	                              Map<String, String> params) {
		String rawUrl = buildApiUrl(baseUrl, pathKey);
		return StringUtil.buildUrlWithParams(rawUrl, params);
	}

	private String buildApiUrl(String baseUrl, String pathKey) {
		return baseUrl + getConfigValue(pathKey);
	}

	/**
	 * Empty or null values are left out of the map entirely rather than sent as empty parameters.
	 */
	private Map<String, String> putIfNotEmpty(Map<String, String> params,
	                                          String key, String value) {
		if (StringUtil.isNotEmptyOrNull(value)) {
			params.put(key, value);
		}
		return params;
	}

	public Map buildPostCommentParams(String str, String str2, String str3,
			String str4) {
		// The concatenation order differs between methods, here userID, recordID, source, version,
		// time, key, token. Reordering any part changes the hash the server checks.
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str4 + str3
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("content", str);
		buildBaseParams.put("parentID", str2);
		buildBaseParams.put("recordID", str3);
		buildBaseParams.put("userID", str4);
		return buildBaseParams;
	}

	public String getPostCommentUrl() {
		return buildApiUrl(courseApiUrl, "LESSON_GROUPTASK_POST_NEW_COMMENT");
	}

	public String getLessonDetailUrl(String str, String str2) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("prepareID", str);
		buildBaseParams.put("userID", str2);
		return buildSignedUrl(courseApiUrl, "LESSON_GET_LESSON_DETAIL",
				buildBaseParams);
	}

	public String getLessonTestGoingUrl(String str, String str2) {
		// Unlike most methods, this hash leaves out currentDate, and puts personalKey before
		// appVersion.
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str2
				+ this.platformSourceCode + this.personalKey + this.appVersion + this.userToken));
		buildBaseParams.put("prepareID", str);
		buildBaseParams.put("sceneTeachID", str2);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GET_LESSONTEST_GOING_INFO", buildBaseParams);
	}

	public String getLessonTestResultUrl(String str, String str2, String str3) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str
				+ this.platformSourceCode + this.appVersion
				+ this.personalKey + this.userToken + this.currentDate));
		buildBaseParams.put("sceneTeachID", str);
		buildBaseParams.put("prepareID", str2);
		buildBaseParams.put("sceneTeachName", str3);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GET_LESSONTEST_RESULT_H5", buildBaseParams);
	}

	public String getRandomAskAllUrl(String str, String str2) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("userID", str);
		buildBaseParams.put("syllabusID", str2);
		return buildSignedUrl(courseApiUrl,
				"LESSON_RANDOM_ASK_SHAKE_ALL_STUDENT", buildBaseParams);
	}

	public String getRandomAskUrl(String str, String str2) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("userID", str);
		buildBaseParams.put("syllabusID", str2);
		return buildSignedUrl(courseApiUrl, "LESSON_RANDOM_ASK_SHAKESTUDENT",
				buildBaseParams);
	}

	public Map buildBrainstormSortParams(String str, String str2, String str3,
			String str4) {
		// Brainstorm and vote requests use a different order, with source, version and token first
		// and personalKey last.
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + str
						+ str3 + this.personalKey));
		buildBaseParams.put("brainstormID", str);
		buildBaseParams.put("itemSequence", str2);
		buildBaseParams.put("prepareID", str3);
		buildBaseParams.put("userID", str4);
		return buildBaseParams;
	}

	public String getBrainstormSortUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_SORT_RANDOM_FIVE_ANSWER");
	}

	public String getWebsocketKeyUrl() {
		// This map is built by hand rather than through buildBaseParams, because pkey depends on
		// role and username, which are only known below.
		Map buildBaseParams = new HashMap();
		buildBaseParams.put("ltime", this.localTime);
		buildBaseParams.put("platformSource",
				this.platformSourceCode);
		buildBaseParams.put("time", this.currentDate);
		buildBaseParams.put("version", this.appVersion);
		// role is "1" for a teacher and "0" otherwise, and the same string goes into the hash.
		String str = PageExtra.isTeacher() ? "1" : "0";
		buildBaseParams.put("role", str);
		// A missing stored prepare ID gives a null roomID.
		String stringWithDefault = AppPreferences.getInstance3()
				.getStringWithDefault("xjbk_prepareID", null);
		String userName = PageExtra.getUserName();
		buildBaseParams.put("roomID", stringWithDefault);
		buildBaseParams.put("username", userName);
		buildBaseParams.put("pkey", Md5Util.md5HexUtf8(
				userName + str + this.platformSourceCode
						+ this.appVersion + this.currentDate
						+ this.personalKey + this.userToken));
		return buildSignedUrl(courseApiUrl, "LESSON_WEBSOCKET_GET_KEY_NEW",
				buildBaseParams);
	}

	public Map buildVoteOperateParams(String str, String str2, String str3) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode
						+ this.appVersion + this.userToken
						+ this.currentDate + str2 + this.personalKey));
		buildBaseParams.put("operateType", str);
		buildBaseParams.put("recordID", str2);
		buildBaseParams.put("userID", str3);
		return buildBaseParams;
	}

	public String getBrainstormStickUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_STICK_ANSWER");
	}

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

	public Map buildBrainstormOperateParams(String str, String str2, String str3) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate
						+ str2 + this.personalKey));
		buildBaseParams.put("userID", str);
		buildBaseParams.put("recordID", str2);
		buildBaseParams.put("operateType", str3);
		return buildBaseParams;
	}

	public String getBrainstormSupportUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_SUPPORT_TO_CONTENT");
	}

	public String getLessonTestTaskResultUrl(String str, String str2, String str3) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str
				+ this.platformSourceCode + this.appVersion
				+ this.personalKey + this.userToken + this.currentDate));
		buildBaseParams.put("sceneTeachID", str);
		buildBaseParams.put("sceneTeachName", str2);
		buildBaseParams.put("dailyTaskID", str3);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GET_LESSONTEST_RESULT_H5_TASK", buildBaseParams);
	}

	public String getVoteDetailUrl(String str, boolean z, String str2, String str3) {
		return getVoteDetailUrlWithTask(str, z, str2, str3, null);
	}

	public String getCoinsRankUrl(CourseInfoBen courseInfoBen, String str, String str2, String str3, String str4) {
		String md5HexUtf8 = Md5Util.md5HexUtf8(str2 + this.platformSourceCode
				+ this.appVersion + this.personalKey + this.userToken
				+ this.currentDate);
		Map buildBaseParams = buildBaseParams(md5HexUtf8);
		// buildBaseParams already put this same hash under "pkey", so this put rewrites the same
		// value.
		buildBaseParams.put("pkey", md5HexUtf8);
		buildBaseParams.put("showFlag", "1");
		buildBaseParams.put("classID", PageExtra.getClassId());
		buildBaseParams.put("courseID", str4);
		buildBaseParams.put("cwID", str2);
		buildBaseParams.put("schoolID", PageExtra.getSchoolId());
		buildBaseParams.put("userID", PageExtra.getUid());
		// A str of "1" maps to type "2". Any other value, including null, maps to "1".
		buildBaseParams.put("type", "1".equals(str) ? "2" : "1");
		return buildSignedUrl(courseApiUrl, "coinsRankStu",
				buildBaseParams);
	}

	public String getVoteDetailUrlWithTask(String str, boolean z, String str2, String str3,
			String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("actID", str);
		// true is sent as "2" and false as "1".
		buildBaseParams.put("isDone", z ? "2" : "1");
		buildBaseParams.put("userID", str3);
		putIfNotEmpty(buildBaseParams, "prepareID", str2);
		putIfNotEmpty(buildBaseParams, "dailyTaskID", str4);
		return buildSignedUrl(courseApiUrl, "LESSON_VOTEASK_GET_DETAIL",
				buildBaseParams);
	}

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

	public String getVoteGoingUrl(String str, String str2) {
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str2
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("prepareID", str);
		buildBaseParams.put("actID", str2);
		return buildSignedUrl(courseApiUrl, "LESSON_VOTEASK_GOING_INFO",
				buildBaseParams);
	}

	public String getStartOverUrl() {
		return buildApiUrl(courseApiUrl, "LESSON_ACTION_START_OVER");
	}

	public String getWeekInfoUrl(String str, String str2, String str3, String str4) {
		// This hash uses the current uid from PageExtra, not a parameter.
		String md5HexUtf8 = Md5Util.md5HexUtf8(PageExtra.getUid()
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken);
		Map buildBaseParams = buildBaseParams(md5HexUtf8);
		buildBaseParams.put("pkey", md5HexUtf8);
		buildBaseParams.put("courseID", str3);
		buildBaseParams.put("cwID", str);
		buildBaseParams.put("cwareID", str2);
		buildBaseParams.put("schoolID", PageExtra.getSchoolId());
		buildBaseParams.put("userID", PageExtra.getUid());
		buildBaseParams.put("weekTime", str4);
		return buildSignedUrl(courseApiUrl, "getWeekInfoByPend",
				buildBaseParams);
	}

	public String getBrainstormDetailUrl(String str, String str2) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + str
						+ this.personalKey));
		buildBaseParams.put("brainstormID", str);
		if (StringUtil.isNotEmptyOrNull(str2)) {
			buildBaseParams.put("prepareID", str2);
		}
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_DETAIL_INFO", buildBaseParams);
	}

	public String getFiveRandomAnswerUrl(String str, String str2, String str3) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + str
						+ this.personalKey));
		buildBaseParams.put("brainstormID", str);
		buildBaseParams.put("prepareID", str2);
		buildBaseParams.put("userID", str3);
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_GET_FIVE_RANDOM_ANSWER", buildBaseParams);
	}

	public String getScoreNumberUrl(String str, String str2) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + str
						+ this.personalKey));
		buildBaseParams.put("brainstormID", str);
		buildBaseParams.put("prepareID", str2);
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_GET_SCORE_NUMBER", buildBaseParams);
	}

	public String getAnswerListUrl(String str, String str2, String str3) {
		return getAnswerListUrlWithTask(str, str2, str3, null);
	}

	public String getAnswerListUrlWithTask(String str, String str2, String str3,
			String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(this.platformSourceCode + this.appVersion
						+ this.userToken + this.currentDate + str
						+ this.personalKey));
		buildBaseParams.put("brainstormID", str);
		buildBaseParams.put("prepareID", str2);
		buildBaseParams.put("userID", str3);
		putIfNotEmpty(buildBaseParams, "dailyTaskID", str4);
		// prepareID was already put unconditionally above. An empty str2 stays in the map as that
		// earlier value.
		putIfNotEmpty(buildBaseParams, "prepareID", str2);
		return buildSignedUrl(courseApiUrl,
				"LESSON_BRAIN_STORM_GET_ANSWER_LIST", buildBaseParams);
	}

	public String getPeakCourseUrl() {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(PageExtra.getUid() + this.platformSourceCode
						+ this.appVersion + this.currentDate
						+ this.personalKey + this.userToken));
		buildBaseParams.put("schoolID", PageExtra.getSchoolId());
		buildBaseParams.put("userID", PageExtra.getUid());
		return buildSignedUrl(courseApiUrl, "TEA_COURSE_PEAK_H5",
				buildBaseParams);
	}

	public String getPeakDetailUrl(String str, String str2, String str3, String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(PageExtra.getUid() + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		buildBaseParams.put("schoolID", PageExtra.getSchoolId());
		buildBaseParams.put("userID", PageExtra.getUid());
		buildBaseParams.put("bonusPoints", str);
		buildBaseParams.put("courseID", str2);
		buildBaseParams.put("cwareID", str3);
		return buildSignedUrl(courseApiUrl, "TEA_COURSE_PEAK_DETAIL_H5",
				buildBaseParams);
	}

	public String getCourseProgressUrl(String str, String str2, String str3) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(PageExtra.getUid() + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		buildBaseParams.put("schoolID", PageExtra.getSchoolId());
		buildBaseParams.put("userID", PageExtra.getUid());
		buildBaseParams.put("courseID", str);
		buildBaseParams.put("cwareID", str2);
		buildBaseParams.put("cwID", str3);
		return buildSignedUrl(courseApiUrl, "TEA_COURSE_PROGRESS_H5",
				buildBaseParams);
	}

	public String getGroupMemberUrl(String str, String str2, String str3, String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(str3 + str2 + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		buildBaseParams.put("taskID", str2);
		buildBaseParams.put("userID", str3);
		buildBaseParams.put("groupNo", str);
		putIfNotEmpty(buildBaseParams, "dailyTaskID", str4);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_MEMBER", buildBaseParams);
	}

	public String getGroupMemberUrlWithPrepare(String str, String str2, String str3,
			String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(str3 + str2 + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		buildBaseParams.put("taskID", str2);
		buildBaseParams.put("userID", str3);
		buildBaseParams.put("groupNo", str);
		putIfNotEmpty(buildBaseParams, "prepareID", str4);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_MEMBER", buildBaseParams);
	}

	public String getGroupSubmitContentUrlWithPrepare(String str, String str2,
			String str3, String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(str3 + str2 + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		buildBaseParams.put("groupNo", str);
		buildBaseParams.put("taskID", str2);
		buildBaseParams.put("userID", str3);
		putIfNotEmpty(buildBaseParams, "prepareID", str4);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_SUBMIT_CONTENT", buildBaseParams);
	}

	public String getGroupSubmitContentUrl(String str, String str2, String str3, String str4) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(str3 + str2 + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		buildBaseParams.put("groupNo", str);
		buildBaseParams.put("taskID", str2);
		buildBaseParams.put("userID", str3);
		putIfNotEmpty(buildBaseParams, "dailyTaskID", str4);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_GROUP_SUBMIT_CONTENT", buildBaseParams);
	}

	public String getMemberCommentListUrl(String str, String str2,
			String str3, String str4, String str5) {
		Map buildBaseParams = buildBaseParams(Md5Util
				.md5HexUtf8(str4 + str3 + str
						+ this.platformSourceCode + this.appVersion
						+ this.currentDate + this.personalKey + this.userToken));
		buildBaseParams.put("groupNo", str);
		buildBaseParams.put("recordID", str2);
		buildBaseParams.put("taskID", str3);
		buildBaseParams.put("userID", str4);
		buildBaseParams.put("prepareID", str5);
		return buildSignedUrl(courseApiUrl,
				"LESSON_GROUPTASK_GET_MEMBER_COMMENT_LIST", buildBaseParams);
	}

	public String getGroupInfoUrl(String str, String str2, String str3) {
		return getGroupInfoUrlWithDaily(str, str2, str3, null);
	}

	public String getGroupInfoUrlWithDaily(String str, String str2, String str3,
			String str4) {
		// A null prepare ID is replaced with "" so it adds nothing to the hash, instead of the
		// text "null". putIfNotEmpty then leaves it out of the map.
		if (str == null) {
			str = "";
		}
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str3
				+ str2 + str + this.platformSourceCode + this.appVersion
				+ this.currentDate + this.personalKey + this.userToken));
		putIfNotEmpty(buildBaseParams, "prepareID", str);
		putIfNotEmpty(buildBaseParams, "dailyTaskID", str4);
		buildBaseParams.put("taskID", str2);
		buildBaseParams.put("userID", str3);
		return buildSignedUrl(courseApiUrl, "LESSON_GROUPTASK_GET_GROUP_INFO",
				buildBaseParams);
	}

	public Map<String, String> buildMoveStudentParams(String str, String str2,
	                                                 String str3, String str4, String str5, String str6, String str7) {
		return buildMoveStudentParamsFull(str, str2, str3, str4, str5, str6,
				str7, null);
	}

	public Map<String, String> buildMoveStudentParamsFull(String str, String str2,
	                                                     String str3, String str4, String str5, String str6,
	                                                     String str7, String str8) {
		// Only userID and studentNo are hashed. The optional group and task fields affect the map
		// but not pkey.
		Map<String, String> params = buildBaseParams(Md5Util
				.md5HexUtf8(str5 + str2 + this.platformSourceCode
						+ this.appVersion + this.currentDate + this.personalKey
						+ this.userToken));
		putIfNotEmpty(params, "fromGroup", str);
		putIfNotEmpty(params, "toGroup", str4);
		putIfNotEmpty(params, "groupStudent", str7);
		params.put("studentNo", str2);
		params.put("taskID", str3);
		params.put("userID", str5);
		putIfNotEmpty(params, "prepareID", str6);
		putIfNotEmpty(params, "dailyTaskID", str8);
		return params;
	}

	public String getMoveStudentUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_GROUPTASK_MOVE_STU_TONEW_GROUP");
	}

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

	public Map<String, String> buildGroupAnswerDailyParams(String groupNo, String taskId,
	                                                      String userId, String processId, String userAnswer,
	                                                      String dailyTaskId) {
		// processId is not used; only dailyTaskID is added.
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

	public Map buildGroupScoreParams(String str, String str2, String str3,
			String str4, String str5, String str6) {
		// Only userID is hashed, so score and the IDs are not covered by pkey.
		Map buildBaseParams = buildBaseParams(Md5Util.md5HexUtf8(str6
				+ this.platformSourceCode + this.appVersion + this.currentDate
				+ this.personalKey + this.userToken));
		buildBaseParams.put("prepareID", str);
		buildBaseParams.put("groupNo", str2);
		buildBaseParams.put("recordID", str3);
		buildBaseParams.put("score", str4);
		buildBaseParams.put("taskID", str5);
		buildBaseParams.put("userID", str6);
		return buildBaseParams;
	}

	public String getGroupScoreReportUrl() {
		return buildApiUrl(courseApiUrl,
				"LESSON_GROUPTASK_REPORT_TEA_STU_SCORE");
	}
}
