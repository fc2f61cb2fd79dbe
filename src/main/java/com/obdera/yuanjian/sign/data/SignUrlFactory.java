/*
 * Builds signed GET URLs for the course API's sign-in, statistics, help and progress pages. Every
 * builder follows the same recipe: read the current time, gather user, school or class ids from
 * PageExtra, compute pkey as the MD5 hex of a method-specific concatenation that includes the
 * configured PERSONAL_KEY3 property and the user token, then put pkey, the time and plain
 * parameters in a map that is appended to the courseapi base plus an endpoint path read from
 * BaseConfig. The key and token only enter the digest and are never sent as parameters. All
 * methods are static.
 */
package com.obdera.yuanjian.sign.data;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.AppVersionCache;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.util.RandomKeyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 各种签到相关的Url接口。
 */
public class SignUrlFactory {
    /**
     * Sent as platformSource and hashed into pkey by the history builder; the other builders write
     * the same literal inline.
     */
    private static String platformSource = "1";

    /**
     * Every builder declares its own local time at call time, so the URLs carry the moment they
     * were built rather than this class-load value.
     */
    private static String requestTime = DateUtils.formatDateTime(new Date());


    /**
     * Returns the connected Wi-Fi name with surrounding double quotes removed, or an empty string
     * when not on Wi-Fi. Example: for "\"Lab-2\"" indexOf gives 0 + 1 = 1 and lastIndexOf gives 6,
     * so substring(1, 6) is Lab-2. Without quotes, indexOf + 1 is 0 and lastIndexOf is -1, so
     * substring throws, the exception is swallowed, and the unquoted value already stored on the
     * previous line is returned.
     */
    private static String getWifiName(Context mContext) {
        String wifiName = "";
        try {
            if (NetworkUtil.isWifiConnected(mContext)) {
                wifiName = NetworkUtil.getWifiInfo(mContext);
                wifiName = wifiName.substring(wifiName.indexOf("\"") + 1, wifiName.lastIndexOf("\""));
            }
        } catch (Exception e) {
        }
        return wifiName;
    }

