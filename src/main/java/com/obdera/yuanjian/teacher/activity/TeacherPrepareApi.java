/*
 * Sends teacher lesson-preparation requests: adding details or resources to a preparation,
 * querying a detail, a daily-task call and changing a preparation's theme. The add flow shares
 * state through AppPreferences.getInstance3 keys starting with xjbk_: submitSingleDetail and
 * submitResourceList read the detail type, and submitDetails reads the course, courseware,
 * preparation and syllabus IDs, so these keys must be stored first. submitDetails,
 * submitDetailsToLessons and submitDetailsToPrepare write the returned prepareID back on code 1,
 * so later adds target the same preparation. Each request carries a pkey digest built from
 * PageExtra and HttpManager statics.
 */
package com.obdera.yuanjian.teacher.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.j.crypto.Md5Util;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.DetailEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师版接口Api调用层
 */
public class TeacherPrepareApi {

    /**
     * Wraps one detail into a one-element details array and submits it via submitDetails. For
     * detail types "1" and "2" the xjbk_type preference is added as type; for any other type no
     * type field is sent.
     */
    @SuppressWarnings("deprecation")
    public void submitSingleDetail(String detailID, Activity activity) {
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("detailID", detailID);
        // A missing preference gives "", which matches neither "1" nor "2".
        String detailType = AppPreferences.getInstance3().getString(
                "xjbk_detailType", "");
        object.put("detailType", detailType);
        if ("1".equals(detailType) || "2".equals(detailType)) {
            object.put("type", AppPreferences.getInstance3().getString("xjbk_type",
                    null));
        }
        array.add(object);
        // Registering the activity lets submitDetails close it through
        // NewNrepareLessonsActivity.finishAll once the server answers with code 1.
        NewNrepareLessonsActivity.activeActivities.add(activity);
        // The class has no fields, so a fresh instance behaves the same as this one.
        new TeacherPrepareApi().submitDetails(array);
    }

    /**
     * Maps each resource to a details entry with its resource ID as detailID, its resource type ID
     * as type and the shared xjbk_detailType preference as detailType, then submits them all in
     * one request. A null list sends nothing; an empty list still sends an empty details array.
     */
    @SuppressWarnings("deprecation")
    public void submitResourceList(List<GsonResourceItem.ResourceListEntity> list) {
        if (list == null) {
            return;
        }
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        String detailType = AppPreferences.getInstance3().getString(
                "xjbk_detailType", "");
        for (int i = 0; i < list.size(); i++) {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            GsonResourceItem.ResourceListEntity resource = list.get(i);
            object.put("detailID", resource.getResourceID());
            object.put("type", resource.getResourceTypeID());
            object.put("detailType", detailType);
            array.add(object);
        }

        new TeacherPrepareApi().submitDetails(array);
    }

