/*
 * Asks the server whether a home module has news and passes the yes/no to every listener that is
 * set. A check method picks the type string, request builds a GET address from the courseapi and
 * CHECK_HAS_NEW config values plus the user id and type, and queues a Volley StringRequest on the
 * application queue. Both the answer and the error path end in deliver, so each finished request
 * reports once. The listeners are shared state: they also decide which type is asked, so set them
 * before calling a check method.
 */
package com.obdera.yuanjian.notice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.Pluger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether a home module has something new for the user (notices, tasks, exams,
 * homework, study records), and tells the module's entry so it can show its red dot. The answer
 * is {"code":"1","hasNew":"1"|"0"}; any failure counts as nothing new.
 */
public class NewsChecker {

    /**
     * At most one listener per kind; a later setter call replaces the earlier one.
     */
    private Pluger.CheckNewInterface newListener;
    private Pluger.CheckExamNewsInterface examListener;
    private Pluger.CheckHomeWorkNewsInterface homeworkListener;
    private Pluger.CheckPreviewNewsInterface previewListener;

    public void setCheckNewInterface(Pluger.CheckNewInterface listener) {
        this.newListener = listener;
    }

    /**
     * Sets the same field as setListener(CheckExamNewsInterface); whichever is called last wins.
     */
    public void setCheckNewInterface(Pluger.CheckExamNewsInterface listener) {
        this.examListener = listener;
    }

    public void setCheckNewInterface(Pluger.CheckHomeWorkNewsInterface listener) {
        this.homeworkListener = listener;
    }

    public void setListener(Pluger.CheckExamNewsInterface listener) {
        this.examListener = listener;
    }

    public void setListener(Pluger.CheckPreviewNewsInterface listener) {
        this.previewListener = listener;
    }

    /** new notices */
    public void checkNotice(Context context) {
        request("notice");
    }

    /** new exams or homework */
    public void checkTaskNews(Context context) {
        // The set listener decides the type: a homework listener makes it ask about homework,
        // otherwise it asks about exams.
        request(homeworkListener != null ? "homework" : "exam");
    }

    /** new tasks or study records */
    public void check(Context context) {
        // A preview listener makes it ask for study records; without one it asks for tasks.
        request(previewListener != null ? "record" : "task");
    }

    private void request(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PageExtra.getUid());
        params.put("type", type);
        // The two config values are joined with no separator, so the courseapi value must carry
        // whatever ends the base before the CHECK_HAS_NEW path.
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + BaseConfig.getInstance().getConfig().getProperty("CHECK_HAS_NEW"), params);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean hasNew = false;
                try {
                    JSONObject json = new JSONObject(response);
                    // Both fields must be the string "1"; a missing field reads as empty through
                    // optString and gives false, and text that is not a JSON object throws and
                    // leaves false.
                    hasNew = "1".equals(json.optString("code")) && "1".equals(json.optString("hasNew"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deliver(hasNew);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error is reported the same way as an answer saying nothing
                // new.
                deliver(false);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Every listener that is set gets the same answer, not only the one whose type was asked.
     */
    private void deliver(boolean hasNew) {
        if (newListener != null) {
            newListener.CheckNewCallBack(hasNew);
        }
        if (examListener != null) {
            examListener.CheckExamNewsCallBack(hasNew);
        }
        if (homeworkListener != null) {
            homeworkListener.CheckHomeWorkNewsCallBack(hasNew);
        }
        if (previewListener != null) {
            previewListener.CheckPreviewNewsCallBack(hasNew);
        }
    }
}
