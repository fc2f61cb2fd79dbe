/*
 * Builds signed request URLs and form-parameter maps for the course, task, resource and lesson
 * endpoints, and runs one GET that loads resource types. The constructor reads the app version, a
 * stored time value, a formatted timestamp, a configured key, the session key and the base host
 * once. Every URL or map built by one instance therefore shares the same time and signature
 * inputs. Each builder joins an identifier with these fields in a fixed order and hashes the
 * string with MD5 into pkey. It then fills a HashMap through createParams or createBaseParams and
 * appends it to the host plus the path stored under a property key.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.j.site.SiteIdResolver;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.simplelib.log.LogHub;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.ResourceActionQueryBean;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Prepare模块接口地址管理类
 */
public class PrepareApiUrls {

    /**
     * Set once in the constructor and never refreshed, so a reused instance keeps signing with the
     * timeStamp from its creation; create a new instance when a current time is needed.
     */
    private String lastTime;
    private String appVersion;
    private String timeStamp;
    private String platformSource;
    private String courseApiUrl;
    private String personalKey;
    private String sessionKey;

    public PrepareApiUrls() {
        appVersion = AppInfo.getVersionName(BaseApplication.appContext);
        lastTime = AppPreferences.getInstance().getLongTime();
        timeStamp = DateUtils.formatDateTime(new Date());
        // Fixed at "1"; it goes both into every query and into every signature string, so the two
        // must agree.
        platformSource = "1";
        // Read from configuration and used only inside signature strings; it is never put into any
        // parameter map.
        personalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // Like personalKey, the session key only feeds pkey and is never sent as a parameter.
        sessionKey = AppPreferences.getInstance().getSessionKey();
        courseApiUrl = BaseConfig.getInstance().getProperties().getProperty("courseapi");
    }

    // ==================== 工具方法 ====================

    private String buildApiUrl(String host, String configKey) {
        // Plain string concatenation; if the property is absent, getProperty returns null and Java
        // appends the text "null" to the host.
        return host + getConfigValue(configKey);
    }

    private String getConfigValue(String configKey) {
        return BaseConfig.getInstance().getProperties().getProperty(configKey);
    }

