/*
 * Toggles a question between collected and not collected. The local QuestionDb decides which
 * request to send, and the local record changes only after the server confirms. toggleCollect
 * checks the stored state and calls addCollect or cancelCollect. Each of those builds a signed URL
 * through ExamApiParams and queues a RemoveQuestionRequest tagged "submit_fav" on the application
 * queue. On a true result the matching success method writes to or deletes from QuestionDb and
 * shows a toast. A false result or a network error only shows a failure toast, so local state
 * stays unchanged.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.request.RemoveQuestionRequest;
import com.obdera.yuanjian.phone.entity.PageExtra;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 题目收藏管理类
 */
public class QuestionCollectManager {
    private Context context;
    /**
     * Built once per manager, so its construction-time values are reused by every request this
     * manager sends.
     */
    private ExamApiParams requestParams;

    public QuestionCollectManager(Context context) {
        this.context = context;
        this.requestParams = new ExamApiParams(context);
    }

    /**
     * Any exception from the local lookup or from building a request is printed and swallowed, so
     * the user then sees no toast at all.
     */
    public void toggleCollect(final String questionId, final String subjectId, final String locationDesc) {
        try {
            // 未收藏，进行收藏
            if (!QuestionDb.isStoredQuestion(questionId, PageExtra.getUid())) {
                addCollect(questionId, subjectId, locationDesc);
            } else { // 已收藏，取消收藏
                cancelCollect(questionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏成功
     */
    public void onCollectSuccess(String flag, String subjectId, String questionId) {
        // Records the question under the current uid with the given flag, so the next
        // toggleCollect sees it as collected and sends a cancel instead.
        QuestionDb.saveStoredQuestion(subjectId, questionId, PageExtra.getUid(), flag);
        ToastUtil.showTextRes(context, R.string.collect_success);
    }

    /**
     * 取消收藏成功
     */
    public void onCancelSuccess(String questionId) {
        // Removing the local record makes the next toggle send an add request again.
        QuestionDb.deleteStoredQuestion(questionId, PageExtra.getUid());
        ToastUtil.showTextRes(context, R.string.collect_cancel_success);
    }


    public void cancelCollect(final String questionId) {
        Map<String, String> params = requestParams.buildQuestionCollectParams(questionId);
        // The endpoint is read directly from config here, because buildQuestionCollectParams
        // returns only the parameter map.
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance()
                .getProperties().getProperty("EXAM_CANCEL_QUESTION_COLLECT");
        url = StringUtil.buildUrlWithParams(url, params);
        RemoveQuestionRequest request = new RemoveQuestionRequest(context, url, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                if (result) {
                    onCancelSuccess(questionId);
                } else {
                    ToastUtil.showText(context.getApplicationContext(), "取消收藏失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showText(context.getApplicationContext(), "取消收藏失败");
            }
        }, "submit_fav");
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public void addCollect(final String questionId, final String subjectId, final String locationDesc) {
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance()
                .getProperties().getProperty("EXAM_QUESTION_COLLECT");
        Map<String, String> params = requestParams.buildLocationParams(questionId, subjectId, locationDesc);
        url = StringUtil.buildUrlWithParams(url, params);
        RemoveQuestionRequest request = new RemoveQuestionRequest(context, url, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                if (result) {
                    // Every successful add stores the flag "0".
                    onCollectSuccess("0", subjectId, questionId);
                } else {
                    ToastUtil.showText(context.getApplicationContext(), "收藏失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showText(context.getApplicationContext(), "收藏失败");
            }
        }, "submit_fav");
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
