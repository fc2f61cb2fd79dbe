/*
 * Builds the signed query parameters and full request URLs for the exam and scene-teaching API.
 * Each builder reads the user id, token and long-time value from PageExtra. It computes an MD5
 * "pkey" from a concatenation that differs per method and ends with the salt literal and the
 * token. It then adds the shared fields: time, ltime, userID, version, random and platformSource.
 * Builders that return a String append a configured path to the "examapi" base URL and encode the
 * map into it. Builders that return a Map leave the URL to the caller, such as
 * QuestionCollectManager. A static throttle guards against repeated taps.
 */
package com.obdera.yuanjian.exam.request;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.PackageUtil;
import com.obdera.util.StringUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.yuanjian.course.model.ClassInfo;
import com.obdera.yuanjian.scene.model.SaveSceneBean;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.session.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * An instance keeps values captured at construction. Every builder except removeErrorQuestion
 * reads the time and session values fresh on each call, so one instance can serve many requests.
 */
public class ExamApiParams {
    private Context context;
    private String appVersion;
    private String sessionKey;
    private String personalKey;
    /**
     * ltimeValue and sessionKey stay null until removeErrorQuestion fills them from
     * AppPreferences, and only that method reads them.
     */
    private String ltimeValue;
    /**
     * Formatted once in the constructor, so removeErrorQuestion sends the construction time rather
     * than the call time; the other builders format their own timestamp on each call.
     */
    private String dateTime;
    private String randomNonce;
    /**
     * Fixed at "1". It is concatenated into the pkey of operateSceneTeach,
     * buildQuestionCollectParams, getSceneTeachDetail and getUserHomeworkQuestions, so it must
     * match the platformSource value the request sends.
     */
    private String platformSource;
    private String apiBaseUrl;

    /**
     * Static, so one throttle window is shared by all callers in the process. It starts at 0, so
     * the first call always passes.
     */
    private static long lastClickTime;

    /**
     * Reads the app version, the PERSONAL_KEY3 property, the current date and the examapi base URL
     * once. Later config changes are not seen by this instance.
     */
    public ExamApiParams(Context context) {
        this.context = context;
        this.appVersion = AppInfo.getAppVersion(context);
        // Used only as the signing secret in removeErrorQuestion; the other builders use the salt
        // literal and the PageExtra token instead.
        this.personalKey = BaseConfig
                .getInstance().getProperties().getProperty("PERSONAL_KEY3");
        this.dateTime = DateUtils.formatDateTime(new Date());
        this.randomNonce = String.valueOf(new Random().nextLong());
        this.platformSource = "1";
        this.apiBaseUrl = BaseConfig.getInstance()
                .getProperties().getProperty("examapi");
    }

    /**
     * Concatenates two config properties. If a key is missing, getProperty returns null and the
     * string concatenation inserts the text "null".
     */
    public static String joinConfigValues(String key1, String key2) {
        return BaseConfig.getInstance().getProperties().getProperty(key1)
                + BaseConfig.getInstance().getProperties()
                .getProperty(key2);
    }

