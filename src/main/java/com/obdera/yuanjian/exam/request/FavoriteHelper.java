/*
 * Toggles whether a question is in the user's favourites, both on the server and in the local
 * QuestionDb, and updates the TextView that shows the state. toggleCollect reads the local store
 * to choose between collect and cancelCollect. Each of those sends a RemoveQuestionRequest tagged
 * "submit_fav" through the application request queue. Only a true response calls markCollected or
 * markUncollected, which change the local row, icon and label. A false response or a request error
 * only shows a failure toast and leaves the database and view unchanged.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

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

public class FavoriteHelper {

    private Context context;
    /**
     * Builds the query parameters for both requests from the same context.
     */
    private ExamApiParams paramBuilder;

    public FavoriteHelper(Context context) {
        this.context = context;
        this.paramBuilder = new ExamApiParams(context);
    }

    /**
     * The local store, not the server, decides which request is sent; an exception from the lookup
     * or the request setup is printed and nothing changes.
     */
    public void toggleCollect(final String questionId, final String paperViewId, String courseId,
                          final TextView textView) {
        try {
            boolean questionStored = QuestionDb.isStoredQuestion(questionId, PageExtra.getUid());
            if (!questionStored) {
                collect(questionId, paperViewId, courseId, textView);
            } else {
                cancelCollect(questionId, textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after the server confirms the collect, which passes flag "0"; the database row is
     * written first, then the icon, label and toast.
     */
    public void markCollected(String flag, String paperViewId, String questionId, TextView textView) {
        QuestionDb.saveStoredQuestion(paperViewId, questionId, PageExtra.getUid(), flag);
        Drawable nav_up = context.getResources().getDrawable(R.drawable.favor_selected);
        textView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        textView.setText("取消收藏");
        ToastUtil.showRes(context, R.string.collect_success);
    }

    public void markUncollected(String questionId, TextView textView) {
        QuestionDb.deleteStoredQuestion(questionId, PageExtra.getUid());
        Drawable nav_up = context.getResources().getDrawable(R.drawable.favor_normal);
        textView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        textView.setText("收藏");
        ToastUtil.showRes(context,R.string.cancel_collect_success);
    }

    public void cancelCollect(final String questionId,  final TextView textView) {
        // 取消收藏
        Map<String, String> params = paramBuilder.buildQuestionCollectParams(questionId);
        // The URL is the examapi base joined with the endpoint path from configuration, and the
        // question's parameters are then appended as a query string.
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_CANCEL_QUESTION_COLLECT");
        url = StringUtil.buildUrlWithParams(url, params);
        BaseApplication.getInstance().addToRequestQueue(new RemoveQuestionRequest(context, url,
                new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean state) {
                        // 从数据库中删除
                        if (state) {
                            markUncollected(questionId, textView);
                        } else {
                            ToastUtil.showText(context.getApplicationContext(),
                                    "取消收藏失败");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showText(context.getApplicationContext(), "取消收藏失败");
            }
        }, "submit_fav"));
    }

    public void collect(final String questionId, final String paperViewId,
                        final String courseId,  final TextView textView) {
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_QUESTION_COLLECT");
        // Collecting needs the question, paper view and course ids, while cancelling sends only
        // the question id.
        url = StringUtil.buildUrlWithParams(url,
                paramBuilder.buildLocationParams(questionId, paperViewId, courseId));
        BaseApplication.getInstance().addToRequestQueue(new RemoveQuestionRequest(context, url, new Response.Listener<Boolean>() {

            @Override
            public void onResponse(Boolean state) {
                if (state) {
                    markCollected("0", paperViewId, questionId, textView);
                } else {
                    ToastUtil.showText(context.getApplicationContext(), "收藏失败");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showText(context.getApplicationContext(), "收藏失败");
            }
        }, "submit_fav"));
    }
}