    /**
     * Posts a details array for the preparation described by the xjbk_courseID, xjbk_cwareID,
     * xjbk_prepareID and xjbk_syllabusID preferences, each read with a null default.
     */
    @SuppressWarnings("deprecation")
    public void submitDetails(com.alibaba.fastjson.JSONArray array) {
        try {
            String courseID = AppPreferences.getInstance3().getString(
                    "xjbk_courseID", null);
            String cwareID = AppPreferences.getInstance3().getString("xjbk_cwareID",
                    null);
            String prepareID = AppPreferences.getInstance3().getString(
                    "xjbk_prepareID", null);
            String syllabusID = AppPreferences.getInstance3().getString(
                    "xjbk_syllabusID", null);
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            // The server receives details as a JSON string of the form {"details":[...]} inside a
            // single form field.
            object.put("details", array);
            String details = object.toJSONString();
            Map<String, String> params = new HashMap<>();
            params.put("courseID", courseID);
            params.put("cwareID", cwareID);
            params.put("details", details);
            params.put("prepareID", prepareID);
            params.put("syllabusID", syllabusID);
            // Digest input order: uid, platformSource, versionName, currentTime, personalKey,
            // token; every other method in this class uses the same order except queryDailyTask.
            String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                    + HttpManager.platformSource + HttpManager.versionName
                    + HttpManager.currentTime + HttpManager.personalKey
                    + HttpManager.token);
            params.put("pkey", pkey);
            String url = ApiPaths.addPrepareLessonItemPath;
            // Sent as a form POST without the ltime, time, userID and version fields that the GET
            // methods in the other API classes add.
            HttpManager.getInstance().postForm(url, params,
                    new HttpCallback() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(t);
                            // On code 1 the returned prepareID is stored so the next add goes to
                            // the same preparation, registered activities are finished and
                            // LessonsDetailListAct.refreshFromSocket is called; the server message
                            // is shown either way.
                            if ("1".equals(object.getString("code"))) {
                                AppPreferences.getInstance3().putString(
                                        "xjbk_prepareID",
                                        object.getString("prepareID"));
                                NewNrepareLessonsActivity.finishAll();
                                LessonsDetailListAct.refreshFromSocket();
                            }
                            ToastUtil.showToast(BaseApplication.appContext,
                                    object.getString("msg"));
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are printed and not
            // rethrown, so the caller gets no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 提交详情到备课中，自动刷新备课界面
     */
    @SuppressWarnings("deprecation")
    public void submitDetailsToLessons(
            final List<DetailEntity> detailList, String courseID, String cwareID,
            String prepareID, String syllabusID, final LessonsDetailListAct lessonsActivity) {
        // Unlike submitDetails, the IDs come from the arguments, and the details list is
        // serialized by fastjson under "details".
        try {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("details", detailList);
            Map<String, String> params = new HashMap<String, String>();
            params.put("courseID", courseID);
            params.put("cwareID", cwareID);
            params.put("details", object.toJSONString());
            // prepareID is left out when it is null or empty, both of which TextUtils.isEmpty
            // covers.
            if (!TextUtils.isEmpty(prepareID)) {
                params.put("prepareID", prepareID);
            }
            params.put("syllabusID", syllabusID);
            String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                    + HttpManager.platformSource + HttpManager.versionName
                    + HttpManager.currentTime + HttpManager.personalKey
                    + HttpManager.token);
            params.put("pkey", pkey);
            String url = ApiPaths.addPrepareLessonItemPath;
            HttpManager.getInstance().postForm(url, params,
                    new HttpCallback() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(t);
                            // On code 1 the returned prepareID is saved, then the activity reloads
                            // its lesson detail before sending its add notice.
                            if ("1".equals(object.getString("code"))) {
                                AppPreferences.getInstance3().putString(
                                        "xjbk_prepareID",
                                        object.getString("prepareID"));

                                lessonsActivity.loadLessonDetail();
                                lessonsActivity.sendActivityAddNotice();

                            }
                            ToastUtil.showToast(BaseApplication.appContext,
                                    object.getString("msg"));
                        }

                        @Override
                        public void onError(String ex) {
                            super.onError(ex);
                            // Network errors are shown to the user as a toast with the raw error
                            // text.
                            ToastUtil.showToast(BaseApplication.appContext, ex);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交详情到备课中，自动刷新备课界面
     */
    @SuppressWarnings("deprecation")
    public void submitDetailsToPrepare(
            final List<DetailEntity> detailList, String courseID, String cwareID,
            String prepareID, String syllabusID, final PrepareDetailListActivity prepareActivity) {
        // Same request as submitDetailsToLessons, but prepareID is always sent and a successful
        // add makes the PrepareDetailListActivity reload its activities.
        try {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("details", detailList);
            Map<String, String> params = new HashMap<String, String>();
            params.put("courseID", courseID);
            params.put("cwareID", cwareID);
            params.put("details", object.toJSONString());
            params.put("prepareID", prepareID);
            params.put("syllabusID", syllabusID);
            String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                    + HttpManager.platformSource + HttpManager.versionName
                    + HttpManager.currentTime + HttpManager.personalKey
                    + HttpManager.token);
            params.put("pkey", pkey);
            String url = ApiPaths.addPrepareLessonItemPath;
            HttpManager.getInstance().postForm(url, params,
                    new HttpCallback() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(t);
                            if ("1".equals(object.getString("code"))) {
                                AppPreferences.getInstance3().putString(
                                        "xjbk_prepareID",
                                        object.getString("prepareID"));
                                prepareActivity.loadActivities();
                            }
                            ToastUtil.showToast(BaseApplication.appContext,
                                    object.getString("msg"));
                        }

                        @Override
                        public void onError(String ex) {
                            super.onError(ex);
                            ToastUtil.showToast(BaseApplication.appContext, ex);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the raw response body with a null error on success, or a null body with the error
     * text on failure.
     */
    public interface ResultCallback {
        public void onResult(String json, String error);
    }

    /**
     * Posts dailyTaskID to ApiPaths.delDailyTaskPath and passes the raw response to the callback
     * without parsing it. Its pkey puts dailyTaskID right after the uid, unlike the other digests
     * here.
     */
    public void queryDailyTask(String dailyTaskID, final ResultCallback callback) {
        String url = ApiPaths.delDailyTaskPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("dailyTaskID", dailyTaskID);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + dailyTaskID
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pkey);

        HttpManager.getInstance().postForm(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                callback.onResult(t, null);
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                callback.onResult(null, ex);
            }

        });
    }

    /**
     * Same contract as ResultCallback: the body with a null error, or a null body with the error
     * text.
     */
    public interface DetailCallback {
        public void onDetailResult(String json, String error);
    }

    /**
     * Posts the detail, its type and the preparation ID to ApiPaths.prepareDetailStuPath and
     * returns the unparsed body.
     */
    public void queryDetail(String detailID, String detailTypeID,
                            String prepareID, final DetailCallback callback) {
        String url = ApiPaths.prepareDetailStuPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("detailID", detailID);
        params.put("detailType", detailTypeID);
        params.put("prepareID", prepareID);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pkey);
        HttpManager.getInstance().postForm(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                callback.onDetailResult(t, null);

            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                callback.onDetailResult(null, ex);

            }

        });

    }

