/*
 * Static facade over the AppPreferences.getInstance3() store for login, user, school and course
 * settings. Most setters write both a static field and a preference key, and the matching getter
 * reads the preference back, using the static field only as the fallback when the key is absent.
 * Since preferences persist and the fields restart empty, the stored value is what getters
 * normally return. Several values (grade, expValue, sign, HuoDong, QR support, current task id and
 * status) have no usable field and go straight to preferences, and email and phone keys are
 * prefixed with a domain string. A getter only sees a value if it uses the same key string as its
 * setter.
 */
package com.obdera.yuanjian.phone.entity;

import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.session.AppPreferences;

public class PageExtra {

	/**
	 * These fields hold the last value set in this process and act as getter fallbacks; all
	 * strings start empty.
	 */
	private static String boardid = "";
	private static String classId= "";
	private static String email = "";
	private static String mobilePhone = "";
	private static String subjectid = "";
	private static String topicid = "";
	private static String schoolId = "";
	private static String schoolName = "";
	private static String majorid = "";
	private static String sid = "";
	private static String uid = "";
	private static String psw = "";
	private static String domain="";
	private static String code="";

	private static String Username="";
	/**
	 * 班级公告
	 */
	private static String notify = "";

	/**
	 * 签名
	 */
	private static String sign = "";

	/**
	 * Fallbacks for isMen and the boolean getters below; isMen starts true, the rest false except
	 * isSelectSchoolHint and isRead.
	 */
	private static boolean isMen = true;

	private static boolean isBuy = false;
	private static boolean isLogin = false;
	private static boolean isSpecialSubject = false;
	private static boolean isTeacher = false;
	private  static boolean isSchoolTea = false;
	private static String subjectName = "";

	/**
	 * 标识通用课程中选择学校的标识
	 */
	private static boolean isSelectSchoolHint = true;
	private static boolean isRead = true;

	/**
	 * Key constants shared by the task setters and getters so both sides use the same preference
	 * name.
	 */
	public static final String PREFERENCE_CURRENT_SHOW_TASKID = "preference_current_show_taskid";// 当前通知中要显示的任务id
	public static final String PREFERENCE_CURRENT_SHOW_TASK_STATUS = "preference_current_show_task_status";// 0新任,1老任务,2无任务
	public static final String IS_SELECT_SCHOOL_HINT = "isSelectSchoolHint";
	public static final String IS_READ = "isRead";
	public static final String IS_SCHOOL_TEA = "isSchoolTea";

	/**
	 * Log tag used by getPrepareID.
	 */
	public static final String TAG = "AAA";

	public static String getBoardid() {
		return AppPreferences.getInstance3().getString("extra-bid", boardid);
	}

	public static String getdomain() {
		return  AppPreferences.getInstance3().getString("domain", domain);
	}

	/**
	 * The key is currentDomain followed by "extra-email", so domain "a" reads "aextra-email" and
	 * each domain keeps its own email; the domain passed here must equal the one given to
	 * setEmail.
	 */
	public static String getEmail(String currentDomain) {
		return AppPreferences.getInstance3().getString(currentDomain+"extra-email", email);
	}

	/**
	 * Returns -1 when no grade has been stored; getExpValue uses the same -1 sentinel.
	 */
	public static int getGrade() {
		return AppPreferences.getInstance3().getInt("grade", -1);
	}

	public static int getExpValue(){
		return AppPreferences.getInstance3().getInt("expValue", -1);
	}

	public static String getLongTime() {
		return AppPreferences.getInstance3().getLongTime();
	}

	/**
	 * Both a missing key and a stored empty string come back as "-1", e.g. after setMajorid("")
	 * this returns "-1", not "".
	 */
	public static String getMajorid() {
		String mid = AppPreferences.getInstance3().getString("extra-mid", majorid);
		// 返回null的情况
		return TextUtils.isEmpty(mid) ? "-1" : mid;
	}

