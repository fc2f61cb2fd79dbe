/*
 * Volley GET request for a page of FAQ questions. The static parse turns a faqList reply into
 * FaqQuestion objects and can be called with a caller's own uid. Each question is marked unread
 * with type "1", and an Answer is attached only when the server reports one. parseNetworkResponse
 * runs parse with an empty uid and delivers null as a success on any failure.
 */
package com.obdera.yuanjian.faq.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.yuanjian.faq.entity.Answer;
import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A page of questions (faqList) with their answers; null when the server refuses. */
public class QuestionListRequest extends Request<List<FaqQuestion>> {

    private final Response.Listener<List<FaqQuestion>> listener;

    public QuestionListRequest(Context context, String url, Response.Listener<List<FaqQuestion>> listener,
                               Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    /** The questions of a faqList answer; those without userID are the given user's. */
    public static List<FaqQuestion> parse(JSONObject o, String uid) {
        JSONArray list = o.optJSONArray("faqList");
        // A code other than "1", compared as text, or a missing faqList gives null. A code of "1"
        // with an empty array gives an empty list.
        if (!"1".equals(o.optString("code")) || list == null) return null;
        List<FaqQuestion> questions = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            // A non-object element gives null, and the next line then throws; the network path
            // catches this and delivers null.
            JSONObject f = list.optJSONObject(i);
            FaqQuestion q = new FaqQuestion();
            q.setId(f.optInt("faqID"));
            // The uid argument is used only when userID is absent. From the network it is "", so
            // such questions get an empty uid.
            q.setUid(f.optString("userID", uid));
            q.setUserName(f.optString("fullname"));
            q.setTitle(f.optString("title"));
            q.setContent(f.optString("content"));
            q.setTime(f.optString("createTime"));
            q.setBoardName(f.optString("boardName"));
            q.setTopicId(f.optString("topicID"));
            q.setCategoryID(f.optString("categoryID"));
            // Every parsed question is stamped type "1" and unread, whatever the server says.
            // Re-saving one through FaqDatabase.saveSent therefore resets its read state.
            q.setFaqType("1");
            q.setIsRead("0");
            q.setHasAnswer(f.optInt("isAnswer"));
            // The answer is attached only for isAnswer exactly 1. QuestionAdapter2 shows the
            // answer by its presence, and QuestionAdapter shows it by the same flag.
            if (q.getHasAnswer() == 1) {
                Answer a = new Answer();
                a.setAnswerContent(f.optString("answer"));
                a.setTeacherId(f.optString("replyer"));
                a.setAnswerTime(f.optString("answerTime"));
                q.setAnswer(a);
            }
            questions.add(q);
        }
        return questions;
    }

    @Override
    protected Response<List<FaqQuestion>> parseNetworkResponse(NetworkResponse response) {
        List<FaqQuestion> questions = null;
        try {
            // An empty uid is passed, so questions without userID keep an empty one.
            questions = parse(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), "");
        } catch (Exception ignored) {
        }
        return Response.success(questions, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(List<FaqQuestion> response) {
        listener.onResponse(response);
    }
}