    /**
     * Posts to the same path as queryDetail with an extra type field; on code 1 the
     * PrepareDetailListActivity reloads its activities, and the server message is toasted on that
     * activity in any case.
     */
    public void addDetailToPrepare(String detailID, String detailTypeID,
                                   String prepareID, String type, final PrepareDetailListActivity prepareActivity) {
        String url = ApiPaths.prepareDetailStuPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("detailID", detailID);
        params.put("detailType", detailTypeID);
        params.put("prepareID", prepareID);
        params.put("type", type);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pkey);
        HttpManager.getInstance().postForm(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(t);
                if ("1".equals(json.getString("code"))) {
                    prepareActivity.loadActivities();
                }
                ToastUtil.showToast(prepareActivity, json.getString("msg"));
            }

        });

    }

    /**
     * Same request as addDetailToPrepare, but the raw body goes to a DetailCallback instead of an
     * activity.
     */
    public void queryDetailWithType(String detailID, String detailTypeID,
                                    String prepareID, String type,
                                    final DetailCallback callback) {
        String url = ApiPaths.prepareDetailStuPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("detailID", detailID);
        params.put("detailType", detailTypeID);
        params.put("prepareID", prepareID);
        params.put("type", type);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pkey);
        HttpManager.getInstance().postForm(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                com.alibaba.fastjson.JSON.parseObject(t);
                callback.onDetailResult(t, null);

            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                callback.onDetailResult(null, ex);

            }

        });

    }

    /**
     * Same body-or-error contract as the other callbacks in this class.
     */
    public interface ThemeCallback {
        public void onThemeResult(String json, String error);
    }

    /**
     * Sends prepareID, syllabusID and the new theme to ApiPaths.updPrepareTitlePath as a GET
     * request and passes the raw body through.
     */
    public void fetchPrepareTheme(String prepareID, String syllabusID,
                                  String theme, final ThemeCallback callback) {
        String url = ApiPaths.updPrepareTitlePath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("prepareID", prepareID);
        params.put("syllabusID", syllabusID);
        params.put("theme", theme);
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                callback.onThemeResult(t, null);

            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                callback.onThemeResult(null, ex);
            }

        });

    }
}