	public static String getClassId() {
		return AppPreferences.getInstance3().getString("extra-class-id", classId);
	}
	public static String getNotify() {
		return AppPreferences.getInstance3().getString("notify", notify);
	}

	/**
	 * Per-domain key built like getEmail's: currentDomain followed by "extra-phone".
	 */
	public static String getPhone(String currentDomain) {
		return AppPreferences.getInstance3().getString(currentDomain+"extra-phone", mobilePhone);
	}


	/**
	 * Looks up the current syllabus through SenceDao and returns "" when there is none. As a side
	 * effect, when the static subjectName is still empty it saves the syllabus course as the
	 * subject name through setSubjectName, which also writes the preference. Because it tests the
	 * field, not the preference, the first call after a restart overwrites the stored name.
	 */
	private static String getPrepareID() {
		// 判空处理
		SyllabusInfo sylabusInfo = SenceDao.getCurrentSyllabus(BaseApplication.context);
		if(sylabusInfo == null){
			Logger2.info(TAG, "getCurrentLessonPrepareID: sylabusInfo is null");
			return "";
		}
		if(TextUtils.isEmpty(subjectName)){
			setSubjectName(sylabusInfo.getCourse());
			Logger2.info(TAG, "getCurrentLessonPrepareID: subjectName = " + subjectName);
		}
		// The prepare id is kept per syllabus, keyed by its syllabus ID.
		return AppPreferences.getInstance3().getPrepareId(sylabusInfo.getSyllabusID());
	}

	public static String getPsw() {
		return AppPreferences.getInstance3().getString("extra-psw", psw);
	}

	public static String getSchoolId() {
		return AppPreferences.getInstance3().getString("extra-school-id", schoolId);
	}

	public static String getSchoolName() {
		return AppPreferences.getInstance3().getString("extra-school-name", schoolName);
	}

	public static String getSid() {
		return AppPreferences.getInstance3().getString("extra-sid", sid);
	}

	public static String getSign() {
		return AppPreferences.getInstance3().getString("sign", sign);
	}

	public static String getSubjectName() {
		return AppPreferences.getInstance3().getString("extra-subject-name", subjectName);
	}

	public static String getSubjectid() {
		return AppPreferences.getInstance3().getString("extra-subject_id", subjectid);
	}

	public static String getTopicid() {
		return AppPreferences.getInstance3().getString("extra-tid", topicid);
	}

	public static String getUid() {
		return AppPreferences.getInstance3().getString("extra-uid", uid);
	}

	/**
	 * User name and code live under AppPreferences' own accessors, not under a key defined in this
	 * class.
	 */
	public static String getUserName() {
		return AppPreferences.getInstance3().getName();
	}
	
	public static String getcode(){
		return AppPreferences.getInstance3().getCode();
	}

	public static boolean isBuy() {
		return AppPreferences.getInstance3().getBoolean("extra-buy", isBuy);
	}


	/**
	 * No static field backs this flag; it defaults to false.
	 */
	public static boolean isHuoDong() {
		return AppPreferences.getInstance3().getBoolean("ISHuoDong", false);
	}

	public static boolean isLogin() {
		return AppPreferences.getInstance3().getBoolean("extra-login", isLogin);
	}

	public static boolean isMen() {
		return AppPreferences.getInstance3().getBoolean("extra-men", isMen);
	}

	public static boolean isRead(){
		return AppPreferences.getInstance3().getBoolean(IS_READ, isRead);
	}

	public  static boolean isSchoolTea(){
		return AppPreferences.getInstance3().getBoolean(IS_SCHOOL_TEA, isSchoolTea);
	}

	public static boolean isSelectSchoolHint(){
		return AppPreferences.getInstance3().getBoolean(IS_SELECT_SCHOOL_HINT, isSelectSchoolHint);
	}

	/**
	 * 是否专项课
	 *
	 * @return
	 */
	public static boolean isSpecialSubject() {
		return AppPreferences.getInstance3().getBoolean("extra-special-subject", isSpecialSubject);
	}

