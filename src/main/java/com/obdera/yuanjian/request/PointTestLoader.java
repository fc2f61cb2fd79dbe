/*
 * Loads the questions of a point test from the course API, caches them and signals a Handler.
 * loadQuestions signs a GET request and sends it through the application's Volley queue. On code 1
 * the raw list is saved, the response is converted with Gson into StuVideoPointTest, reshaped into
 * sorted StuCommonQuestion objects and stored in AppPreferences, and then message 14 is sent. A
 * failure code, an exception or a Volley error sends message 12 instead.
 */
package com.obdera.yuanjian.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.question.bean.StuCommonQuestion.QuestionOption;
import com.obdera.yuanjian.question.bean.StuVideoPointTest;
import com.obdera.yuanjian.question.bean.StuVideoPointTest.Question;
import com.obdera.yuanjian.question.bean.StuVideoPointTest.Question.Option;
import com.obdera.yuanjian.question.cache.QuestionCacheKeys;
import com.obdera.yuanjian.exam.CommonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointTestLoader {

    /**
     * Receives 14 once the question list is cached and 12 on each failure path.
     */
    private Context context;
    private Handler handler;

    public PointTestLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Without a network the method returns silently, so a caller waiting for 14 or 12 gets
     * neither.
     */
    public void loadQuestions(final PointTestInfo info) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        Date d = new Date();
        String time = DateUtils.formatDateTime(d);
        // The signature is the MD5 of the test id, the literal "1" matching platformSource, the
        // version name, the timestamp, the PERSONAL_KEY3 config value and the token, in that
        // order; time and version are also sent as parameters, so both places must use the same
        // values.
        String pkey = Md5Util.md5(info.getTestID() + "1" + AppInfo.getVersionName(context)
                + time + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                + PageExtra.getToken());

        Map<String, String> params = new HashMap<String, String>();
        params.put("testID", info.getTestID());
        params.put("pointOpenType", info.getPointOpenType());
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("version", AppInfo.getVersionName(context));
        params.put("platformSource", "1");
        Random random = new Random();
        // A fresh random long goes out with each request, so two otherwise identical URLs differ.
        long temp = random.nextLong();
        params.put("random", String.valueOf(temp));
        params.put("ltime", PageExtra.getLongTime());
        String url = BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + "/mobile/qzexam/question/getQuestionByPointTestID.shtm";
        // Parameters are appended to the URL, and StringRequest with this constructor issues a
        // GET.
        url = StringUtil.buildUrlWithParams(url, params);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    // Only code 1 counts as success; a missing code reads as 0 through optInt and
                    // takes the failure branch.
                    if (code == 1) {
                        JSONArray array = object.optJSONArray("entrySubjectList");
                        // The raw entrySubjectList is cached before conversion, so it stays saved
                        // even if the conversion below fails and 12 is sent.
                        ExamCacheHelper.saveQuestionJson(array);

                        StuVideoPointTest detai = new Gson().fromJson(response, StuVideoPointTest.class);
                        List<StuCommonQuestion> questionList = new ArrayList<StuCommonQuestion>();
                        List<Question> questions = detai.questionsList;
                        // Sorting uses Question's natural order; a null list skips the sort but
                        // then fails in the loop below and is caught, so the failure message 12
                        // is sent.
                        if (questions != null)
                            Collections.sort(questions);
                        for (int i = 0; i < questions.size(); i++) {
                            // questions and detai.questionsList are the same list, so this reads
                            // in the sorted order.
                            Question question = detai.questionsList.get(i);
                            StuCommonQuestion questionTest = new StuCommonQuestion();
                            questionTest.parentID = question.parentID;
                            questionTest.questionID = question.questionID;
                            questionTest.viewTypeName = question.viewTypeName;
                            questionTest.userAnswer = question.userAnswer;
                            // score is copied into both score and userScore, and rightAnswer into
                            // both answer and rightAnswer.
                            questionTest.score = questionTest.userScore = question.score;
                            questionTest.answer = questionTest.rightAnswer = question.rightAnswer;
                            questionTest.ansResult = question.ansResult;
                            questionTest.quesTypeID = question.quesType;
                            questionTest.content = question.content;
                            questionTest.analysis = question.analysis;
                            questionTest.quesViewType = question.quesViewType;
                            questionTest.splitScore = question.splitScore;

                            List<QuestionOption> optionsTest = new ArrayList<QuestionOption>();
                            // A question with a null optionList throws here and, like any failure
                            // in this block, ends with the failure message 12.
                            for (int j = 0; j < question.optionList.size(); j++) {
                                Option option = question.optionList.get(j);
                                QuestionOption optionTest = new QuestionOption();
                                optionTest.questionID = option.questionID;
                                optionTest.quesOption = option.quesOption;
                                optionTest.sequence = option.sequence;
                                optionTest.quesValue = option.quesValue;
                                optionsTest.add(optionTest);
                            }

                            questionTest.questionOptionList = optionsTest;

                            questionList.add(questionTest);
                        }
                        // The converted list is stored as CommonUtil.debugString text under
                        // listCacheKey before 14 is sent, so a receiver of 14 finds it in
                        // AppPreferences.
                        AppPreferences.getInstance().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(questionList));
                        handler.sendEmptyMessage(14);
                    } else {
                        handler.sendEmptyMessage(12);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(12);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors such as timeouts or non-2xx statuses also end in 12.
                handler.sendEmptyMessage(12);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

}
