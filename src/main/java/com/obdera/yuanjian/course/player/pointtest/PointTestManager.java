/*
 * Loads the point tests of one courseware video into public lists for the player, and exchanges
 * study data with the course API. With a network, loadPointTests and loadVideoHistory send Volley
 * GET requests whose results arrive later on the response listeners; without one, point tests come
 * from CourseDataDao at once. Video history is not stored but forwarded entry by entry to a
 * caller's Handler, and uploadStudyRecords posts the local study records and reports back to a
 * Handler. Every request is signed with an MD5 pkey over its own mix of parameters plus the
 * PERSONAL_KEY3 config value and the session token.
 */
package com.obdera.yuanjian.course.player.pointtest;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.request.BaseStringRequest;
import com.obdera.j.request.JsonPostRequest;
import com.obdera.core.request.ResponseListener;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.course.data.CourseDataDao;
import com.obdera.yuanjian.course.player.service.StudyActionRecords;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointTestManager {

    /**
     * Set at construction and returned by getCwareId; the load methods take their own cwareId
     * argument, which shadows this field, so they never send it.
     */
    private String cwareId;
    private Activity activity;
    public PointTestClickListener listener;
    /**
     * Null until a load finds at least one test; each such load replaces it with a new list rather
     * than appending. It holds the same PointTestItem objects as pointTestItems, in the same
     * order.
     */
    public ArrayList<PointTestInfo> pointList;
    /**
     * Parallel to pointList by index: one start time per test.
     */
    public ArrayList<Integer> pointTimes;
    public String title;
    public int currentIndex;
    public PointTestCallback callback;
    /** the same tests as pointList, as the player opens them */
    public ArrayList<PointTestItem> pointTestItems = new ArrayList<PointTestItem>();
    /** progress ticks to wait before another test may open */
    public int cooldown;
    /** the handout part shown when the test opened */
    public String divId;
    public ActivePointTest currentItem;

    /**
     * The activity is used for the network check, the version name and the device id in the
     * requests.
     */
    public PointTestManager(Activity activity, String mCwareId) {
        this.activity = activity;
        this.cwareId = mCwareId;
    }

    public String getCwareId() {
        return cwareId;
    }

    /**
     * Asks the course API for the user's study history of one video. Nothing is returned or
     * stored: for each history entry, in server order, a message with what 4101 and the entry's
     * timebaseTrack (empty if absent) goes to handler. Without a network, on a request error, or
     * on a code other than 1, handler receives nothing.
     */
    public void loadVideoHistory(String cwareId, String videoId,
                                 final Handler handler) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String uid = PageExtra.getUid();
            String time = DateUtils.formatDateTime(new Date());
            String versionName = AppInfo.getVersionName(activity);
            // Concatenation order for this signature: uid, time, cwareId, videoId, the
            // PERSONAL_KEY3 property, then the token; time is the same string sent as the time
            // parameter.
            String pkey = Md5Util.md5HexUtf8(uid + time + cwareId + videoId
                    + BaseConfig.getInstance().getProperties()
                    .getProperty("PERSONAL_KEY3")
                    + PageExtra.getToken());
            Map<String, String> params = new HashMap<String, String>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", versionName);
            params.put("cwareID", cwareId);
            params.put("videoID", videoId);
            params.put("userID", uid);
            params.put("ltime", PageExtra.getLongTime());
            params.put("random", String.valueOf(new Random().nextLong()));
            // The endpoint is the courseapi base followed by the GET_VIDEO_STUDY_INFO property,
            // with the params added by StringUtil.buildUrlWithParams.
            String urlValue = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi") + BaseConfig.getInstance().getProperties().getProperty("GET_VIDEO_STUDY_INFO"), params);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlValue, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("code") == 1) {
                            // If history is missing or not an array, optJSONArray gives null and
                            // the length call throws; the catch below then ends the response with
                            // no messages sent.
                            JSONArray historyArr = jsonObject
                                    .optJSONArray("history");
                            for (int i = 0; i < historyArr.length(); i++) {
                                JSONObject temp = historyArr.getJSONObject(i);
                                String timebaseTrack = temp.optString(
                                        "timebaseTrack", "");
                                System.out.println("------->" + timebaseTrack);
                                // A new Message per entry, because an Android Message cannot be
                                // sent again while it is queued.
                                Message msg = new Message();
                                msg.what = 4101;
                                msg.obj = timebaseTrack;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Request failures are only printed; handler is not notified.
                    System.out.println("------->");
                }
            });
            BaseApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Fills pointList, pointTestItems and pointTimes for one video. Online, the lists change only
     * later inside the response listener, and only when code is 1 and pointTestTimeList is
     * non-empty. Offline, they are rebuilt from CourseDataDao before this method returns.
     */
    public void loadPointTests(String cwareId, String videoId) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String time = DateUtils.formatDateTime(new Date());
            // The signature order differs from loadVideoHistory: cwareId, videoId, the literal "1"
            // (the same value as platformSource), version, time, key, token, and no uid.
            String pkey = Md5Util.md5HexUtf8(cwareId+videoId+"1"+AppInfo.getVersionName(activity)+time+BaseConfig
                    .getInstance().getProperties().getProperty("PERSONAL_KEY3")+PageExtra.getToken());
            Map<String, String> params = new HashMap<String, String>();
            params.put("cwareID", cwareId);
            params.put("videoID", videoId);
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("version", AppInfo.getVersionName(activity));
            params.put("platformSource", "1");
            params.put("random", String.valueOf(new Random().nextLong()));
            params.put("ltime",PageExtra.getLongTime());
            String urlValue = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi")+"/mobile/qzexam/cware/getPointTestStartTime.shtm", params);
            Logger2.debug("url",urlValue);
            StringRequest stringRequest = new StringRequest(urlValue, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            if (jsonObject.has("pointTestTimeList")) {
                                JSONArray qArr = jsonObject
                                        .optJSONArray("pointTestTimeList");
                                int length = qArr.length();
                                // An empty list leaves earlier results in place instead of
                                // clearing them.
                                if (length > 0) {
                                    pointList = new ArrayList<PointTestInfo>();
                pointTestItems = new ArrayList<PointTestItem>();
                                    pointTimes = new ArrayList<Integer>();
                                    // Online items get name, test id, open type, start time and
                                    // back time only; unlike offline items, videoId and pointId
                                    // stay unset.
                                    for (int i = 0; i < length; i++) {
                                        JSONObject json = qArr.getJSONObject(i);
                                        PointTestItem info = new PointTestItem();
                                        info.setPointName(json.optString("pointName"));
                                        info.setTestId(json.optString("testID"));
                                        info.setPointOpenType(json
                                                .optString("pointOpenType"));
                                        info.setPointTestStartTime(json
                                                .optInt("pointTestStartTime"));
                                        info.setBackTime(json.optInt("backTime"));
                                        // The start time is stored unadjusted, so pointTimes at i
                                        // equals the item's pointTestStartTime.
                                        pointTimes.add(json
                                                .optInt("pointTestStartTime"));
                                        pointList.add(info);
                pointTestItems.add(info);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Errors are only logged; the lists keep their previous values.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        Logger2.debug("url",volleyError.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            BaseApplication.getInstance()
                    .addToRequestQueue(stringRequest);
        } else {
            // Offline fallback: the tests saved locally for this courseware and video.
            ArrayList<PointTestInfo> tests = CourseDataDao
                    .getPointTests(cwareId, videoId);
            // A null or empty result leaves the lists untouched.
            if (tests != null && tests.size() > 0) {
                pointList = new ArrayList<PointTestInfo>();
                pointTestItems = new ArrayList<PointTestItem>();
                pointTimes = new ArrayList<Integer>();
                for (int i = 0; i < tests.size(); i++) {
                    PointTestItem info = new PointTestItem();
                    info.setVideoId(tests.get(i).getVideoId());
                    info.setTestId(tests.get(i).getTestId());
                    info.setPointName(tests.get(i).getPointName());
                    info.setPointOpenType(tests.get(i).getPointOpenType());
                    // Offline items store start and back times one lower than saved; for example,
                    // a saved start of 120 and back time of 30 become 119 and 29.
                    info.setPointTestStartTime(tests.get(i).getPointTestStartTime() - 1);
                    info.setBackTime(tests.get(i).getBackTime() - 1);
                    info.setPointId(tests.get(i).getPointId());
                    try {
                        // pointTimes uses the saved, unadjusted values minus the back time: 120 -
                        // 30 gives 90, where the online path would store 120.
                        pointTimes.add(tests.get(i).getPointTestStartTime() - tests.get(i).getBackTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pointList.add(info);
                pointTestItems.add(info);
                }
            }
        }
    }

    /**
     * Stores the listener as the callback through setCallback; the public listener field is not
     * touched.
     */
    public void setListener(PointTestListener listener) {
        setCallback(listener);
    }

    /** the player's names for the loads below */
    public void load(String cwareId, String videoId) {
        loadPointTests(cwareId, videoId);
    }

    /**
     * History entries reach handler as 4101 messages, not the callback.
     */
    public void loadPoints(String cwareId, String videoId, Handler handler) {
        loadVideoHistory(cwareId, videoId, handler);
    }

    /**
     * isNew becomes the upload's online parameter: "1" for true, "0" for false.
     */
    public void syncStudyActions(boolean isNew, Handler handler) {
        uploadStudyRecords(isNew, handler);
    }

    public void setCallback(PointTestCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts the user's local video study data, built by StudyActionRecords for this user and
     * device, as JSON. handler gets 4099 after the server answers code 1 and the records are
     * trimmed, and 4100 on a request error. A blank record set returns early with no message.
     * handler must be non-null whenever the error path can run, since only the success path checks
     * it.
     */
    public void uploadStudyRecords(final boolean isNew,
                                   final Handler handler) {
        try {
            final Properties properties = BaseConfig.getInstance().getProperties();
            final String studyTime = StudyActionRecords.buildVideoStudyJson(
                    PageExtra.getUid(), AppInfo.getDeviceId(activity));
            Logger2.verbose("PointTestExam", "save cware kcjy time\n");
            if (StringUtil.isBlank(studyTime)) {
                Logger2.warn("PointTestExam", PageExtra.getUid()
                        + "的听课记录为空");
                return;
            }
            String time = DateUtils.formatDateTime(new Date());
            // The signature covers uid, time, the whole study JSON, the key and the token.
            String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + time
                    + studyTime
                    + properties.getProperty("PERSONAL_KEY3")
                    + PageExtra.getToken());
            final Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("pkey", pkey);
            params.put("userID", PageExtra.getUid());
            params.put("studyVideoJson", studyTime);
            params.put("version", AppInfo.getVersionName(activity));
            params.put("online", isNew ? "1" : "0");
            params.put("platformSource", "1");
            params.put("ltime", PageExtra.getLongTime());
            params.put("token", PageExtra.getToken());
            params.put("random",String.valueOf(new Random().nextLong()));
            String url = properties.getProperty("courseapi")
                    + properties.getProperty("COURSE_STUDY_ACTION_STATISTICS_NEW");
            // Anonymous JsonPostRequest whose buildParams returns the map built above.
            BaseStringRequest request = new JsonPostRequest(url) {
                @Override
                public Map<String, String> buildParams() {
                    return params;
                }
            };
            request.setListener(new ResponseListener() {
                @Override
                public void onError(String errorMsg) {
                    Logger2.error("PointTestExam",
                            "提交用户学习记录错误" + errorMsg);
                    handler.sendEmptyMessage(4100);
                }

                @Override
                public void onSuccess(String responseStr) {
                    Logger2.verbose("PointTestExam", "save cware kcjy time\n");
                    if (responseStr != null) {
                        try {
                            JSONObject jsObj = new JSONObject(responseStr);
                            // getString throws if code is missing; that lands in the catch below
                            // and no message is sent.
                            String code = jsObj.getString("code");
                            if (code != null
                                    && code.equalsIgnoreCase("1")) {
                                // Local records are trimmed only after the server confirms code 1,
                                // so a failed upload leaves them in place.
                                StudyActionRecords
                                        .trimNewUserStudyActions(PageExtra.getUid());
                                Logger2.info("PointTestExam",
                                        "code:" + code + " 删除用户的学习记录"
                                                + PageExtra.getUid());
                                Logger2.info("PointTestExam",
                                        "同步完成学习行为数据");
                                if (handler != null)
                                    handler.sendEmptyMessage(4099);
                            } else if (code.equalsIgnoreCase("101")) {
                                SessionManager.getInstance().checkSession();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.error("PointTestExam", e.toString());
                        }
                    }
                }

            });
            BaseApplication.getInstance().addTaggedRequest(request, "PointTestExam");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
