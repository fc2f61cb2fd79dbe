/*
 * Talks to the course API on behalf of one Activity. loadData fetches the lesson's sign-in types
 * and records the selected one in ModelApplication.retryCount, and submitSign posts the chosen
 * type and code. Both build their query from signedParams, which stamps the current time, app
 * version and user id and adds a pkey hash over them. Both also queue a Volley StringRequest on
 * the shared BaseApplication queue, so their results arrive asynchronously. On success, submitSign
 * opens TeacherSignInActivity and finishes the current Activity; every other outcome goes to the
 * SignResultListener.
 */
package com.obdera.yuanjian.sign;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads and sets the sign-in type of a lesson (/mobile/sign/getSignType.shtm and
 * /mobile/sign/teacher/setSignType.shtm under courseapi). After a successful change the teacher
 * goes back to the lesson's sign-in page.
 */
public class SignPresenterImpl implements SignPresenter {

    private static final String GET_SIGN_TYPE = "/mobile/sign/getSignType.shtm";
    private static final String SET_SIGN_TYPE = "/mobile/sign/teacher/setSignType.shtm";

    private final SignResultListener listener;
    private final Activity activity;

    public SignPresenterImpl(SignResultListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * The time and version strings are computed once and used in both the hash and the plain
     * parameters, so the values sent match those that were hashed. Computing the time twice could
     * give two different seconds.
     */
    private Map<String, String> signedParams(String syllabusId) {
        Properties properties = BaseConfig.getInstance().getProperties();
        String time = DateUtils.formatDateTime(new Date());
        String version = versionName();
        Map<String, String> params = new HashMap<>();
        // pkey is the MD5 hex of these parts joined in this order: uid, the literal "1", version,
        // time, the PERSONAL_KEY3 property and the token. Changing the order or any part changes
        // the hash.
        params.put("pkey", Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + version + time
                + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken()));
        params.put("ltime", PageExtra.getLongTime());
        params.put("platformSource", "1");
        // A null syllabusId is sent as an empty value, not dropped.
        params.put("syllabusID", syllabusId == null ? "" : syllabusId);
        params.put("time", time);
        params.put("userID", PageExtra.getUid());
        params.put("version", version);
        return params;
    }

    /**
     * Any failure to read the package info gives an empty version, and that empty string then also
     * goes into the hash.
     */
    private String versionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private String url(String path) {
        // The base address is read from the courseapi property on every call, and the path is
        // appended as it is.
        return BaseConfig.getInstance().getProperties().getProperty("courseapi") + path;
    }

    @Override
    public void loadData() {
        // The lesson comes from the launching Intent's syllabusID extra. If the extra is absent,
        // signedParams sends an empty syllabusID.
        String syllabusId = activity.getIntent().getStringExtra("syllabusID");
        String url = StringUtil.buildUrlWithParams(url(GET_SIGN_TYPE), signedParams(syllabusId));
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray types = json.optJSONArray("signTypeList");
                    // A missing signTypeList skips the loop. If several entries have isSelect 1,
                    // the last one wins; if none has it, retryCount keeps its old value.
                    for (int i = 0; types != null && i < types.length(); i++) {
                        JSONObject type = types.getJSONObject(i);
                        if (type.optInt("isSelect") == 1) {
                            // the screen preselects this type when it resumes
                            ModelApplication.retryCount = type.optInt("signType");
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, and any retryCount set before the failing
                    // entry stays.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the type chosen before stays preselected
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void submitSign(String code, String signType, final String syllabusId) {
        Map<String, String> params = signedParams(syllabusId);
        // These two keys are added after pkey has been computed, so signType and signPwd are not
        // covered by the hash. A null code is sent as an empty value.
        params.put("signType", signType);
        params.put("signPwd", code == null ? "" : code);
        // The parameters travel in the query string even though this is a POST, and the request
        // sets no body.
        String url = StringUtil.buildUrlWithParams(url(SET_SIGN_TYPE), params);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a code of "1" counts as success. Any other code, including a missing
                    // one, goes to onSignFailed with the server's msg, or with the default text if
                    // msg is absent.
                    if ("1".equals(json.optString("code"))) {
                        // The sign-in page is opened with the same syllabusID, and finishing this
                        // Activity keeps it off the back stack.
                        Intent intent = new Intent(activity, TeacherSignInActivity.class);
                        intent.putExtra("syllabusID", syllabusId);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        listener.onSignFailed(json.optString("msg", "设置签到方式失败"));
                    }
                } catch (Exception e) {
                    // A response body that cannot be parsed is reported through onSignError, not
                    // onSignFailed.
                    listener.onSignError("设置签到方式失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures share one message, and the VolleyError itself is not
                // passed on.
                listener.onSignError("网络异常，请稍后重试");
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
