/*
 * Fetches the questions of a paper and turns the reply into the shared question list.
 * fetchPaperQuestions builds signed query parameters and sends a GET through Volley, whose success
 * listener passes the raw text to parsePaperQuestions. For code "1" the parser keeps the raw reply
 * in PaperCache, stores any entrySubjectList through QuestionFetcher, converts each question to
 * StuCommonQuestion, stores the list under QuestionCacheKeys.listCacheKey and sends 14. Network
 * errors show a toast and send 12.
 */
package com.obdera.yuanjian.question.cache;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.question.bean.StuPaperDoQuestion;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperQuestionLoader {

    /**
     * 获取试卷试题新版的数据
     *
     * @param context
     * @param handler
     * @param paper
     */
    public static void fetchPaperQuestions(final Context context,
                                           final Handler handler, final Paper paper, String cwareID) {
        // Logs the start of the request before any parameters are built.
        LogUtil.e(">] 网络请求获取试卷的题目新版 学生用 getPaperQuestionDataFromNetNew");
        Map<String, String> param = new HashMap<>();
        String isSet = "2";  // 是否默认记录
        String platFormSource = "1";  // 平台来源
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The time string comes from DateUtils.formatDateTime and is used both in the hash and as
        // the "time" parameter, so both hold the same value.
        String time = DateUtils.formatDateTime(new Date());
        // 校验码
        String key = BaseConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        // pkey is the MD5 hex of uid, platform source "1", app version name, time, the
        // PERSONAL_KEY3 property and the stored token, joined in that order; changing any part or
        // the order gives a different hash.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platFormSource
                + AppInfo.getVersionName(BaseApplication.instance) + time + key + AppPreferences
                .getInstance3().getToken());
        param.put("pkey", pkey);
        // ltime is passed as stored in AppPreferences, with no change.
        param.put("ltime", AppPreferences.getInstance3().getLongTime());
        param.put("platformSource", platFormSource);
        param.put("time", time);
        param.put("version", AppInfo.getVersionName(BaseApplication.instance));
        param.put("userID", PageExtra.getUid());
        param.put("paperID", paper.getPaperID());
        param.put("cwID", paper.getCwID());
        param.put("cwareID", cwareID);
        param.put("isSet", isSet);
        // The base "examapi" property and the interface path property are joined, then the
        // parameter map is added to the URL by StringUtil.buildUrlWithParams.
        String url = StringUtil.buildUrlWithParams(
                BaseConfig.getInstance().getProperties().getProperty("examapi")
                        + BaseConfig
                        .getInstance()
                        .getProperties()
                        .getProperty(
                                "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE_NEW"),
                param);
        StringRequest request = new StringRequest(
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String s) {
                        // All parsing is left to parsePaperQuestions, so a reply obtained another
                        // way can go through the same steps.
                        parsePaperQuestions(handler, paper, s);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A toast is shown before 12 is sent, since this runs on the main thread
                        // where Volley delivers errors.
                        ToastUtil.showToast(context, "出现一个未知错误，请重试下");
                        handler.sendEmptyMessage(12);
                    }
                });

        // 发起网络请求
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Only code "1" stores the list and sends 14; any other code sends 12.
     */
    public static void parsePaperQuestions(final Handler handler, final Paper paper, String s) {
        // Any JSONException from reading the reply leads to 12, as a non-"1" code does.
        try {
            JSONObject object = new JSONObject(s);
            String code = object.optString("code");
            if ("1".equals(code)) {
                // The raw reply is kept under "GBExam" + uid + paperID, so uid "u1" and paperID
                // "p9" give "GBExamu1p9"; loadPaper is then given the same key right after.
                PaperCache.getInstance().putPref("GBExam" + PageExtra.getUid() + paper.getPaperID(), s);
                PaperCache.getInstance().loadPaper("GBExam" + PageExtra.getUid() + paper.getPaperID());
                // Stored only when the array is present and not empty, so a reply without it keeps
                // whatever was saved before.
                QuestionFetcher.cacheEntrySubjects(object.optJSONArray("entrySubjectList"));
                // 解析到bean里面
                StuPaperDoQuestion bean = new Gson().fromJson(s, StuPaperDoQuestion.class);
                // Questions keep the server's order; no sorting is done for papers.
                List<StuCommonQuestion> questionList = new LinkedList<>();
                for (int i = 0; i < bean.questionList.size(); i++) {
                    StuPaperDoQuestion.Question questionObb = bean.questionList.get(i);
                    // 解析试题编号为questionID的选项
                    StuCommonQuestion questionBean = new StuCommonQuestion();
                    questionBean.parentID = questionObb.parentID;
                    questionBean.questionID = questionObb.questionID;
                    // answer and rightAnswer get the same value, and viewTypeName is taken from
                    // typeTitle on this path.
                    questionBean.answer = questionBean.rightAnswer = questionObb.rightAnswer;
                    questionBean.quesTypeID = questionObb.quesType;
                    questionBean.viewTypeName = questionObb.typeTitle;
                    questionBean.content = questionObb.content;
                    questionBean.analysis = questionObb.analysis;
                    questionBean.quesViewType = questionObb.quesViewType;
                    questionBean.splitScore = questionObb.splitScore;
                    questionBean.score = questionObb.score;
                    questionBean.showSerialNum = questionObb.showSerialNum;
                    List<StuCommonQuestion.QuestionOption> optionList = new ArrayList<>();
                    // Options are nested in each question yet still filtered by questionID, so a
                    // nested option carrying another question's ID is left out.
                    for (int j = 0; j < questionObb.optionList.size(); j++) {
                        StuPaperDoQuestion.Question.QuestionOption option = questionObb.optionList.get(j);
                        if (questionObb.questionID == option.questionID) {
                            // 添加试题编号为 questionID 的选项
                            StuCommonQuestion.QuestionOption questionAnswer = new StuCommonQuestion.QuestionOption();
                            questionAnswer.questionID = option.questionID;
                            questionAnswer.quesOption = option.quesOption;
                            questionAnswer.sequence = option.sequence;
                            questionAnswer.quesValue = option.quesValue;
                            optionList.add(questionAnswer);
                        }
                    }
                    questionBean.questionOptionList = optionList;

                    questionList.add(questionBean);
                }
                // The list is stored before 14 is sent so that the receiver can read it.
                AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(questionList));
                handler.sendEmptyMessage(14);
            } else {
                handler.sendEmptyMessage(12);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(12);
            e.printStackTrace();
        }
    }
}