    /**
     * Leaves optional fields out of the map when null or empty, so the server sees no key at all
     * rather than a blank value.
     */
    private Map<String, String> putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (StringUtil.isNotEmptyOrNull(value)) {
            map.put(key, value);
        }
        return map;
    }

    /**
     * Shared fields for signed requests; a later put with the same key overwrites them, as
     * buildSchoolLinkUrl does by putting pkey a second time.
     */
    private Map<String, String> createParams(String pkey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ltime", lastTime);
        params.put("platformSource", platformSource);
        params.put("time", timeStamp);
        params.put("version", appVersion);
        params.put("pkey", pkey);
        return params;
    }

    /**
     * 任务模块 - 布置任务
     */
    public String getTaskAddTaskUrl() {
        return buildApiUrl(courseApiUrl, "TASK_ADD_TASK_SEND");
    }

    /**
     * 任务模块 - 任务结果列表
     */
    public String buildTaskResultListUrl(String userID, String dailyTaskId, String classId) {
        // The signature starts with the task id rather than the user id; pkey depends on this
        // exact concatenation order, so reordering the terms changes the hash.
        String signSource =
                dailyTaskId + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "userID", userID);
        putIfNotEmpty(params, "dailyTaskID", dailyTaskId);
        // The class id is sent under the key content.
        putIfNotEmpty(params, "content", classId);
        return buildSignedUrl(courseApiUrl, "TASK_GET_TASK_RESULT_LIST", params);
    }

    /**
     * 任务模块 - 学生答题
     */
    public String buildStudentAnswerUrl(String userID, String taskId) {
        String signSource =
                taskId + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "userID", userID);
        putIfNotEmpty(params, "dailyTaskID", taskId);
        return buildSignedUrl(courseApiUrl, "TASK_GET_STUDENT_ANSWER", params);
    }

    /**
     * 任务模块 - 任务参与信息
     */
    public String buildTaskStudentJoinInfoUrl(String userID, String taskId) {
        String signSource =
                taskId + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "userID", userID);
        putIfNotEmpty(params, "dailyTaskID", taskId);
        return buildSignedUrl(courseApiUrl, "TASK_GET_TASK_STUDENT_JOIN_INFO", params);
    }

    /**
     * 任务模块 - 提交任务 参数
     */
    public Map<String, String> createTaskSubmitParams(String userID, String taskId, String answer) {
        // Unlike the task URL builders above, this signature begins with userID, not the task id.
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "userID", userID);
        putIfNotEmpty(params, "dailyTaskID", taskId);
        putIfNotEmpty(params, "answer", answer);
        return params;
    }

    /**
     * 任务模块 - 提交任务
     */
    public String getSubmitStudentAnswerUrl() {
        return buildApiUrl(courseApiUrl, "TASK_SUBMIT_STUDENT_ANSWER");
    }

    /**
     * 任务模块 - 班级信息
     */
    public String buildCourseClassInfoUrl(String userID, String schoolId, String classID) {
        // Here timeStamp comes last, after sessionKey, while most builders put it before
        // personalKey; each endpoint keeps its own order.
        String signSource = userID + platformSource + appVersion + personalKey + sessionKey + timeStamp;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        // schoolID and userID are put unconditionally, so a null argument becomes a null map
        // value; only classID is optional.
        params.put("schoolID", schoolId);
        if (StringUtil.isNotEmptyOrNull(classID)) {
            params.put("classID", classID);
        }
        params.put("userID", userID);
        return buildSignedUrl(courseApiUrl, "COURSE_CLASS_INFO", params);
    }

    /**
     * 任务模块 - 金币 参数
     */
    public Map<String, String> createTaskCoinsParams(String userID, String taskId, String classIds,
                                                     String gold, String describe, String coins) {
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "userID", userID);
        putIfNotEmpty(params, "dailyTaskID", taskId);
        // Argument names differ from wire keys: classIds goes out as cwareID, gold as coinsDetail,
        // describe as flag and coins as taskTypeID.
        putIfNotEmpty(params, "cwareID", classIds);
        putIfNotEmpty(params, "coinsDetail", gold);
        putIfNotEmpty(params, "flag", describe);
        putIfNotEmpty(params, "taskTypeID", coins);
        return params;
    }

    /**
     * 任务模块 - 赠送金币
     */
    public String getTeacherGiveGoldcoinsUrl() {
        return buildApiUrl(courseApiUrl, "TEACHER_GIVE_GOLDCOINS");
    }

    /**
     * 任务模块 - 老师任务列表
     */
    public String buildTeacherTaskListUrl(String userID, String schoolId, String classID, String coins,
                                          String taskTypeID, String status, String startIndex, String endIndex) {
        String signSource = userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        params.put("schoolID", schoolId);
        params.put("userID", userID);
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        // A new random long per call makes each generated URL distinct even when every other
        // parameter repeats.
        params.put("random", String.valueOf(new Random().nextLong()));
        putIfNotEmpty(params, "classID", classID);
        // The coins argument is sent as courseID.
        putIfNotEmpty(params, "courseID", coins);
        putIfNotEmpty(params, "status", status);
        putIfNotEmpty(params, "taskTypeID", taskTypeID);
        return buildSignedUrl(courseApiUrl, "TASK_GET_TEACHER_TASK_LIST", params);
    }

    /**
     * 资源类型列表 - 加载数据
     */
    public void loadResourceTypes(final int resoucesType, final Context context,
                                  final Handler handler) {

        // Without a network connection the method returns at once: no request, no toast and no
        // Handler message.
        if (NetworkUtil.isNetworkAvailable(context)) {

            final String url = buildResourcesTypeUrl(PageExtra.getSchoolId(), String.valueOf(resoucesType));
            // Volley delivers both listeners on the main thread, so the Toast and
            // handler.sendMessage below run there.
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The raw JSON is cached under the type number before parsing, so the
                            // cache is written even if parsing yields nothing useful.
                            AppPreferences.getInstance().setResourceType(String.valueOf(resoucesType), response);
                            JsonUtils jsonUtils = new JsonUtils();
                            GsonResouceType gsonResouceType = jsonUtils.fromJson(response, GsonResouceType.class);
                            Message message = new Message();
                            // The receiving Handler has to recognise what = 5; obj carries the
                            // parsed GsonResouceType.
                            message.what = 5;
                            message.obj = gsonResouceType;
                            handler.sendMessage(message);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path only shows a toast; the Handler gets no message, so a screen
                    // waiting on it receives no failure signal.
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            });

            // 超时10秒，不重试
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0F));

            LogHub.info("ResoucesListFragment", "url = " + url);
            // The request goes onto the application-wide Volley queue; the URL logged above
            // carries the signed parameters.
            BaseApplication.getRequestQueue().add(request);
        }
    }

    /**
     * 视频播放地址
     */
    public String buildVideoPathUrl(String cwareID, String detailID) {
        // Signed with the current user id from PageExtra, which is also sent as userID.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createParams(pkey);
        params.put("cwareID", cwareID);
        params.put("detailID", detailID);
        params.put("userID", PageExtra.getUid());
        params.put("schoolID", PageExtra.getSchoolId());
        return buildSignedUrl(courseApiUrl, "GET_VIDEOPATH_FOR_HLS", params);
    }

    /**
     * 课时分享
     */
    public String buildLessonShareUrl(String formLessonID, String toLessonID, String type) {
        // createBaseParams leaves out pkey, so it is added explicitly further down.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion
                + personalKey + sessionKey + timeStamp);
        Map<String, String> params = createBaseParams();
        params.put("fromSyllabusID", formLessonID);
        params.put("toSyllabusID", toLessonID);
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("type", type);
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "LESSON_SHARE_AND_EXPORT"), params);
    }

    /**
     * 上课活动
     */
    public String buildShangkeActivityUrl(String details) {
        // The digits stripped from ModelApplication.rootPath are signed here and sent again as
        // syllabusID, so both uses must come from the same call.
        String signFields = PageExtra.getUid() + ExamHelper.stripNonDigits(ModelApplication.rootPath)
                + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signFields);
        Map<String, String> params = createParams(pkey);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("prepareID", PageExtra.getCurrentLessonPrepareID());
        params.put("syllabusID", ExamHelper.stripNonDigits(ModelApplication.rootPath));
        params.put("details", details);

        // With a current prepare id, describer and theme are sent blank; without one, both carry
        // today's date formatted as year-month-day.
        if (StringUtil.isNotEmptyOrNull(PageExtra.getCurrentLessonPrepareID())) {
            params.put("describer", "");
            params.put("theme", "");
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            params.put("describer", dateFormat.format(new Date()));
            params.put("theme", dateFormat.format(new Date()));
        }

        // The course id is taken from ModelApplication.logTag.
        params.put("courseID", ModelApplication.logTag);
        params.put("userID", PageExtra.getUid());

        return buildSignedUrl(courseApiUrl, "SHANGKE_ADDHUODONG", params);
    }

    public String buildPrepareClassLessonInfoUrl(String courseID, String cwareID, String platform) {
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion
                + personalKey + sessionKey + timeStamp);
        Map<String, String> params = createBaseParams();
        params.put("courseID", courseID);
        params.put("cwareID", cwareID);
        params.put("type", platform);
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        params.put("schoolID", PageExtra.getSchoolId());
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "PREPARE_CLASS_LESSON_INFO"), params);
    }

    public String buildGroupInfoUrl(String taskID) {
        // The signature is the user id followed by taskID, then the common fields.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + taskID + platformSource + appVersion
                + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createBaseParams();
        params.put("taskID", taskID);
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "GET_GROUPINFO_URL"), params);
    }

    public String buildSchoolLinkUrl(String attrType, String operatType) {
        // This signature omits sessionKey, unlike the other builders.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion
                + timeStamp + personalKey);
        Map<String, String> params = createParams(pkey);
        params.put("schoolID", PageExtra.getSchoolId());
        // createParams already holds the same pkey, so this put only overwrites it with an equal
        // value.
        params.put("pkey", pkey);

        if (!TextUtils.isEmpty(attrType)) {
            params.put("attrType", attrType);
        }
        if (!TextUtils.isEmpty(operatType)) {
            params.put("operatType", operatType);
        }
        // userID is sent only when the uid is non-empty, but the signature above concatenates the
        // uid regardless, so a null uid enters the hash as "null".
        putIfNotEmpty(params, "userID", PageExtra.getUid());
        return buildSignedUrl(courseApiUrl, "SCHOOL_LINK", params);
    }

    public String buildLessonRecordUrl(String courseID, int nextPos, int prevPos, String schoolId, String classId) {
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion
                + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createBaseParams();
        params.put("classID", classId);
        params.put("courseID", courseID);
        // nextPos becomes endIndex and prevPos startIndex; for example prevPos 0 and nextPos 20
        // send startIndex=0 and endIndex=20.
        params.put("endIndex", nextPos + "");
        params.put("startIndex", prevPos + "");
        // Concatenating with "" turns a null schoolId into the text "null".
        params.put("schoolID", schoolId + "");
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "LESSON_RECORD"), params);
    }

    public String buildPrepareLessonCheckUrl(String courseID, String syllabusID) {
        // The signature joins the user id and syllabusID, then the common fields.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + syllabusID + platformSource + appVersion
                + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createBaseParams();
        params.put("syllabusID", syllabusID);
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "PREPARE_LESSON_CHECK"), params);
    }

    public String buildPrepareLessonResetUrl(String courseID, String syllabusID) {
        // The first argument is signed and sent as prepareID, and the second argument is sent as
        // userID.
        String pkey = Md5Util.md5HexUtf8(courseID + platformSource + appVersion
                + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createBaseParams();
        params.put("prepareID", courseID);
        params.put("userID", syllabusID);
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "PREPARE_LESSON_RESET"), params);
    }

    /**
     * The same fields as createParams but without pkey; callers using this must add pkey
     * themselves.
     */
    public Map<String, String> createBaseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ltime", lastTime);
        params.put("platformSource", platformSource);
        params.put("time", timeStamp);
        params.put("version", appVersion);
        return params;
    }

    /**
     * Appends params to the host plus the path configured under configKey; the encoding and
     * ordering of the query come from StringUtil.buildUrlWithParams.
     */
    public String buildSignedUrl(String host, String configKey, Map<String, String> params) {
        String requestUrl = buildApiUrl(host, configKey);
        return StringUtil.buildUrlWithParams(requestUrl, params);
    }

    /**
     * 资源类型列表
     */
    public String buildResourcesTypeUrl(String schoolId, String schoolApi) {
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createBaseParams();
        params.put("schoolID", schoolId);
        // The second argument goes out as type; loadResourceTypes passes the numeric resource type
        // here.
        params.put("type", schoolApi);
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "RESOURCES_TYPE_URL"), params);
    }

    public Map<String, String> createResourceParams(String userID, String actTypeID, String resourceID,
                                                    String type) {
        String signSource = userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        // Form fields for a resource action; empty arguments are left out, while the signature
        // still uses userID as given.
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "resourceID", resourceID);
        putIfNotEmpty(params, "actTypeID", actTypeID);
        putIfNotEmpty(params, "type", type);
        putIfNotEmpty(params, "userID", userID);
        return params;
    }

    /**
     * 浏览
     */
    public String getResourceBankBrowserUrl() {
        return buildApiUrl(courseApiUrl, "RESOURCE_ACTION_BANK_BROWSER_ITEM");
    }

    /**
     * 收藏 参数
     */
    public Map<String, String> createCollectParams(String userID, String collectType, String actTypeID,
                                                   String resourceID, String type) {
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "collectType", collectType);
        // actTypeID is sent under the key detailTypeID.
        putIfNotEmpty(params, "detailTypeID", actTypeID);
        putIfNotEmpty(params, "resourceID", resourceID);
        putIfNotEmpty(params, "type", type);
        putIfNotEmpty(params, "userID", userID);
        return params;
    }

    /**
     * 收藏
     */
    public String getResourceBankCollectUrl() {
        return buildApiUrl(courseApiUrl, "RESOURCE_ACTION_BANK_COLLECT_ITEM");
    }

    public Map<String, String> createDetailParams(String userID, String detailID, String resourceID,
                                                  String type) {
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "resourceID", resourceID);
        // detailID is likewise sent as detailTypeID.
        putIfNotEmpty(params, "detailTypeID", detailID);
        putIfNotEmpty(params, "type", type);
        putIfNotEmpty(params, "userID", userID);
        return params;
    }

    /**
     * 删除
     */
    public String getResourceBankDeleteUrl() {
        return buildApiUrl(courseApiUrl, "RESOURCE_ACTION_BANK_DELETE_ITEM");
    }

    /**
     * 资源列表
     */
    public String buildResourcesListUrl(String userID, String schoolId, String startIndex,
                                        String endIndex, ResourceActionQueryBean bean, String courseID) {
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        params.put("schoolID", schoolId);
        params.put("userID", userID);
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        params.put("random", String.valueOf(new Random().nextLong()));
        // Every filter getter is called directly on bean, so a null bean throws
        // NullPointerException; empty filter values are simply omitted.
        putIfNotEmpty(params, "chapterID", bean.getChapterId());
        putIfNotEmpty(params, "content", bean.getSearchContent());
        putIfNotEmpty(params, "courseID", courseID);
        putIfNotEmpty(params, "detailTypeID", bean.getCategoryId());
        putIfNotEmpty(params, "flag", bean.getFromFlag());
        putIfNotEmpty(params, "pointID", bean.getPointId());
        putIfNotEmpty(params, "type", bean.getBankType());
        putIfNotEmpty(params, "typeID", bean.getTypeId());
        putIfNotEmpty(params, "uploader", bean.getUploader());
        return buildSignedUrl(courseApiUrl, "RESOURCES_LIST_URL", params);
    }

    /**
     * 赞 参数
     */
    public Map<String, String> createPraiseParams(String userID, String praiseType, String actTypeID,
                                                  String resourceID, String type) {
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "praiseType", praiseType);
        putIfNotEmpty(params, "detailTypeID", actTypeID);
        putIfNotEmpty(params, "resourceID", resourceID);
        putIfNotEmpty(params, "type", type);
        putIfNotEmpty(params, "userID", userID);
        return params;
    }

    /**
     * 赞
     */
    public String getResourceBankPraiseUrl() {
        return buildApiUrl(courseApiUrl, "RESOURCE_ACTION_BANK_PRAISE_ITEM");
    }

    /**
     * 获取服务器ip地址
     */
    public String buildServerIpUrl(String userID) {
        String random = String.valueOf(new Random().nextLong());
        String key = "SIGN_KEY_PLACEHOLDER";
        // This signature uses only platformSource, timeStamp and the local key, with no user id,
        // version or session key.
        String pkey = Md5Util.md5HexUtf8(platformSource + timeStamp + key);

        Map<String, String> params = createParams(pkey);
        params.put("random", random);
        params.put("down", "1");
        params.put("userID", PageExtra.getUid());
        params.put("userName", PageExtra.getUserName());
        // The value from ExamHelper.extractQuoted for the app context is sent as wifiname.
        String wifiName = ExamHelper.extractQuoted(BaseApplication.appContext);
        params.put("wifiname", wifiName);
        params.put("siteID", SiteIdResolver.getSiteId());
        params.put("schoolID", PageExtra.getSchoolId());
        // The userID argument only acts as a switch: when non-empty, proFlag=1 is added, and its
        // value is not sent.
        if (!TextUtils.isEmpty(userID)) {
            params.put("proFlag", "1");
        }
        return buildSignedUrl(courseApiUrl, "GET_SERVERIP", params);
    }

    public String buildPrepareLessonShareUrl(String courseID, String shareID, String syllabusID,
                                             String describer, String type) {
        // courseID is signed after the user id and sent as sharePrepareID; describer fills both
        // describer and theme.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseID + platformSource + appVersion
                + timeStamp + personalKey + sessionKey);
        Map<String, String> params = createBaseParams();
        params.put("sharePrepareID", courseID);
        params.put("syllabusID", syllabusID);
        params.put("describer", describer);
        params.put("theme", describer);
        params.put("type", type);
        params.put("userID", PageExtra.getUid());
        params.put("pkey", pkey);
        return StringUtil.buildUrlWithParams(buildApiUrl(courseApiUrl, "PREPARE_LESSON_SHARE"), params);
    }

    public String buildGetAnswerInfoUrl(String taskId, String questionId) {
        // Signature order here differs from the rest: platformSource, appVersion, sessionKey,
        // timeStamp, the question id and personalKey last.
        String pkey = Md5Util.md5HexUtf8(platformSource + appVersion + sessionKey + timeStamp + questionId + personalKey);
        Map<String, String> params = createParams(pkey);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("brainstormID", questionId);
        params.put("dailyTaskID", taskId);
        params.put("userID", PageExtra.getUid());
        return buildSignedUrl(courseApiUrl, "GETANSWERINFO", params);
    }

    /**
     * Hits the same GETANSWERINFO path as buildGetAnswerInfoUrl and signs the same way, but sends
     * prepareID from PageExtra instead of dailyTaskID.
     */
    public String buildBrainstormAnswerUrl(String questionId) {
        String pkey = Md5Util.md5HexUtf8(platformSource + appVersion + sessionKey + timeStamp + questionId + personalKey);
        Map<String, String> params = createParams(pkey);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("brainstormID", questionId);
        params.put("prepareID", PageExtra.getCurrentLessonPrepareID());
        params.put("userID", PageExtra.getUid());
        return buildSignedUrl(courseApiUrl, "GETANSWERINFO", params);
    }

    /**
     * 任务模块 - 学生任务列表
     */
    public String buildStudentTaskListUrl(String userID, String schoolId, String classID, String coins,
                                          String taskTypeID, String status, String startIndex, String endIndex) {
        // Same parameters and signature as buildTeacherTaskListUrl; only the configured path
        // differs.
        String signSource = userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        params.put("schoolID", schoolId);
        params.put("userID", userID);
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        params.put("random", String.valueOf(new Random().nextLong()));
        putIfNotEmpty(params, "classID", classID);
        putIfNotEmpty(params, "courseID", coins);
        putIfNotEmpty(params, "status", status);
        putIfNotEmpty(params, "taskTypeID", taskTypeID);
        return buildSignedUrl(courseApiUrl, "TASK_GET_STUDENT_TASK_LIST", params);
    }

    /**
     * 任务模块 - 布置任务 参数
     */
    public Map<String, String> createTaskParams(String userID, String classIDs, String courseID,
                                                String cwareID, String detailID, String detailType, String endTime,
                                                String flag, String ltime, String optype, String describer,
                                                String coins, String typeID, String answer, String status,
                                                String schoolId, String iboxTaskNo, String iboxTaskName) {
        // Many arguments are renamed on the wire: endTime is finishTime, flag is instructions,
        // optype is taskTypeID and answer is submitContent.
        String signSource =
                userID + platformSource + appVersion + timeStamp + personalKey + sessionKey;
        String pkey = Md5Util.md5HexUtf8(signSource);
        Map<String, String> params = createParams(pkey);
        putIfNotEmpty(params, "userID", userID);
        putIfNotEmpty(params, "classIDs", classIDs);
        putIfNotEmpty(params, "courseID", courseID);
        putIfNotEmpty(params, "cwareID", cwareID);
        putIfNotEmpty(params, "detailID", detailID);
        putIfNotEmpty(params, "detailType", detailType);
        putIfNotEmpty(params, "finishTime", endTime);
        putIfNotEmpty(params, "instructions", flag);
        // status is sent as attrType and schoolId as operatType, each only when non-empty.
        if (!TextUtils.isEmpty(status)) {
            putIfNotEmpty(params, "attrType", status);
        }
        if (!TextUtils.isEmpty(schoolId)) {
            putIfNotEmpty(params, "operatType", schoolId);
        }
        if (!TextUtils.isEmpty(iboxTaskNo)) {
            putIfNotEmpty(params, "iboxTaskNo", iboxTaskNo);
        }
        if (!TextUtils.isEmpty(iboxTaskName)) {
            putIfNotEmpty(params, "iboxTaskName", iboxTaskName);
        }
        // startTime is put even when ltime is null or empty, unlike the optional fields around it.
        params.put("startTime", ltime);
        putIfNotEmpty(params, "taskTypeID", optype);
        putIfNotEmpty(params, "describer", describer);
        putIfNotEmpty(params, "theme", describer);
        putIfNotEmpty(params, "coins", coins);
        putIfNotEmpty(params, "typeID", typeID);
        putIfNotEmpty(params, "submitContent", answer);
        return params;
    }
}
