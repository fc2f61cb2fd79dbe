/*
 * Groups homework items into parts and fetches three kinds of question sets: mistake questions,
 * questions inside a video course paper, and an offline question list. The mistake and video
 * fetches convert their reply into StuCommonQuestion objects, store the list under
 * QuestionCacheKeys.listCacheKey, and only then signal the handler, with 933 for mistakes and 14
 * for video papers; failures send 12. The offline fetch leaves success handling to
 * CollectSyncRequest. cacheEntrySubjects, shared with PaperQuestionLoader, saves an
 * entrySubjectList array when one is present.
 */
package com.obdera.yuanjian.question.cache;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.question.bean.StuMistakeBean;
import com.obdera.yuanjian.question.bean.StuVideoDoQuestion;
import com.obdera.yuanjian.exam.api.ExamStoreApi;
import com.obdera.yuanjian.collect.request.CollectSyncRequest;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFetcher {

    /**
     * 按顺序排列，并获得分组信息
     *
     * @param items
     * @return
     */
    public static QuestionPart[] sortAndGroup(HashMap<String, QuestionArray> items, HashMap<String, Question2> questionMap) {

        // HashMap iteration order carries no meaning, so values are copied out and ordered by the
        // sort below; a null map gives an empty list and an empty array.
        ArrayList<QuestionArray> itemList = new ArrayList<QuestionArray>();

        if (items != null && items.entrySet() != null) {
            for (Map.Entry<String, QuestionArray> entry : items.entrySet()) {
                itemList.add(entry.getValue());
            }
        }

        // Ascending by partIndex; Collections.sort is stable, so items with equal partIndex keep
        // their map iteration order.
        Collections.sort(itemList, new Comparator<QuestionArray>() {

            @Override
            public int compare(QuestionArray o1, QuestionArray o2) {
                return o1.getPartIndex() - o2.getPartIndex();
            }
        });

        // groupHomeworkItems opens a new group whenever partIndex changes from the previous item,
        // so it relies on this sort to put each part's items together.
        return groupHomeworkItems(itemList, questionMap);

    }

    /**
     * 获得作业的分组信息
     *
     * @param items
     * @return
     */
    public static QuestionPart[] groupHomeworkItems(
            ArrayList<QuestionArray> items, HashMap<String, Question2> questionMap) {
        // One QuestionPart per run of equal partIndex values. Input partIndex 1, 1, 2 gives two
        // groups: the first item opens part 1 with count 1, the second raises it to 2, the third
        // opens part 2 with count 1. Unsorted input such as 1, 2, 1 gives three groups.
        ArrayList<QuestionPart> groups = new ArrayList<QuestionPart>();

        // -1 marks that no group is open yet, so the first item always opens one, as long as its
        // partIndex is not -1; a first item with -1 would reach groups.get(-1) and throw.
        int currentPartIndex = -1;
        QuestionPart currentGroup = null;
        int currentGroupIndex = -1;
        int currentItemIndex = 0;

        for (QuestionArray item : items) {
            int partIndex = item.getPartIndex();
            if (partIndex != currentPartIndex) {
                currentItemIndex = 0;
                // A group's score is the score of its first item's question, looked up in
                // QuestionCache; it stays 0 when the lookup gives null.
                Question2 question = QuestionCache.findQuestion(item.getQuestionId());
                float questionScore = 0f;
                if (question != null) {
                    questionScore = question.getScore();
                }
                currentGroup = new QuestionPart();
                currentGroup.setName(item.getPartName());
                currentGroup.setScore(questionScore);
                currentGroup.setQuestionCount(currentItemIndex + 1);
                groups.add(currentGroup);
                currentPartIndex = partIndex;
                currentGroupIndex++;
            } else {
                currentGroup = groups.get(currentGroupIndex);
                // currentItemIndex counts items already placed in this group, so adding one gives
                // the running count.
                currentGroup.setQuestionCount(currentItemIndex + 1);
            }
            currentItemIndex++;

        }
        return groups.toArray(new QuestionPart[groups.size()]);

    }


    /**
     * 获取错题数据
     *
     * @param context
     * @param courseID
     * @param startRow
     * @param points
     * @param chapters
     * @param handler
     */
    public static void fetchMistakeQuestions(final Context context, String courseID,
                                             String startRow, String points, String chapters, final Handler handler) {
        // With a null context the method returns at once and the handler receives no message.
        if (context == null)
            return;

        Map<String, String> paramPublic = new HashMap<>();
        paramPublic.put("courseID", courseID);
        paramPublic.put("startRow", startRow);
        paramPublic.put("pointID", points);
        paramPublic.put("chapterID", chapters);
        String personalKey = HttpManager.personalKey;
        String token = HttpManager.token;
        // pkey is the MD5 hex of uid, courseID, startRow, HttpManager.personalKey and
        // HttpManager.token in that order; pointID and chapterID are sent but not hashed.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseID + startRow + personalKey + token);
        paramPublic.put("pkey", pkey);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                handler.sendEmptyMessage(12);
            }

            @Override
            public void onSuccess(String jsonObj) {
                super.onSuccess(jsonObj);

                try {
                    JSONObject object = new JSONObject(jsonObj);
                    // getString throws when code is absent, which the catch below turns into 12.
                    if (object.getString("code").equals("1")) {
                        String params = object.getString("paramValue");
                        // The question data is encoded in paramValue; the decoded text is read
                        // both as a JSONObject and by Gson.
                        String decoded = UrlParamEncoder.decodeRequestData(params);
                        JSONObject object2 = new JSONObject(decoded);
                        // entrySubjectList is read from the decoded payload, not from the outer
                        // reply.
                        cacheEntrySubjects(object2.optJSONArray("entrySubjectList"));
                        StuMistakeBean bean = new Gson().fromJson(decoded, StuMistakeBean.class);
                        List<StuCommonQuestion> questionList = new LinkedList<>();
                        // 拿到试题的列表
                        List<StuMistakeBean.ErrorQurs> errorQursList = bean.errorQursList;
                        // Sorted in place by relOrder ascending; relOrder also becomes
                        // showSerialNum below, so the numbering follows this order.
                        Collections.sort(errorQursList, new Comparator<StuMistakeBean.ErrorQurs>() {
                            @Override
                            public int compare(StuMistakeBean.ErrorQurs o1, StuMistakeBean.ErrorQurs o2) {
                                return o1.relOrder - o2.relOrder;
                            }
                        });
                        for (int i = 0; i < errorQursList.size(); i++) {
                            StuMistakeBean.ErrorQurs questionObb = errorQursList.get(i);
                            // 解析试题编号为questionID的选项
                            StuCommonQuestion questionBean = new StuCommonQuestion();
                            questionBean.parentID = questionObb.parentID;
                            questionBean.locationDesc = questionObb.locationDesc;
                            questionBean.questionID = questionObb.questionID;
                            questionBean.rightAnswer = questionObb.rightAnswer;
                            // Concatenating with "" turns quesRight into its string form, such as
                            // 1 into "1".
                            questionBean.quesRight = "" + questionObb.quesRight;
                            questionBean.answer = questionObb.rightAnswer;
                            questionBean.quesTypeID = questionObb.quesType;
                            questionBean.viewTypeName = questionObb.viewTypeName;
                            questionBean.content = questionObb.content;
                            questionBean.analysis = questionObb.analysis;
                            questionBean.quesViewType = questionObb.quesViewType;
                            questionBean.splitScore = questionObb.splitScore;
                            questionBean.score = questionObb.score;
                            questionBean.showSerialNum = questionObb.relOrder;
                            List<StuCommonQuestion.QuestionOption> optionList = new ArrayList<>();
                            // Options come nested per question and are kept in list order with no
                            // questionID check.
                            for (int j = 0; j < questionObb.optionList.size(); j++) {
                                StuMistakeBean.ErrorQurs.Option option = questionObb.optionList.get(j);
                                // 添加试题编号为 questionID 的选项
                                StuCommonQuestion.QuestionOption questionAnswer = new StuCommonQuestion.QuestionOption();
                                questionAnswer.questionID = option.questionID;
                                questionAnswer.quesOption = option.quesOption;
                                questionAnswer.sequence = option.sequence;
                                questionAnswer.quesValue = option.quesValue;
                                optionList.add(questionAnswer);
                            }
                            questionBean.questionOptionList = optionList;
                            questionList.add(questionBean);
                        }
                        // The list is stored before 933 is sent so that the receiver can read it.
                        AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(questionList));
                        handler.sendEmptyMessage(933);
                    } else {
                        handler.sendEmptyMessage(12);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(12);
                    e.printStackTrace();
                }

            }
        };
        // Sent through HttpManager, which calls onSuccess or onError on the callback above.
        HttpManager.getInstance().getWithParams(ApiPaths.userErrorQuestionGBPath, paramPublic, callback);

    }

    /**
     * 拉取视频课程中穿插的习题的数据
     *
     * @param context
     * @param handler
     * @param paper
     */
    public static void fetchVideoPaperQuestions(final Context context,
                                                final Handler handler, final Paper paper) {
        Map<String, String> param = new HashMap<>();
        String platFormSource = "1";  // 平台来源
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // time is today's date as yyyy-MM-dd in the device's default time zone, unlike the
        // DateUtils format used in PaperQuestionLoader.
        String time = format.format(new Date());
        String key = BaseConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        // pkey is the MD5 hex of paperViewID, platform source "1", time, the PERSONAL_KEY3
        // property and the stored token, joined in that order.
        String pkey = Md5Util.md5HexUtf8(paper.getPaperViewID()
                + platFormSource + time + key + AppPreferences.getInstance3().getToken());

        param.put("pkey", pkey);
        param.put("time", time);
        param.put("paperViewID", paper.getPaperViewID());
        param.put("userID", PageExtra.getUid());
        param.put("classID", PageExtra.getClassId());
        param.put("courseID", paper.getCourseID());
        param.put("platformSource", platFormSource);
        // A new random long on each call, so two otherwise identical requests get different URLs.
        param.put("random", String.valueOf(new Random().nextLong()));
        param.put("ltime", AppPreferences.getInstance3().getLongTime());
        // Uses the interface property without the _NEW suffix, unlike PaperQuestionLoader.
        String url = StringUtil.buildUrlWithParams(
                BaseConfig.getInstance().getProperties().getProperty("examapi")
                        + BaseConfig
                        .getInstance()
                        .getProperties()
                        .getProperty(
                                "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
                param);

        StringRequest request = new StringRequest(
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String s) {

                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.optString("code");
                            if ("1".equals(code)) {
                                // The reply is cached under the bare paperID only when code is
                                // "1", which is unlike the "GBExam" key used for papers.
                                PaperCache.getInstance().putPref(paper.getPaperID(), s);
                                PaperCache.getInstance().loadPaper(paper.getPaperID());
                                cacheEntrySubjects(object.optJSONArray("entrySubjectList"));
                                // 解析到bean里面
                                StuVideoDoQuestion bean = new Gson().fromJson(s, StuVideoDoQuestion.class);
                                List<StuCommonQuestion> questionList = new LinkedList<>();
                                // Options come as one flat list for the paper, so each question
                                // scans all of them and keeps only those whose questionID matches,
                                // in list order.
                                for (int i = 0; i < bean.questionInfoList.size(); i++) {
                                    StuVideoDoQuestion.Question questionObb = bean.questionInfoList.get(i);
                                    // 解析试题编号为questionID的选项
                                    StuCommonQuestion questionBean = new StuCommonQuestion();
                                    questionBean.parentID = questionObb.parentID;
                                    questionBean.questionID = questionObb.questionID;
                                    questionBean.answer = questionObb.answer;
                                    questionBean.quesTypeID = questionObb.quesTypeID;
                                    questionBean.viewTypeName = questionObb.viewTypeName;
                                    questionBean.content = questionObb.content;
                                    questionBean.analysis = questionObb.analysis;
                                    questionBean.quesViewType = questionObb.quesViewType;
                                    questionBean.splitScore = questionObb.splitScore;
                                    questionBean.score = questionObb.score;
                                    List<StuCommonQuestion.QuestionOption> optionList = new ArrayList<>();
                                    for (int j = 0; j < bean.questionOptionList.size(); j++) {
                                        StuVideoDoQuestion.QuestionOption option = bean.questionOptionList.get(j);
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
                                // The list is stored before 14 is sent so that the receiver can
                                // read it.
                                AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey, CommonUtil.debugString(questionList));
                                handler.sendEmptyMessage(14);
                            } else {
                                handler.sendEmptyMessage(12);
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(12);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A toast is shown before 12 is sent; Volley calls this on the main
                        // thread.
                        ToastUtil.showToast(context, "出现一个未知错误，请重试下");
                        handler.sendEmptyMessage(12);
                    }
                });

        // 发起网络请求
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * 请求试题解析
     *
     * @param context
     * @param courseID
     * @param startRow
     * @param chapters
     * @param points
     */
    public static void fetchOfflineQuestions(Context context, String courseID, String startRow, String chapters, String points, final Handler handler) {
        // With a null context the method returns at once and sends nothing.
        if (context == null) {
            return;
        }
        ExamStoreApi api = new ExamStoreApi(context);
        // The URL is built by ExamStoreApi from course, start row, chapters and points, in that
        // argument order.
        String url = api.buildQuestionUrl(courseID, startRow, chapters, points);
        // CollectSyncRequest is given the handler along with the URL; the only message this method
        // sends itself is 12, on a network error.
        CollectSyncRequest syncRequest = new CollectSyncRequest(handler, context, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(12);
            }
        });
        Volley.newRequestQueue(context).add(syncRequest);
    }

    /**
     * 缓存分禄解析
     *
     * @param array
     */
    public static void cacheEntrySubjects(JSONArray array) {
        // A null or empty array writes nothing, so the value saved by an earlier load stays in
        // place.
        if (array != null && array.length() > 0) {
            AppPreferences.getInstance3().setFenluQuesInfo(array.toString());
        }
    }
}
