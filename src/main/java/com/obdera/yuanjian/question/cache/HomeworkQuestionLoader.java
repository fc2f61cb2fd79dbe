/*
 * Loads a work record from a given URL and turns it into the common question list that the other
 * loaders in this package also build. loadHomeworkRecord runs a session check first, and only on
 * success hands off to requestHomeworkRecord, which sends a GET through one shared Volley queue.
 * The type argument picks how the reply is read: "5" as a paper record whose options arrive in one
 * flat list, any other value as a reply whose paramValue is decoded into a homework record with
 * options nested in each question. Both paths store the converted list under
 * QuestionCacheKeys.listCacheKey and then send 202 to the handler; failures send 12, and a non-"1"
 * code for type "4" sends 203.
 */
package com.obdera.yuanjian.question.cache;

import android.content.Context;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.question.bean.StuHomeWorkRecord;
import com.obdera.yuanjian.question.bean.StuPaperRecord;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.exam.CommonUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkQuestionLoader {
    /**
     * One queue for the whole process, created on first use and reused by every later request from
     * this class.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two threads asking at once cannot each create a queue; the application
     * context is used so the queue does not keep the caller's Activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
    /**
     * Public entry point: the request is only sent from the session check's success callback, so
     * callers get no handler message until that check has passed.
     */
    public static void loadHomeworkRecord(final Context context, final String fullUrl, final RecordBean bean,
                                          final String type, final Handler handler) {
        // 获取记录前先检测令牌
        SessionManager sessionManager = new SessionManager();
        sessionManager.setCallback(new SessionManager.CheckTaskCallback() {
            @Override
            public void onSuccess() {
                requestHomeworkRecord(context, fullUrl, bean, type, handler);
            }

            @Override
            public void onFail() {

            }
        });
        // The callback is registered before check() is called, so the check's result has a
        // listener to reach.
        sessionManager.check();
    }

    /**
     * Builds a GET request (Volley's three-argument StringRequest) whose listener does all
     * parsing; Volley runs the listener and error listener on the main thread, where the handler's
     * messages are sent.
     */
    private static void requestHomeworkRecord(Context context, String fullUrl, final RecordBean bean,
                                              final String type, final Handler handler) {
        StringRequest request = new StringRequest(
                fullUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The reply is parsed as a paper record before the type is looked at, even
                        // though homework replies go on to use the raw JSON; a reply that is not
                        // JSON sends the failure message 12.
                        StuPaperRecord record;
                        try {
                            record = new Gson().fromJson(s, StuPaperRecord.class);
                        } catch (com.google.gson.JsonSyntaxException e) {
                            handler.sendEmptyMessage(12);
                            return;
                        }
                        // Only "5" takes the paper path; every other type, "4" included, falls to
                        // default. type must not be null, because a switch on a null String throws
                        // NullPointerException.
                        switch (type) {
                            // 试卷做题记录
                            case "5":
                                // Only code "1" builds a list; any other code sends 12 without
                                // touching the stored list.
                                if ("1".equals(record.code)) {
                                    List<StuCommonQuestion> questionList = new ArrayList<>();
                                    // Questions keep the order the server sent them in; this
                                    // branch does no sorting, unlike the homework branch below.
                                    for (int i = 0; i < record.questionInfoList.size(); i++) {
                                        StuPaperRecord.QuestionInfo questionObb = record.questionInfoList.get(i);
                                        // 解析试题编号为questionID的选项
                                        StuCommonQuestion questionBean = new StuCommonQuestion();
                                        // The converted score is recorded in
                                        // ModelApplication.scoreCache keyed by questionID, as each
                                        // question is read.
                                        ModelApplication.scoreCache.put(questionObb.questionID, questionObb.converScore);
                                        questionBean.parentID = questionObb.parentID;
                                        questionBean.questionID = questionObb.questionID;
                                        questionBean.viewTypeName = questionObb.viewTypeName;
                                        questionBean.userAnswer = questionObb.userAnswer;
                                        questionBean.userScore = questionObb.userScore;
                                        // The chained assignment gives answer and rightAnswer the
                                        // same value.
                                        questionBean.rightAnswer = questionBean.answer = questionObb.rightAnswer;
                                        questionBean.ansResult = questionObb.ansResult;
                                        questionBean.quesTypeID = questionObb.quesTypeID;
                                        questionBean.content = questionObb.content;
                                        questionBean.analysis = questionObb.analysis;
                                        questionBean.quesViewType = questionObb.quesViewType;
                                        questionBean.splitScore = questionObb.splitScore;
                                        questionBean.score = questionObb.score;
                                        List<StuCommonQuestion.QuestionOption> optionList = new ArrayList<>();

                                        // Options come as one flat list for the whole paper, so
                                        // each question scans all of it; with 3 questions and 12
                                        // options that is 36 checks. Matching options keep their
                                        // list order, and an option whose questionID matches no
                                        // question is never attached.
                                        for (int j = 0; j < record.questionOptionList.size(); j++) {
                                            StuPaperRecord.QuestionOption option = record.questionOptionList.get(j);
                                            if (questionObb.questionID == option.questionID
                                                    ) {
                                                // 添加试题编号为 questionID 的选项
                                                StuCommonQuestion.QuestionOption questionOption = new StuCommonQuestion.QuestionOption();
                                                questionOption.questionID = option.questionID;
                                                questionOption.quesOption = option.quesOption;
                                                questionOption.sequence = option.sequence;
                                                questionOption.quesValue = option.quesValue;
                                                optionList.add(questionOption);
                                            }
                                        }
                                        questionBean.questionOptionList = optionList;
                                        questionList.add(questionBean);
                                    }
                                    // Written under the key that every loader in this package
                                    // uses; the write comes before message 202 so the handler's
                                    // receiver can read the new list.
                                    AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(questionList));
                                    // Summary values of the paper record go into these
                                    // ModelApplication static fields, and only on this path; the
                                    // homework path leaves them as they were.
                                    ModelApplication.scaleX = record.rightRate;
                                    ModelApplication.scaleY = record.mainScore;
                                    ModelApplication.scaleZ = record.spendTime;
                                    ModelApplication.screenHeightRatio = record.secondScore;
                                    ModelApplication.screenWidthRatio = record.totalScore;
                                    handler.sendEmptyMessage(202);
                                } else {
                                    handler.sendEmptyMessage(12);
                                }
                                break;
                            // 作业记录
                            default:
                                // If parsing fails, the generic failure message 12 is sent.
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(s);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(12);
                                    break;
                                }
                                // optString gives "" for a missing code, so a reply without one
                                // goes to the non-"1" branch.
                                String code = object.optString("code");
                                if ("1".equals(code)) {
                                    // The current time in milliseconds is saved against type
                                    // followed directly by the record id; type "3" and record id
                                    // 88 give "388".
                                    AppPreferences.getInstance3().setLong(
                                            new Date().getTime(), type + bean.getRecordId()
                                    );
                                    // The record itself sits encoded in paramValue; a missing
                                    // field gives "" to decode.
                                    String params = object.optString("paramValue");
                                    String decoded = UrlParamEncoder.decodeRequestData(params);
                                    try {
                                        JSONObject object1 = new JSONObject(decoded);
                                        // spendTime is saved under type, "_", then record id, so
                                        // type "3" and record id 88 give "3_88", apart from the
                                        // "388" timestamp entry. Malformed decoded JSON here is
                                        // only logged, and the code goes on to the Gson parse.
                                        if (object1.has("spendTime")) {
                                            String timeSpend = object1.optString("spendTime");
                                            AppPreferences.getInstance3().setString(
                                                    type + "_" + bean.getRecordId(), timeSpend
                                            );
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    StuHomeWorkRecord record1 = new Gson().fromJson(decoded, StuHomeWorkRecord.class);
                                    List<StuCommonQuestion> questionList = new ArrayList<StuCommonQuestion>();
                                    List<StuHomeWorkRecord.Question> quesList = record1.quesList;
                                    // Sorts in place by relOrder ascending, so relOrder values 3,
                                    // 1, 2 become 1, 2, 3; Collections.sort is stable, so equal
                                    // values keep the server's order.
                                    Collections.sort(quesList, new Comparator<StuHomeWorkRecord.Question>() {
                                        @Override
                                        public int compare(StuHomeWorkRecord.Question question, StuHomeWorkRecord.Question other) {
                                            return question.relOrder - other.relOrder;
                                        }
                                    });
                                    for (int i = 0; i < quesList.size(); i++) {
                                        // record1.quesList is the same list as quesList, so this
                                        // reads the sorted order.
                                        StuHomeWorkRecord.Question questionObb = record1.quesList.get(i);
                                        // 解析试题编号为questionID的选项
                                        StuCommonQuestion questionBean = new StuCommonQuestion();
                                        questionBean.parentID = questionObb.parentID;
                                        questionBean.questionID = questionObb.questionID;
                                        questionBean.viewTypeName = questionObb.viewTypeName;
                                        questionBean.userAnswer = questionObb.userAnswer;
                                        // Both userScore and score come from the question's score
                                        // field on this path.
                                        questionBean.userScore = questionObb.score;
                                        questionBean.answer = questionBean.rightAnswer = questionObb.rightAnswer;
                                        questionBean.ansResult = questionObb.ansResult;
                                        questionBean.quesTypeID = questionObb.quesType;
                                        questionBean.content = questionObb.content;
                                        questionBean.analysis = questionObb.analysis;
                                        questionBean.quesViewType = questionObb.quesViewType;
                                        questionBean.splitScore = questionObb.splitScore;
                                        questionBean.score = questionObb.score;
                                        List<StuCommonQuestion.QuestionOption> optionList = new ArrayList<>();
                                        // Options are already nested in each question, so all of
                                        // them are kept in list order with no questionID check.
                                        for (int j = 0; j < questionObb.optionList.size(); j++) {
                                            StuHomeWorkRecord.Question.Option option = questionObb.optionList.get(j);
                                            // 添加试题编号为 questionID 的选项
                                            StuCommonQuestion.QuestionOption questionOption = new StuCommonQuestion.QuestionOption();
                                            questionOption.questionID = option.questionID;
                                            questionOption.quesOption = option.quesOption;
                                            questionOption.sequence = option.sequence;
                                            questionOption.quesValue = option.quesValue;
                                            optionList.add(questionOption);
                                        }
                                        questionBean.questionOptionList = optionList;
                                        questionList.add(questionBean);
                                    }
                                    AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(questionList));
                                    handler.sendEmptyMessage(202);
                                } else {
                                    // For a code other than "1", type "4" gets its own message,
                                    // 203; every other type gets 12.
                                    if ("4".equals(type))
                                        handler.sendEmptyMessage(203);
                                    else
                                        handler.sendEmptyMessage(12);
                                }
                                break;
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors reported by Volley send 12, as parse failures
                        // do.
                        handler.sendEmptyMessage(12);
                    }
                });
        getRequestQueue(context).add(request);
    }
}