	/**
	 * 获取是否支持智慧课堂
	 *
	 * @return
	 */
	public static boolean isSupportQR() {
		// Stored under "preference_is_wisdom_class" and defaults to false when never set.
		return AppPreferences.getInstance3().getBoolean("preference_is_wisdom_class",false);
	}

	public static boolean isTeacher() {
		return AppPreferences.getInstance3().getBoolean("extra-teacher", isTeacher);
	}

	public static void setBoardid(String boardid) {
		PageExtra.boardid = boardid;
		AppPreferences.getInstance3().putString("extra-bid", boardid);
	}

	public static void setBuy(boolean isBuy) {
		PageExtra.isBuy = isBuy;
		AppPreferences.getInstance3().putBoolean("extra-buy", isBuy);
	}

	public static void setClassId(String classId) {
		PageExtra.classId = classId;
		AppPreferences.getInstance3().putString("extra-class-id", classId);
	}

	/** 配置显示任务id及任务状态*/
	public static void setCurrentShowTaskId(String taskId) {
		// The task id and the task status are written independently; nothing here keeps the pair
		// in step.
		AppPreferences.getInstance3().putString(PageExtra.PREFERENCE_CURRENT_SHOW_TASKID, taskId);
	}

	public static void setCurrentShowTaskStatus(String status) {
		AppPreferences.getInstance3().putString(PageExtra.PREFERENCE_CURRENT_SHOW_TASK_STATUS, status);
	}

	public static void setEmail(String currentDomain, String email) {
		PageExtra.email = email;
		AppPreferences.getInstance3().putString(currentDomain+"extra-email", email);

	}

	public static void setExpValue(int expValue) {
		AppPreferences.getInstance3().putInt("expValue", expValue);
	}

	public static void setGrade(int grade) {
		AppPreferences.getInstance3().putInt("grade",grade);
	}

	public static void setIsHuoDong(boolean isHuoDong) {
		AppPreferences.getInstance3().putBoolean("ISHuoDong", isHuoDong);
	}

	public static void setIsMen(boolean isMen) {
		PageExtra.isMen = isMen;

		AppPreferences.getInstance3().putBoolean("extra-men", isMen);
	}

	public static void setIsRead(boolean isRead) {
		PageExtra.isRead = isRead;
		AppPreferences.getInstance3().putBoolean(IS_READ, isRead);
	}

	public static void setIsSchoolTea(boolean isSchoolTea) {
		PageExtra.isSchoolTea = isSchoolTea;
		AppPreferences.getInstance3().putBoolean(IS_SCHOOL_TEA, isSchoolTea);
	}

	public static void setIsSelectSchoolHint(boolean isSelectSchoolHint) {
		PageExtra.isSelectSchoolHint = isSelectSchoolHint;
		AppPreferences.getInstance3().putBoolean(IS_SELECT_SCHOOL_HINT, isSelectSchoolHint);
	}

	public static void setIsSupportQR(boolean isSupportQR){
		AppPreferences.getInstance3().putBoolean("preference_is_wisdom_class",isSupportQR);
	}

	public static void setIsTeacher(boolean isTeacher) {
		PageExtra.isTeacher = isTeacher;
		AppPreferences.getInstance3().putBoolean("extra-teacher", isTeacher);
	}

	/**
	 * The logout flag is always written as the inverse, so setLogin(true) stores logout false and
	 * the two flags stay consistent.
	 */
	public static void setLogin(boolean isLogin) {
		PageExtra.isLogin = isLogin;
		AppPreferences.getInstance3().setLogout(!isLogin);
		AppPreferences.getInstance3().putBoolean("extra-login", isLogin);
	}

	public static void setMajorid(String majorid) {
		PageExtra.majorid = majorid;
		AppPreferences.getInstance3().putString("extra-mid", majorid);
	}


	public static void setNotify(String notify) {
		PageExtra.notify = notify;
		AppPreferences.getInstance3().putString("notify", notify);
	}

