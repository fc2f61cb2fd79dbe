/*
 * Builds signed request URLs and form maps for the exam API, and sends error-question uploads
 * through the application's Volley queue. The constructor takes the personal key, base URL, a
 * formatted timestamp and a nonce once, so every request built by one instance carries the same
 * time value. Most request methods reload the token and long time from AppPreferences into shared
 * fields, hash a method-specific concatenation with MD5 into pkey, fill the parameter map and
 * append the configured endpoint to the base URL. The methods differ in which fields they sign and
 * in whether StringUtil.buildUrlWithParams or UrlParamEncoder.appendEncodedParams attaches the
 * parameters.
 */
package com.obdera.yuanjian.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.request.RemoveQuestionRequest;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.PrepareIdStore;

import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.log.Logger2;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRequestBuilder {

    private String personalKey;
    private String apiBaseUrl;
    /**
     * Formatted once at construction and reused by every method, both in the "time" parameter and
     * inside each signature, so the two always agree for one instance.
     */
    private String timestamp;
    /**
     * Only requestHomeworkCware sends this stored nonce; the other methods draw a fresh Random
     * value for "random" on each call.
     */
    private String randomNonce;

    private String platformSource;
    private String appVersion;
    /**
     * Overwritten from AppPreferences at the start of each signing method, and again inside the
     * upload request's getParams, so it holds whatever token was read last.
     */
    private String secretKey;
    private String longTime;
    private Context context;

    /**
     * Reads the property file through BaseConfig, so its configuration must be loaded before an
     * instance is created.
     */
    public ExamRequestBuilder(Context context) {
        this.personalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        this.apiBaseUrl = BaseConfig.getInstance().getProperties().getProperty("examapi");
        this.timestamp = DateUtils.formatDateTime(new Date());
        this.randomNonce = String.valueOf(new Random().nextLong());
        this.platformSource = "1";
        this.appVersion = AppInfo.getVersionName(context);
        this.context = context;
    }

    /**
     * Leaves the map unchanged when the value is null or empty by StringUtil's test, and returns
     * the same map so callers can return it directly.
     */
    private Map<String, String> putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (StringUtil.isNotEmptyOrNull(value)) {
            map.put(key, value);
        }
        return map;
    }

    /**
     * Unlike the other builders, this takes the token and long time from PageExtra rather than
     * AppPreferences. It hashes with md5Hex rather than md5HexUtf8, and it re-reads the "examapi"
     * property instead of using apiBaseUrl.
     */
    public String requestCourseVideos(String cwareID) {
        String userID = PageExtra.getUid();
        String username = PageExtra.getUserName();
        String token = PageExtra.getToken();
        String longTime = PageExtra.getLongTime();
        // The signature covers user id, name, cware id, time, personal key and token in that
        // order; version, platformSource and ltime are sent but not signed.
        String pkey = Md5Util.md5Hex(userID + username + cwareID + timestamp + personalKey + token);

        Map<String, String> params = new HashMap<>();
        params.put("pkey", pkey);
        params.put("username", username);
        params.put("cwareID", cwareID);
        params.put("version", appVersion);
        params.put("platformSource", platformSource);
        params.put("time", timestamp);
        params.put("userID", userID);
        params.put("ltime", longTime);
        params.put("random", String.valueOf(new Random().nextLong()));

        String baseUrl = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE");
        return StringUtil.buildUrlWithParams(baseUrl, params);
    }

    public String requestHomeworkCware(String userID) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        // Signed fields are userID, time, personal key and token; ltime and the nonce travel
        // unsigned.
        String pkey = Md5Util.md5HexUtf8(userID + timestamp + personalKey + secretKey);

        params.put("userID", userID);
        params.put("pkey", pkey);
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("random", randomNonce);
        params.put("ltime", longTime);

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty("HOMEWORK_GET_WORK_CWARE");
        return StringUtil.buildUrlWithParams(baseUrl, params);
    }

    public String requestTaskExam(String smallListId, String innerCwareId, String cwId) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        // cwId, userID and classID are sent but left out of this signature.
        String pkey = Md5Util.md5HexUtf8(smallListId + innerCwareId + platformSource + appVersion + timestamp + personalKey + secretKey);

        params.put("pkey", pkey);
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("smallListID", smallListId);
        params.put("innerCwareID", innerCwareId);
        params.put("cwID", cwId);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);
        params.put("userID", PageExtra.getUid());
        params.put("classID", PageExtra.getClassId());

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty("TASK_EXAM");
        return StringUtil.buildUrlWithParams(baseUrl, params);
    }

    public String requestPushQuestions(String classId, String sceneTeachId) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        // Signs classId before sceneTeachId; the server presumably hashes the same order, so
        // swapping them would change the pkey.
        String pkey = Md5Util.md5HexUtf8(classId + sceneTeachId + platformSource + appVersion + timestamp + personalKey + secretKey);

        params.put("pkey", pkey);
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("sceneTeachID", sceneTeachId);
        params.put("classID", classId);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);
        params.put("userID", PageExtra.getUid());

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty("GET_PUSH_QUESTIONS");
        return StringUtil.buildUrlWithParams(baseUrl, params);
    }

    public String requestMadePaperRecords(String paperViewId) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        // The signature covers the user id, not the paper id. The "flag" value is fixed at "0".
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource + appVersion + timestamp + personalKey + secretKey);

        params.put("flag", "0");
        params.put("pkey", pkey);
        params.put("userID", PageExtra.getUid());
        params.put("paperID", paperViewId);
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty("MAKED_PAPER_GET_RECORD_QUESTION");
        return StringUtil.buildUrlWithParams(baseUrl, params);
    }

    /**
     * origin selects the endpoint and parameter set: "1" point test, "2" paper score, "3" work,
     * "4" scene teaching. It must be non-null, because equals is called on it.
     */
    public String requestUserRecord(RecordBean bean, String origin) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        String beanId = "";
        String dailyTaskID = "";
        if (bean != null) {
            beanId = bean.getRecordId();
        }

        // This default pkey is overwritten later in case "2" (only when bean is non-null) and in
        // case "4".
        String pkey;
        if (origin.equals("3")) {
            pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + beanId + platformSource + appVersion + timestamp + personalKey + secretKey);
        } else {
            pkey = Md5Util.md5HexUtf8(beanId + PageExtra.getUid() + personalKey + secretKey);
        }

        String suffixUrl = "";
        // Set before the switch so that case "2" can replace it with "2"; HashMap.put overwrites
        // the earlier value.
        params.put("flag", "0");

        switch (origin) {
            case "1":
                params.put("pointTestID", beanId);
                if (bean != null) {
                    params.put("pointFlag", bean.getPointFlag());
                }
                suffixUrl = "GET_USER_POINT_QUESTION";
                break;
            case "2":
                params.put("paperScoreID", beanId);
                params.put("flag", "2");
                if (bean != null) {
                    params.put("paperViewID", bean.getPaperViewId());
                    pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + beanId + bean.getPaperViewId() + timestamp + personalKey + secretKey);
                }
                suffixUrl = "GET_PAPER_USERANSWER";
                break;
            case "3":
                params.put("workID", beanId);
                suffixUrl = "EXAM_GET_USER_WORK_QUESTION";    //获取作业基础题用户答案
                break;
            case "4":
                params.put("sceneTeachID", beanId);
                // With no task id, prepareID comes from PrepareIdStore when the channel name is
                // "shangke", and from ModelApplication.appFlag otherwise; with a task id,
                // dailyTaskID is sent instead.
                if (TextUtils.isEmpty(bean.getTaskId())) {
                    //上课直播间-习题解析
                    dailyTaskID = "shangke".equals(ModelApplication.channelName) ? PrepareIdStore.getPrepareId() : ModelApplication.appFlag;
                    params.put("prepareID", dailyTaskID);
                } else {
                    //习题解析页-同步学习
                    params.put("dailyTaskID", bean.getTaskId());
                }
                // dailyTaskID is still "" when a task id exists, so in that branch the signature
                // is beanId + uid + key + token and does not include the task id that is sent.
                pkey = Md5Util.md5HexUtf8(beanId + dailyTaskID + PageExtra.getUid() + personalKey + secretKey);
                suffixUrl = "LESSON_GET_LESSONTEST_STU_EXAM_RECORD";
                break;
        }

        // Placed after the switch so that a pkey replaced inside a case is the one that gets sent.
        params.put("pkey", pkey);
        params.put("userID", PageExtra.getUid());
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty(suffixUrl);
        // Origins "1" and "2" go through UrlParamEncoder; "3" and "4" use plain StringUtil query
        // building.
        return (!origin.equals("3") && !origin.equals("4"))
                ? UrlParamEncoder.appendEncodedParams(baseUrl, params)
                : StringUtil.buildUrlWithParams(baseUrl, params);
    }

    /**
     * Mirrors requestUserRecord, but isCourseExam changes origin "3": course exams use the short
     * signature, the GET_USER_WORK_QUESTION endpoint and encoded parameters.
     */
    public String requestUserQuestions(RecordBean bean, String origin, boolean isCourseExam) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        String beanId = "";
        if (bean != null) {
            beanId = bean.getRecordId();
        }

        String pkey;
        // The signature that includes platformSource, version and time is used only for origin "3"
        // outside course exams; every other case starts from beanId + uid + key + token.
        if (origin.equals("3")&&!isCourseExam) {
            pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + beanId + platformSource + appVersion + timestamp + personalKey + secretKey);
        } else {
            pkey = Md5Util.md5HexUtf8(beanId + PageExtra.getUid() + personalKey + secretKey);
        }

        String suffixUrl = "";
        params.put("flag", "0");

        switch (origin) {
            case "1":
                params.put("pointTestID", beanId);
                if (bean != null) {
                    params.put("pointFlag", bean.getPointFlag());
                }
                suffixUrl = "GET_USER_POINT_QUESTION";
                break;
            case "2":
                params.put("paperScoreID", beanId);
                params.put("flag", "2");
                if (bean != null) {
                    params.put("paperViewID", bean.getPaperViewId());
                    pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + beanId + bean.getPaperViewId() + timestamp + personalKey + secretKey);
                }
                suffixUrl = "GET_PAPER_USERANSWER";
                break;
            case "3":
                // The id is sent as workCurveID here, whereas requestUserRecord sends it as
                // workID.
                params.put("workCurveID", beanId);
                suffixUrl = isCourseExam ?
                        "GET_USER_WORK_QUESTION" : "EXAM_GET_USER_WORK_QUESTION";    //获取作业基础题用户答案
                break;
            case "4":
                // Origin "4" sends the id as sceneTeachUserID and keeps the default short
                // signature, unlike the case "4" in requestUserRecord.
                params.put("sceneTeachUserID", beanId);
                suffixUrl = "GET_USER_SCENE_QUES";
                break;


        }

        params.put("pkey", pkey);
        params.put("userID", PageExtra.getUid());
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty(suffixUrl);
        // This is the inverse of requestUserRecord's choice: only non-course origin "3" uses plain
        // query building, and everything else is encoded.
        return (origin.equals("3")&&!isCourseExam)
                ? StringUtil.buildUrlWithParams(baseUrl, params)
                : UrlParamEncoder.appendEncodedParams(baseUrl, params);
    }


    /************************************************************************************
     * 直播间-习题解析页面：提交答案
     ***********************************************************************************/
    public Map<String, String> buildSceneQuestionParams(String sceneQuesInfo, String sceneTeachUserId, String userAnswers) {
        // Returns form parameters instead of a URL. The signature covers uid + answers + time +
        // key + token, and the answers go under "questionInfo".
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid() + userAnswers + timestamp + personalKey + secretKey);

        params.put("pkey", pKey);
        params.put("uid", PageExtra.getUid());
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("sceneTeachID", sceneTeachUserId);
        params.put("questionInfo", userAnswers);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);

        // A static field of GBDoQuestionActivity; prepareID is added only when it is non-empty.
        String prepareId = GBDoQuestionActivity.prepareId;

        return putIfNotEmpty(params, "prepareID", prepareId);
    }

    public Map<String, String> buildDailyTaskParams(String sceneId, String sceneTeachUserId, String userAnswers, String taskId) {
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        // Same signature and fields as buildSceneQuestionParams; only the optional extra key
        // differs.
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid() + userAnswers + timestamp + personalKey + secretKey);

        params.put("pkey", pKey);
        params.put("uid", PageExtra.getUid());
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("sceneTeachID", sceneTeachUserId);
        params.put("questionInfo", userAnswers);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);

        //习题解析页-同步学习
        putIfNotEmpty(params, "dailyTaskID", taskId);

        // putIfNotEmpty changes params in place, so the map returned here already holds
        // dailyTaskID whenever taskId is non-empty.
        return params;
    }

    /**
     * 保存并提交用户试题
     */
    public String requestSaveAnswers(String sceneId, String sceneTeachUserId, String userAnswers) {
        // Signs and fills the same fields as buildSceneQuestionParams without prepareID, and
        // returns them as a query URL to the SAVE_ANSWERS endpoint.
        Map<String, String> params = new HashMap<>();

        secretKey = AppPreferences.getInstance3().getToken();
        longTime = AppPreferences.getInstance3().getLongTime();
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid() + userAnswers + timestamp + personalKey + secretKey);

        params.put("pkey", pKey);
        params.put("uid", PageExtra.getUid());
        params.put("time", timestamp);
        params.put("platformSource", platformSource);
        params.put("version", appVersion);
        params.put("sceneTeachID", sceneTeachUserId);
        params.put("questionInfo", userAnswers);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", longTime);

        String baseUrl = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty("SAVE_ANSWERS");

        return StringUtil.buildUrlWithParams(baseUrl, params);
    }

    //提交课时末测错题
    public void submitErrorQuestions2(final List<ErrorQuestion> errorQuestions, final String cwId) {
        // This log runs before the empty check, so it is written even for a null or empty list.
        Logger2.info(">] 随堂考 上传错题数据 进入 submitErrorQuestions() 1 data=", JSON.toJSONString(errorQuestions));
        // A null or empty list returns here without building or sending anything.
        if (errorQuestions == null || errorQuestions.size() == 0) {
            return;
        }
        Logger2.info(">] 随堂考 上传错题数据 submitErrorQuestions() 2", "submitErrorQuestions()");
        // Converted to JSON once, before the request is queued. Each item keeps only locationDesc,
        // questionID and userAnswer. The catch sits outside the loop, so a JSONException drops
        // every item after the failing one.
        final JSONArray errorQuestionsNew = new JSONArray();
        try {
            for (Iterator iterator = errorQuestions.iterator(); iterator.hasNext(); ) {
                ErrorQuestion eq = (ErrorQuestion) iterator.next();
                JSONObject question = new JSONObject();
                question.put("locationDesc", eq.getLocationDesc());
                question.put("questionID", eq.getQuestionID());
                question.put("userAnswer", eq.getUserAnswer());
                errorQuestionsNew.put(question);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = apiBaseUrl + BaseConfig.getInstance().getProperties().getProperty("SAVE_USER_ERRORQUES");

        // Queues a RemoveQuestionRequest tagged "submit_error". Its parameters are computed later
        // in getParams, not at this point.
        BaseApplication.getInstance().addToRequestQueue(
                new RemoveQuestionRequest(cwId, errorQuestions, this.context, url, new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        Logger2.info(">] 随堂考 上传错题数据 回调成功onResponse() url=", url);
                        Logger2.info(">] 随堂考 上传错题数据 回调成功onResponse() ", "submitErrorQuestions()");
                        // Clears the caller's list on success, so the caller must not reuse it
                        // expecting its contents after a successful upload.
                        errorQuestions.clear();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.info(">] 随堂考 上传错题数据 回调失败onErrorResponse() url=", url);
                        Logger2.info(">] 随堂考 上传错题数据 回调失败onErrorResponse() error=", JSON.toJSONString(error));
                        // Failure leaves the list intact and only logs and shows a toast; there is
                        // no retry here.
                        ToastUtil.showToast(ExamRequestBuilder.this.context.getApplicationContext(), "提交错题失败");
                    }
                }, "submit_error") {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Runs when Volley builds the request body, so the token and long time are
                        // read at send time and also written back into the builder's shared
                        // fields.
                        Map<String, String> map = new HashMap<String, String>();
                        ExamRequestBuilder.this.secretKey = AppPreferences.getInstance3().getToken();
                        ExamRequestBuilder.this.longTime = AppPreferences.getInstance3().getLongTime();
                        String errorQuesInfo = "";
                        // Checks the live list at send time; if it is already empty, errorQuesInfo
                        // stays "".
                        if (errorQuestions.size() > 0)
                            errorQuesInfo = errorQuestionsNew.toString();
                        Logger2.debug("submitErrorQuestions", errorQuesInfo);
                        /**
                         * md5(errorQuesInfo+userID+cwID+personalKey+secretKey)
                         */
                        String pkey = Md5Util.md5HexUtf8(errorQuesInfo + PageExtra.getUid()
                                + cwId + ExamRequestBuilder.this.personalKey + ExamRequestBuilder.this.secretKey);

                        map.put("userID", PageExtra.getUid());
                        map.put("platformSource", ExamRequestBuilder.this.platformSource);
                        map.put("version", ExamRequestBuilder.this.appVersion);
                        map.put("time", ExamRequestBuilder.this.timestamp);
                        map.put("ltime", ExamRequestBuilder.this.longTime);


                        // A blank payload is sent as "[]", but the pkey above was computed over
                        // "", so the signed and sent values differ in that case.
                        if (!StringUtil.isBlank(errorQuesInfo))
                            map.put("errorQuesInfo", errorQuesInfo);
                        else {
                            map.put("errorQuesInfo", "[]");
                        }
                        map.put("cwID", cwId);
                        map.put("pkey", pkey);

                        // Every field, pkey included, is packed into one encoded "paramValue" form
                        // field, which is the only parameter actually posted.
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("paramValue", UrlParamEncoder.encodeParams(map));
                        Logger2.info(">] 随堂考 上传错题数据 参数 map", JSON.toJSONString(m));

                        return m;
                    }
                }

        );
    }

}
