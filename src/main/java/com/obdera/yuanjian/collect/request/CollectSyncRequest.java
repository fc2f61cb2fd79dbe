/*
 * Volley GET request that syncs the user's collected questions into a preferences cache and
 * reports the outcome through a Handler. On code "1", the Gson-parsed collectQuesList is sorted by
 * relOrder and copied into StuCommonQuestion objects with their options. The list is stored under
 * QuestionCacheKeys.listCacheKey, and message 933 is sent. Any other code, a JSON error or an
 * unsupported charset sends message 12 instead. The real result travels only through the cache and
 * the Handler: parseNetworkResponse always returns false, and deliverResponse is empty.
 */
package com.obdera.yuanjian.collect.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.yuanjian.question.bean.StuCollectBean;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.question.cache.QuestionCacheKeys;
import com.obdera.yuanjian.question.cache.QuestionFetcher;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.CommonUtil;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectSyncRequest extends Request<Boolean> {
    /**
     * Messages are sent from Volley's network thread; the Handler runs them on its own Looper.
     */
    private Handler handler;

    public CollectSyncRequest(Handler handler, Context context, String url,
                              Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.handler = handler;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            try {
                JSONObject jsObj = new JSONObject(json);
                // getString throws JSONException when code is absent, which leads to message 12.
                String code = jsObj.getString("code");
                // The entry subjects are cached before code is checked, so this runs for failure
                // codes too.
                QuestionFetcher.cacheEntrySubjects(jsObj.optJSONArray("entrySubjectList"));
                if (code.equals("1")) {
                    Gson gson = new Gson();
                    StuCollectBean stuCollectBean = gson.fromJson(json, StuCollectBean.class);

                    LinkedList<StuCommonQuestion> allCollectQustions = new LinkedList<>();
                    List<StuCollectBean.CollectQurs> qurss = stuCollectBean.collectQuesList;
                    // Sorts the parsed list in place, ascending by relOrder. For example, relOrder
                    // values 3, 1, 2 end up in the order 1, 2, 3.
                    Collections.sort(qurss, new Comparator<StuCollectBean.CollectQurs>() {
                        @Override
                        public int compare(StuCollectBean.CollectQurs emp1, StuCollectBean.CollectQurs emp2) {
                            return emp1.relOrder - emp2.relOrder;
                        }
                    });
                    for (int i = 0; i < qurss.size(); i++) {
                        StuCollectBean.CollectQurs collectQurs = qurss.get(i);
                        StuCommonQuestion stuAllQuestion = new StuCommonQuestion();
                        stuAllQuestion.parentID = collectQurs.parentID;
                        stuAllQuestion.locationDesc = collectQurs.locationDesc;
                        stuAllQuestion.questionID = collectQurs.questionID;
                        stuAllQuestion.rightAnswer = collectQurs.rightAnswer;
                        // String concatenation turns the value into text, so 1 becomes "1".
                        stuAllQuestion.quesRight = collectQurs.quesRight + "";
                        // answer and rightAnswer both take the server's rightAnswer.
                        stuAllQuestion.answer = collectQurs.rightAnswer;
                        stuAllQuestion.quesTypeID = collectQurs.quesType;
                        stuAllQuestion.viewTypeName = collectQurs.viewTypeName;
                        stuAllQuestion.content = collectQurs.content;
                        stuAllQuestion.analysis = collectQurs.analysis;
                        stuAllQuestion.quesViewType = collectQurs.quesViewType;
                        stuAllQuestion.splitScore = collectQurs.splitScore;
                        stuAllQuestion.score = collectQurs.score;
                        // The serial number shown is the relOrder used for sorting, not the loop
                        // index.
                        stuAllQuestion.showSerialNum = collectQurs.relOrder;

                        List<StuCommonQuestion.QuestionOption> questionOptions = new ArrayList<StuCommonQuestion.QuestionOption>();

                        // optionList must be present on every collected question, or this loop
                        // throws.
                        for (int j = 0; j < collectQurs.optionList.size(); j++) {
                            StuCollectBean.CollectQurs.Option option = collectQurs.optionList.get(j);
                            StuCommonQuestion.QuestionOption questionOption = new StuCommonQuestion.QuestionOption();
                            questionOption.questionID = option.questionID;
                            questionOption.quesOption = option.quesOption;
                            questionOption.sequence = option.sequence;
                            questionOption.quesValue = option.quesValue;
                            questionOptions.add(questionOption);
                        }
                        stuAllQuestion.questionOptionList = questionOptions;
                        allCollectQustions.add(stuAllQuestion);
                    }
                    // Replaces any earlier cached list under this key with the text from
                    // CommonUtil.debugString.
                    AppPreferences.getInstance().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(allCollectQustions));
                    // 933 is sent only after the cache is written, so a handler that reads the
                    // cache on 933 sees the new list.
                    handler.sendEmptyMessage(933);
                } else {
                    handler.sendEmptyMessage(12);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(12);
            }
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(12);
        }

        // Always succeeds with false, whatever happened above, so Volley's error listener is not
        // called for these parse outcomes.
        return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean response) {
    }

}
