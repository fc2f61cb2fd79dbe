/*
 * Handles the server reply for a user's paper record and passes the outcome to
 * QuestionListLayout's messageHandler. For recordType "2" the raw JSON goes to
 * PaperJsonParser.parseExamPaper. For other types, a reply with code "1" has its "paramValue"
 * decoded, and each question, option and user answer is saved through ExamRecordDao; right, wrong
 * and answered ids plus a score are then packed into a Bundle and posted as message 1417 or 1418.
 * Code "101" starts a SessionManager check whose ReloadCallback calls fetchPaper again. The
 * layout's recordType, recordBean, oneDayKey and messageHandler are read directly, so initData
 * must fill them before the request goes out.
 */
package com.obdera.yuanjian.exam.ui;

import android.os.Bundle;
import android.os.Message;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.BitmapUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.parser.PaperJsonParser;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.session.AppPreferences;

import com.android.volley.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bound to one layout and one URL; requestUrl is kept so the session callback can repeat exactly
 * the same request.
 */
class PaperResponseListener implements Response.Listener<String> {
    final QuestionListLayout layout;
    final String requestUrl;

    PaperResponseListener(QuestionListLayout layout, final String requestUrl) {
        this.layout = layout;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(String json) {
        // Loading is hidden first, so it also disappears when parsing fails; every exception below
        // is only printed, and then nothing reaches the handler.
        layout.activity.hideLoading();
        try {
            JSONObject jObject = new JSONObject(json);
            // The type "2" branch does not look at "code" at all; parseExamPaper receives the
            // whole reply.
            if ("2".equals(layout.recordType)) {//随堂考解析

                PaperJsonParser.parseExamPaper(json, layout.messageHandler,
                        layout.recordBean, layout.recordType);
            } else {//点播测试,课程作业解析
                // optString gives "" when "code" is missing, which matches neither "1" nor "101",
                // so such a reply is dropped without any message.
                String code = jObject.optString("code");
                if ("1".equals(code)) {// 请求成功
                    // Marks when this record was last fetched; QuestionListLayout passes this
                    // stored value to DateUtils.isOlderThanDay to choose between the network and
                    // the local database.
                    AppPreferences.getInstance3().setLong(new Date().getTime(), layout.oneDayKey);
                    // rightq and wrongq split the answered questions and partq holds every
                    // answered one; questionids is filled later only when no full paper is found,
                    // and partnames collects distinct view type names.
                    ArrayList<String> rightq = new ArrayList<String>();
                    ArrayList<String> wrongq = new ArrayList<String>();
                    ArrayList<String> partq = new ArrayList<String>();
                    ArrayList<String> questionids = new ArrayList<String>();// 为拼试卷做准备
                    ArrayList<Question2 > questions = new ArrayList<Question2 >();
                    ArrayList<String> partnames = new ArrayList<String>();
                    ArrayList<QuestionResult> questionresults = new ArrayList<QuestionResult>();

                    int score = 0;
                    int a = 0;
                    Question2  question = null;
                    RecordResult userAnswer = null;
                    QuestionResult questionresult = null;
                    JSONObject optJsonObject = null;
                    String temString = jObject.optString("paramValue");
                    // The payload must be decoded before it can be parsed; the decoded text has to
                    // be a JSON object with a "quesList" array.
                    String decodeRequestData = UrlParamEncoder
                            .decodeRequestData(temString);// 解密

                    // getJSONArray on the next statement throws when "quesList" is absent, which
                    // abandons the whole reply before anything is posted.
                    JSONObject j = new JSONObject(decodeRequestData);
                   // 题列表
                    JSONArray quesList = j.getJSONArray("quesList");
                    // 选项
                    JSONArray optionJsonArray = null;
                    JSONObject option = null;
                    QuestionOption qsItem = null;
                    String questioncontent = "";
                    // 图片保存路径
                    String sdrootpath = android.os.Environment
                            .getExternalStorageDirectory().getPath()
                            + File.separator
                            + BaseConfig.getInstance().getConfig()
                            .getProperty("imagepath");
                    // sdrootpath is the external storage root plus the "imagepath" config
                    // property; option images found below are saved under it.
                    if (quesList != null) {
                        // Fields are read with getString and getInt, which throw on a missing key
                        // or a non-numeric value, so one bad question stops the loop; rows saved
                        // for earlier questions are not undone here.
                        while (a < quesList.length()) {
                            question = new Question2();
                            optJsonObject = quesList.getJSONObject(a);
                            question.setAnalysis(optJsonObject
                                    .getString("analysis"));
                            questioncontent = optJsonObject
                                    .getString("content");// content
                            question.setContent(questioncontent);
                            question.setLimitMinute(optJsonObject
                                    .getString("limitMinute"));
                            question.setParentId(optJsonObject
                                    .getString("parentID"));
                            question.setQuesCount(optJsonObject
                                    .getString("quesCount"));
                            question.setQuesRight(optJsonObject
                                    .getString("quesRight"));
                            String quesViewType = optJsonObject
                                    .getString("quesViewType");
                            question.setQuesViewType(quesViewType);
                            question.setQuesTypeId(optJsonObject
                                    .getInt("quesType"));
                            question.setAnswer(optJsonObject
                                    .getString("rightAnswer"));
                            // 问题的分值
                            question.setScore(optJsonObject.getInt("score"));
                            question.setSplitScore(optJsonObject.getInt("splitScore"));
                            String viewTypeName = optJsonObject
                                    .getString("viewTypeName");

                            question.setViewTypeName(viewTypeName);// 设题的题型
                            question.setId(optJsonObject.getString("questionID"));
                            questions.add(question);

                            String reusltToBank;
                            // A user answer counts only when it is neither blank nor the text
                            // "null"; questions without one are still saved with their options but
                            // stay out of every id list and earn no score.
                            if (!StringUtil.isBlank(optJsonObject
                                    .getString("userAnswer"))
                                    && !"null".equals(optJsonObject
                                    .getString("userAnswer"))) {
                                userAnswer = new RecordResult();
                                questionresult = new QuestionResult();
                                userAnswer.setQuestionID(optJsonObject
                                        .getString("questionID"));
                                userAnswer.setUserAnswer(optJsonObject
                                        .getString("userAnswer"));
                                userAnswer.setUserID(PageExtra.getUid());
                                questionresult.setRightAnswer(optJsonObject
                                        .getString("rightAnswer"));
                                questionresult.setUserAnswer(optJsonObject
                                        .getString("userAnswer"));
                                questionresult.setQuestionId(optJsonObject
                                        .getString("questionID"));
                                questionresult.setQuesType(optJsonObject
                                        .getInt("quesType"));
                                questionresult.setScore(optJsonObject
                                        .getInt("score"));
                                questionresult.setSplitScore(
                                        optJsonObject.getInt("splitScore"));
                                // The same record id is stored on the result and passed to
                                // saveRecordResult; it is "" when the layout has no recordBean.
                                reusltToBank = layout.recordBean != null ? layout.recordBean
                                        .getRecordId() : "";
                                questionresult.setRecordId(reusltToBank);
                                // Each record type puts the id into its own field of the record
                                // and into its own argument of saveRecordResult: type "1" the
                                // fourth, type "2" the third, type "3" the second. Any other type
                                // saves no record result but the answer is still counted.
                                switch (layout.recordType) {
                                    case "1":
                                        // 点播测试

                                        userAnswer.setPointTestID(reusltToBank);
                                        ExamRecordDao.saveRecordResult(userAnswer, "",
                                                "", reusltToBank, "");
                                        break;
                                    case "2":
                                        // 随堂考

                                        userAnswer.setPaperScoreID(reusltToBank);
                                        ExamRecordDao.saveRecordResult(userAnswer, "",
                                                reusltToBank, "", "");
                                        break;
                                    case "3":
                                        // 课程作业

                                        userAnswer.setWorkCurveID(reusltToBank);
                                        ExamRecordDao.saveRecordResult(userAnswer,
                                                reusltToBank, "", "", "");
                                        break;
                                }
                                questionresults.add(questionresult);
                                // Every answered question is marked done, whether right or wrong.
                                partq.add(question.getId());
                                // 根据答案的是否相等来判断对错
                                if ((question.getAnswer()).equals(optJsonObject
                                        .getString("userAnswer"))) {
                                    // 添加到正确队列中
                                    questionresult.setIsRight(1);
                                    // Correctness is plain string equality with rightAnswer, so an
                                    // answer "BA" against "AB" counts as wrong. Only a right
                                    // answer adds the question's score; splitScore is stored but
                                    // never added here.
                                    rightq.add(question.getId());
                                    // 如果对了的话，就加分
                                    score = (int) (score + question.getScore());
                                } else {
                                    questionresult.setIsRight(0);
                                    // 如果不对的话，就添加到错误队列中
                                    wrongq.add(question.getId());
                                }
                            }
                            // 单题保存在数据库中
                            ExamRecordDao.saveQuestion(question);
                            // 解析问题的选项
                            optionJsonArray = optJsonObject
                                    .getJSONArray("optionList");
                            // Options are saved one by one; each option's images are written to
                            // local storage before the option row is stored.
                            int i = 0;
                            while (i < optionJsonArray.length()) {
                                qsItem = new QuestionOption();
                                option = optionJsonArray.getJSONObject(i);

                                qsItem.setQuestionId(option
                                        .getString("questionID"));
                                // 对选项进行处理，又可能是图片，又可能是文字，这个时候要区分对待
                                HashMap<String, Object> dataMap = PaperJsonParser
                                        .replaceImageLinks(option
                                                        .getString("quesOption"),
                                                sdrootpath);
                                // The option keeps its original quesOption text; only the image
                                // pairs from dataMap are used.
                                qsItem.setQuesOption(option.getString("quesOption"));
                                // 保存图片为本地
                                HashMap<String, String> map = (HashMap<String, String>) dataMap
                                        .get("map");
                                // dataMap must carry a "map" entry: a missing one makes this loop
                                // throw and the rest of the reply is lost. Each key/value pair
                                // goes to BitmapUtils.saveImage as it stands.
                                for (Map.Entry<String, String> entry : map
                                        .entrySet()) {
                                    BitmapUtils.saveImage(entry.getKey(), entry
                                            .getValue());
                                }

                                qsItem.setSequence(option
                                        .getString("sequence"));
                                qsItem.setQuesValue(option
                                        .getString("quesValue"));
                                // 保存选项
                                ExamRecordDao.saveQuestionOption(qsItem);

                                i++;
                            }
                            a++;
                        }

                    }
                    // 将正确的问题和错误的问题以及做的问题发送到handler
                    Message msg = Message.obtain();
                    // These keys are read back by QuestionListLayout.restoreFromBundle once
                    // message 1417 arrives.
                    Bundle data = new Bundle();
                    data.putStringArrayList("rightQuestionIds", rightq);
                    data.putStringArrayList("errorQuestionIds", wrongq);
                    data.putStringArrayList("doneQuestionIds", partq);
                    data.putString("totalScore", "" + score);
                    data.putStringArrayList("partNames", partnames);
                    data.putSerializable("questions", questions);
                    // Sorting by Question2's own ordering decides the order of partnames and, when
                    // no paper is found, of questionIds.
                    Collections.sort(questions);
                    String paperId = "";
                    // If the record names a paper view that QuestionDb maps to a paper id, that
                    // paper's full question list replaces the answered questions as "questionIds",
                    // and "paperID" is added.
                    if (layout.recordBean != null) {
                        String paperViewId = layout.recordBean.getPaperViewId();
                        if (!StringUtil.isBlank(paperViewId)) {
                            paperId = QuestionDb.getPaperIdByViewId(paperViewId);
                        }

                    }
                    // partnames keeps the first appearance of each view type name in sorted order;
                    // for example, names A, A, B, A give [A, B].
                    for (Question2 q : questions) {

                        if (StringUtil.isBlank(paperId)) {
                            questionids.add(q.getId());
                        }
                        if (partnames.size() == 0) {
                            partnames.add(q.getViewTypeName());
                        } else {
                            if (!partnames.contains(q.getViewTypeName())) {
                                partnames.add(q.getViewTypeName());
                            }
                        }
                    }
                    if (!StringUtil.isBlank(paperId)) {// 有完整试卷，展示完整试卷的结果
                        data.putString("paperID", paperId);
                        questionids = QuestionDb
                                .getPaperQuestionIds(paperId);
                    }
                    data.putStringArrayList("questionIds", questionids);
                    data.putSerializable("questionResults", questionresults);
                    data.putString("recordType", layout.recordType);// 传递类型
                    msg.obj = data;
                    // An empty id list posts 1418, which messageHandler in QuestionListLayout
                    // ignores, so no results are drawn.
                    if (questionids.size() > 0) {
                        msg.what = 1417;
                    } else {
                        msg.what = 1418;
                    }

                    layout.messageHandler.sendMessage(msg);

                } else if ("101".equals(code)) {
                    // Only the success callback of this session check refetches the same URL; a
                    // failure leaves the screen as it is.
                    SessionManager sessionManager = new SessionManager();
                    sessionManager
                            .setCallback(new ReloadCallback(this));
                    sessionManager.execute();
                }
            }
        } catch (Exception e) {
            // Any JSON or database error ends here, after loading was hidden and before anything
            // is posted.
            e.printStackTrace();
        }
    }



}