    /**
     * The digest order is uid, class id, school id, platform source, app version, key, token,
     * time; the random key is sent but not hashed, so it changes the URL without changing pkey.
     */
    public static String buildUserSignHistoryUrl(Context context) {
        String requestTime = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + PageExtra.getClassId() + PageExtra.getSchoolId() + platformSource + version + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken() + requestTime);
        Map<String, String> map = new HashMap<>();
        map.put("pkey", pkey);
        map.put("userID", PageExtra.getUid());
        map.put("schoolID", PageExtra.getSchoolId());
        map.put("classID", PageExtra.getClassId());
        map.put("time", requestTime);
        map.put("platformSource", platformSource);
        map.put("version", version);
        map.put("ltime", PageExtra.getLongTime());
        map.put("random", RandomKeyUtil.createRandomKey());
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("USER_SIGN_HISTORY"), map);

        Logger2.log("devlog", "request url = " + url);
        return url;
    }

    /**
     * 路由器学生提交签到
     */
    public static String buildUserSignIpUrl(Context context) {
        // Time is read once, so the value hashed into pkey and the time parameter are identical;
        // two separate reads could differ.
        String requestTime = DateUtils.formatDateTime(new Date());
        // Digest order: Wi-Fi name, school id, uid, local IP, time, key, token. Off Wi-Fi the name
        // is empty and adds nothing to the concatenation.
        String pkey = Md5Util.md5HexUtf8(getWifiName(context) + PageExtra.getSchoolId() + PageExtra.getUid() + NetworkUtil.getLocalIp(context) + requestTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("pkey", pkey);
        map.put("userID", PageExtra.getUid());
        map.put("signip", NetworkUtil.getLocalIp(context));
        map.put("schoolID", PageExtra.getSchoolId());
        // wifiname is sent only when non-empty; the name is looked up again here, so each call
        // re-reads the network state instead of reusing the value hashed above.
        if (!getWifiName(context).equals("")) {
            map.put("wifiname", getWifiName(context));
        }
        map.put("time", requestTime);
        map.put("ltime", PageExtra.getLongTime());
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("USER_SIGN_IP"), map);
        Logger2.log("request", url);
        return url;
    }

    /**
     * 同一时间用户签到
     */
    public static String buildUserSignUrl(Context context) {
        String requestTime = DateUtils.formatDateTime(new Date());
        // Same ids as the IP sign-in plus the class id, but in another order: Wi-Fi name, class
        // id, school id, uid, time, key, token. Swapping any two parts changes the hash.
        String pkey = Md5Util.md5HexUtf8(getWifiName(context) + PageExtra.getClassId() + PageExtra.getSchoolId() + PageExtra.getUid() + requestTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("pkey", pkey);
        map.put("time", requestTime);
        if (!getWifiName(context).equals("")) {
            map.put("wifiname", getWifiName(context));
        }
        map.put("userID", PageExtra.getUid());
        map.put("signip", NetworkUtil.getLocalIp(context));
        map.put("schoolID", PageExtra.getSchoolId());
        map.put("classID", PageExtra.getClassId());
        map.put("ltime", PageExtra.getLongTime());

        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("USER_SIGN"), map);
        Logger2.log("request", url);
        return url;
    }

    /**
     * 查询同一时间签到用户列表
     */
    public static String buildUserSignListUrl(Context context) {
        String requestTime = DateUtils.formatDateTime(new Date());
        // Only the syllabus id, time, key and token are hashed, so user and class ids travel
        // unsigned; the digest and the syllabusID parameter come from two separate reads of the
        // current syllabus.
        String pkey = Md5Util.md5HexUtf8(SenceDao.getCurrentSyllabusId(context) + requestTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        String syllabusId = SenceDao.getCurrentSyllabusId(context);

        Map<String, String> map = new HashMap<>();
        map.put("pkey", pkey);
        map.put("time", requestTime);
        map.put("userID", PageExtra.getUid());
        map.put("classID",PageExtra.getClassId());
        map.put("syllabusID", syllabusId);
        map.put("ltime", PageExtra.getLongTime());

        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("USER_SIGN_LIST"), map);
        Logger2.log("request", url);
        return url;
    }

    //查询课表列表（老师）
    public static String buildTeacherSignListUrl(Context context, String syllabusId) {
        String requestTime = DateUtils.formatDateTime(new Date());
        // A null or empty argument falls back to the current syllabus from SenceDao;
        // "".equals(null) is false, so null reaches the second test without throwing.
        if ("".equals(syllabusId) || syllabusId == null) {
            syllabusId = SenceDao.getCurrentSyllabusId(context);
        }
        String version = AppVersionCache.getVersion(context);
        // The literal "1" in the digest is the same value sent as platformSource below; the digest
        // order is syllabus id, "1", version, time, key, token.
        String pkey = Md5Util.md5HexUtf8(syllabusId + "1" + version + requestTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("platformSource", "1");
        map.put("syllabusID", syllabusId);
        map.put("time", requestTime);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        map.put("pkey", pkey);
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("TEACHER_SIGN_LIST"), map);
        Logger2.log("request", url);
        return url;
    }

    /**
     * 查询老师签到统计数据
     */
    public static String buildTeacherSignStatUrl(Context context, String courseId) {
        String requestTime = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        // Digest order: uid, course id, "1", version, time, key, token.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseId + "1" + version + requestTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("courseID", courseId);
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", requestTime);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("TEACHER_SIGN_TONGJI"), map);
        Logger2.log("request", url);
        return url;
    }

    /**
     * 查询测验结果数据接口
     */
    public static String buildTestResultCheckUrl(Context context, String sceneTeachID, String sceneTeachName) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        // Here time comes last, after the token, unlike the sign builders where it precedes the
        // key; sceneTeachName is sent but not hashed, and no userID is sent.
        String pkey = Md5Util.md5HexUtf8(sceneTeachID + "1" + version + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken() + time);
        Map<String, String> map = new HashMap<>();
        map.put("sceneTeachID", sceneTeachID);
        map.put("sceneTeachName", sceneTeachName);
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("version", version);
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("TEST_RESULT_CHECK"), map);
        Logger2.log("request", url);
        return url;
    }

    /**
     * 获取考试统计URL
     */
    public static String buildExamStatisticUrl(Context context, String cwID, String paperID) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        String uid = PageExtra.getUid();
        // Only paperID is hashed among the ids; cwID, school id and user id are sent unsigned, and
        // this URL is returned without being logged.
        String pkey = Md5Util.md5HexUtf8(paperID + "1" + version + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken() + time);
        Map<String, String> map = new HashMap<>();
        map.put("cwID", cwID);
        map.put("schoolID", PageExtra.getSchoolId());
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("userID", uid);
        map.put("paperID", paperID);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("EXAM_STATISTIC_WEB"), map);
    }

    /**
     * 获取作业统计URL
     */
    public static String buildHomeworkStatisticUrl(Context context, String cwID, String workID) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        String uid = PageExtra.getUid();
        // Same recipe as the exam statistic, with workID as the only hashed id.
        String pkey = Md5Util.md5HexUtf8(workID + "1" + version + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken() + time);
        Map<String, String> map = new HashMap<>();
        map.put("cwID", cwID);
        map.put("schoolID", PageExtra.getSchoolId());
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("userID", uid);
        map.put("workID", workID);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("version", version);
        StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("HOMEWORK_STATISTIC_WEB"), map);

        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("HOMEWORK_STATISTIC_WEB"), map);
    }

    /**
     * 获取学生统计页URL
     */
    public static String buildStudentStatisticUrl(Context context) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        String uid = PageExtra.getUid();
        String schoolID = PageExtra.getSchoolId();
        String classID = PageExtra.getClassId();
        // Digest order: uid, "1", version, time, key, token; school and class ids are sent but not
        // hashed.
        String pkey = Md5Util.md5HexUtf8(uid + "1" + version + time + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("schoolID", schoolID);
        map.put("classID", classID);
        map.put("time", time);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("STUDENT_STATISTIC"), map);
    }

    /**
     * 获取老师统计页URL
     */
    public static String buildTeacherStatisticUrl(Context context) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        String uid = PageExtra.getUid();
        String schoolID = PageExtra.getSchoolId();
        // Same digest order as the student statistic; only the school id is added as a plain
        // parameter.
        String pkey = Md5Util.md5HexUtf8(uid + "1" + version + time + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("schoolID", schoolID);
        map.put("time", time);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("TEACHER_STATISTIC"), map);
    }

    /**
     * 获取学生帮助页URL
     */
    public static String buildStudentHelpUrl(Context context) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        // Here time follows the token, as in buildHelpUrl, while the statistic, ruler and grade
        // builders place it before the key; keep each method's order when editing.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + version + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken() + time);
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("STUDENT_HELP_URL"), map);
    }

    /**
     * Builds the RULER_WEB page URL, using the same digest order as the statistic pages: uid, "1",
     * version, time, key, token.
     */
    public static String buildRulerUrl(Context context) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + version + time + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("RULER_WEB"), map);
    }

    /**
     * 获取帮助URL
     */
    public static String buildHelpUrl(Context context) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        // Time again follows the token; the parameter set matches the student help page, with only
        // the endpoint property differing.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + version + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken() + time);
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("userID", PageExtra.getUid());
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("HELP_WEB"), map);
    }

    /**
     * build进步表现web
     */
    public static String buildGradeUrl(Context context) {
        String time = DateUtils.formatDateTime(new Date());
        String version = AppVersionCache.getVersion(context);
        // Uses the time-before-key order, with the same parameters as the ruler page and the
        // GRADE_WEB endpoint.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + version + time + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        Map<String, String> map = new HashMap<>();
        map.put("ltime", PageExtra.getLongTime());
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", time);
        map.put("userID", PageExtra.getUid());
        map.put("version", version);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("GRADE_WEB"), map);
    }
}