	/**
	 * Written under the same domain-prefixed key that getPhone reads.
	 */
	public static void setPhone(String currentDomain, String phone) {
		PageExtra.mobilePhone = phone;
		AppPreferences.getInstance3().putString(currentDomain+"extra-phone", phone);

	}

	public static void setPsw(String psw) {
		PageExtra.psw = psw;
		AppPreferences.getInstance3().putString("extra-psw", psw);
	}

	public static void setSchoolId(String schoolId) {
		PageExtra.schoolId = schoolId;
		AppPreferences.getInstance3().putString("extra-school-id", schoolId);
	}

	

	public static void setdomain(String domain) {
		PageExtra.domain = domain;
		AppPreferences.getInstance3().putString("domain", domain);
	}
	
	public static void setSchoolName(String schoolName) {
		PageExtra.schoolName = schoolName;
		AppPreferences.getInstance3().putString("extra-school-name", schoolName);
	}

	public static void setSid(String sid) {
		PageExtra.sid = sid;

		AppPreferences.getInstance3().putString("extra-sid", sid);
	}
	
	/**
	 * The parameter named sid carries the user name passed to setName.
	 */
	public static void setUserName(String sid) {
		AppPreferences.getInstance3().setName(sid);
	}
	
	public static void setcode(String code) {
		AppPreferences.getInstance3().setCode(code);
	}

	/**
	 * Only the preference is written; the static sign field stays "", so getSign's fallback is
	 * always empty.
	 */
	public static void setSign(String sign) {
		AppPreferences.getInstance3().putString("sign", sign);

	}
	/**
	 * 是否专项课
	 *
	 * @param isSpecialSubject
	 */
	public static void setSpecialSubject(boolean isSpecialSubject) {
		PageExtra.isSpecialSubject = isSpecialSubject;

		AppPreferences.getInstance3().putBoolean("extra-special-subject", isSpecialSubject);
	}

	public static void setSubjectName(String subjectName) {
		PageExtra.subjectName = subjectName;
		AppPreferences.getInstance3().putString("extra-subject-name", subjectName);
	}

	public static void setSubjectid(String subjectid) {
		PageExtra.subjectid = subjectid;

		AppPreferences.getInstance3().putString("extra-subject_id", subjectid);
	}

	public static void setTopicid(String topicid) {
		PageExtra.topicid = topicid;
		AppPreferences.getInstance3().putString("extra-tid", topicid);
	}

	public static void setUid(String uid) {
		PageExtra.uid = uid;
		AppPreferences.getInstance3().putString("extra-uid", uid);
	}

	public static String getToken() {
		return AppPreferences.getInstance3().getToken();
	}

	/**
	 * Reads "xjbk_prepareID" and returns null, not "", when the key is unset. No setter in this
	 * class writes that key.
	 */
	public static String getCurrentLessonPrepareID() {
		return AppPreferences.getInstance3().getString("xjbk_prepareID", null);
	}

	/**
	 * Returns "" when there is no current syllabus, otherwise that syllabus' course ID; unlike
	 * getPrepareID it has no subject-name side effect.
	 */
	public static String getCurrentLessonCourseId() {
		SyllabusInfo sylabusInfo = SenceDao.getCurrentSyllabus(BaseApplication.context);
		if(sylabusInfo == null){
			return "";
		}
		return sylabusInfo.getCourseID();
	}

	/**
	 * Defaults to "" when no task id has been stored.
	 */
	public static String getCurrentShowTaskId() {
		return AppPreferences.getInstance3().getString(PageExtra.PREFERENCE_CURRENT_SHOW_TASKID, "");
	}

	/**
	 * 0新任,1老任务,2无任务
	 */
	public static String getCurrentShowTaskStatus() {
		// Defaults to "2", the "no task" status, when nothing has been stored.
		return AppPreferences.getInstance3().getString(PageExtra.PREFERENCE_CURRENT_SHOW_TASK_STATUS,"2");
	}
}