    /**
     * Returns true when the previous accepted call was under 500 ms ago, and only accepted calls
     * move the window. For example, calls at 0, 300 and 600 ms return false, true, false, because
     * the 300 ms call does not reset lastClickTime. It is synchronized so that two threads cannot
     * both pass in the same window.
     */
    public static synchronized boolean isRapidRepeat() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500L) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Parameters for adding a question to the collection. The pkey is built from questionId, uid,
     * the formatted time, the salt and the token, in that order. The caller supplies the endpoint,
     * and the map also carries cwID and locationDesc.
     */
    @SuppressLint("SimpleDateFormat")
    public Map<String, String> buildLocationParams(String questionId,
                                                   String subjectId, String locationDesc) {
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        // The same currentTime string goes into both the key and the "time" parameter, which lets
        // the server recompute the digest from what it receives.
        String key = questionId + uid + currentTime + "YOUR_PKEY_SALT"
                + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("questionID", questionId);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");
        params.put("cwID", subjectId);
        params.put("locationDesc", locationDesc);
        return params;
    }

    /**
     * Builds the chapter-point URL. The class title is sent as courseID and also forms part of the
     * key, and the class subject is sent as cwID.
     */
    public String getChapterPoints(ClassInfo classInfo) {
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        String key = uid + classInfo.getTitle()
                + currentTime + "YOUR_PKEY_SALT" + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("courseID", classInfo.getTitle());
        params.put("cwID", classInfo.getSubject());
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        // Unlike the other builders, this key is spelled platformsource in lower case.
        params.put("platformsource", "1");

        // The full URL is the examapi base plus the GET_CHAPTER_POINT path, with StringUtil adding
        // the parameter map.
        sb.append(apiBaseUrl).append(BaseConfig.getInstance().getProperties()
                .getProperty("GET_CHAPTER_POINT"));
        String result = StringUtil.buildUrlWithParams(sb.toString(), params);
        return result;
    }

    /**
     * 情景教学操作,推送,转发,删除
     */
    public String operateSceneTeach(String type, String sceneTeachID, String classIDs) {
        // Builds the URL for push, forward or delete of a scene (type "1", "2" or "3" as used by
        // SceneActionSender). The pkey omits the time and covers only uid, sceneTeachID,
        // platformSource, the salt and the token.
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        String key = uid + sceneTeachID + platformSource
                + "YOUR_PKEY_SALT" + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("sceneTeachID", sceneTeachID);
        params.put("classIDs", classIDs);
        params.put("type", type);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        sb.append(apiBaseUrl).append(BaseConfig.getInstance().getProperties()
                .getProperty("OPERATE_SCENE_TEACH"));
        String result = StringUtil.buildUrlWithParams(sb.toString(), params);
        return result;
    }

    /**
     * Builds a paged question-list URL. The pkey covers only courseID, the salt and the token, so
     * changing the chapter, point, type, startRow or num values leaves the digest unchanged.
     */
    public String getQuestionList(String courseID, String subjectID, String chapter, String point, String type, String startRow, String num) {
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        String key = courseID + "YOUR_PKEY_SALT" + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("courseID", courseID);
        params.put("cwID", subjectID);
        params.put("chapterID", chapter);
        params.put("pointID", point);
        params.put("quesTypeID", type);
        params.put("startRow", startRow);
        params.put("num", num);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        sb.append(apiBaseUrl).append(BaseConfig.getInstance().getProperties().getProperty("GET_QUESTION_LIST"));
        String result = StringUtil.buildUrlWithParams(sb.toString(), params);
        return result;
    }

    /**
     * Parameters for cancelling a collected question. The key mixes in the appVersion field read
     * through AppInfo at construction, while the "version" parameter carries the versionName read
     * through PackageUtil on this call.
     */
    @SuppressLint("SimpleDateFormat")
    public Map<String, String> buildQuestionCollectParams(String questionId) {
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());
        String uid = PageExtra.getUid();
        String key = questionId + uid + platformSource + this.appVersion
                + currentTime + "YOUR_PKEY_SALT"
                + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;
        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("questionID", questionId);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");
        return params;
    }

    /**
     * 保存情景教学
     */
    @SuppressLint("SimpleDateFormat")
    public Map<String, String> buildSceneTeachParams(SaveSceneBean saveSceneBean) {
        // Parameters for saving a scene. The key is uid, the question id string, the character 1,
        // the salt and the token, so a uid "7" with ids "a,b" begins "7a,b1".
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        String key = uid + saveSceneBean.getQuestionIDs()
                + 1 + "YOUR_PKEY_SALT"
                + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;
        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("questionIDs", saveSceneBean.getQuestionIDs());
        params.put("courseID", saveSceneBean.getCourseID());
        // An empty or null actTypeID is normalised to "", so the parameter is always present in
        // the map.
        if (StringUtil.isNotEmptyOrNull(saveSceneBean.getActTypeID())) {
            params.put("actTypeID",saveSceneBean.getActTypeID());
        } else {
            params.put("actTypeID", "");
        }
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("scenTeacheDesc", saveSceneBean.getScenTeacheDesc());
        params.put("sceneTeachID", saveSceneBean.getSceneTeachID());
        params.put("sceneTeachName", saveSceneBean.getSceneTeachName());
        params.put("sceneTeachTime", saveSceneBean.getSceneTeachTime());
        params.put("type", saveSceneBean.getType());
        params.put("version", appVersion);
        params.put("platformSource", "1");
        params.put("random", String.valueOf(new Random().nextLong()));
        // cwID is not taken from the bean. It is looked up from the course list by courseID, so
        // this call depends on PrepareUtils finding that course.
        params.put("cwID", PrepareUtils
                .findCourseById(saveSceneBean.getCourseID()).getCwID());
        params.put("isPublic", String.valueOf(saveSceneBean.isPublic));
        return params;
    }

    /**
     * 获取情景详情
     */
    public String getSceneTeachDetail(String sceneID) {
        // Builds the scene-detail URL. The pkey covers only sceneID, platformSource, the
        // construction-time app version, the salt and the token, with no uid or time.
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        String key = sceneID + platformSource
                + this.appVersion + "YOUR_PKEY_SALT"
                + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("sceneTeachID", sceneID);
        params.put("userID", uid);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        sb.append(apiBaseUrl).append(BaseConfig.getInstance().getProperties()
                .getProperty("GET_SCENE_TEACH_DETAIL"));
        String result = StringUtil.buildUrlWithParams(sb.toString(), params);
        return result;
    }

    /**
     * Builds the URL for one homework's questions. ID is sent as workID and type as queFlag. The
     * key order is uid, ID, platformSource, app version, time, salt and token.
     */
    @SuppressLint("SimpleDateFormat")
    public String getUserHomeworkQuestions(String ID, String type) {
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());
        String uid = PageExtra.getUid();
        String key = uid + ID + platformSource
                + this.appVersion + currentTime
                + "YOUR_PKEY_SALT" + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("workID", ID);
        params.put("queFlag", type);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        sb.append(apiBaseUrl).append(BaseConfig.getInstance().getProperties()
                .getProperty("EXAM_GET_USER_HOMEWORK_QUES"));
        String result = StringUtil.buildUrlWithParams(sb.toString(), params);
        return result;
    }

    /**
     * 获取用户自己的情景列表
     */
    public String getUserSceneList(String pushStatus, String num, String startSceneID, String flag) {
        // Builds the URL for the user's own scene list, paged by startSceneID and num. Only flag,
        // uid, the salt and the token enter the pkey.
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());

        String uid = PageExtra.getUid();
        String key = flag + uid + "YOUR_PKEY_SALT" + PageExtra.getToken();
        String calculatedKey = Md5Util.md5HexUtf8(key);
        String statusParam = PageExtra.getLongTime();
        String appVersion = PackageUtil.getPackageInfo(
                context).versionName;

        params.put("pkey", calculatedKey);
        params.put("ltime", statusParam);
        params.put("time", currentTime);
        params.put("userID", uid);
        params.put("startSceneID", startSceneID);
        params.put("pushStatus", pushStatus);
        params.put("flag", flag);
        params.put("num", num);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        sb.append(apiBaseUrl).append(BaseConfig.getInstance().getProperties().getProperty("GET_USER_SCENE_LIST"));
        String result = StringUtil.buildUrlWithParams(sb.toString(), params);
        return result;
    }

    /**
     * Uses a separate signing scheme from the other builders. The session key and long time come
     * from AppPreferences, the secret is personalKey, and the time is the constructor's dateTime.
     * No random value is sent.
     */
    public String removeErrorQuestion(String questionId, String subjectId) {
        StringBuilder sb = new StringBuilder(256);
        Map<String, String> params = new HashMap<>();

        this.sessionKey = AppPreferences.getInstance().getSessionKey();
        this.ltimeValue = AppPreferences.getInstance().getLongTime();

        // The key order is questionId, subjectId, uid, personalKey and then sessionKey; subjectId
        // is sent as courseID and questionId as questionIDStr.
        String calculatedKey = questionId + subjectId
                + PageExtra.getUid()
                + personalKey + sessionKey;
        calculatedKey = Md5Util.md5HexUtf8(calculatedKey);

        params.put("userID", PageExtra.getUid());
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("time", dateTime);
        params.put("ltime", ltimeValue);
        params.put("courseID", subjectId);
        params.put("questionIDStr", questionId);
        params.put("pkey", calculatedKey);

        sb.append(apiBaseUrl).append(BaseConfig.getInstance()
                .getProperties().getProperty("EXAM_QZ_REMOVE_ERROR"));
        // Encodes the parameters with UrlParamEncoder, whereas the other URL builders use
        // StringUtil.buildUrlWithParams.
        String result = UrlParamEncoder.appendEncodedParams(sb.toString(), params);
        return result;
    }
}
