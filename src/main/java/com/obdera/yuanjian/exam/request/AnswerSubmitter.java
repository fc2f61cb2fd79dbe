/*
 * Submits an exam or practice request after a session check and writes the server's reply into the
 * local exam database. submit runs SessionManager.check and calls sendSubmit only from its
 * onSuccess callback. sendSubmit sends a Volley request and handles the reply inside one database
 * transaction, routing the JSON by type: types "2" and "5" go to PaperJsonParser together with the
 * Handler. For other types, a reply with code "1" is decoded and its questions, options and user
 * answers are saved. The remaining branches and request errors send the caller's Handler an empty
 * message, 202 or 203.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.BitmapUtils;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.exam.parser.PaperJsonParser;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.session.AppPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerSubmitter {

    /**
     * The Handler is passed along to sendSubmit; if the session check fails, onFailure does
     * nothing, so no request is sent and the Handler gets no message.
     */
    public static void submit(final Context context, final String url, final RecordBean record,
                              final String type, final Handler handler) {
        SessionManager sessionManager = new SessionManager();
        sessionManager.setCallback(new SessionManager.CheckTaskCallback() {
            @Override
            public void onSuccess() {
                sendSubmit(context, url, record, type, handler);
            }

            @Override
            public void onFailure() { }
        });
        sessionManager.check();
    }

    private static void sendSubmit(final Context context, String url, final RecordBean record,
                                   final String type, final Handler handler) {
        // The two-listener StringRequest constructor issues a GET to the given url, and a new
        // request queue is built from the context for each call.
        StringRequest stringRequest=
                new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The finally block marks this transaction successful and ends it on
                            // every path, including after a caught exception, so rows saved before
                            // a failure are kept.
                            ExamDatabase.getInstance().beginTransaction();
                            JSONObject paperObj = new JSONObject(response);
                            // The type is tested before the reply's code, so for types "2" and "5"
                            // the code field is not checked here; the parser gets the raw text or
                            // the parsed object plus the Handler.
                            if ("2".equals(type)) {
                                PaperJsonParser.parseExamPaper(response, handler, record, type);
                            } else if ("5".equals(type)) {
                                // The summary figures go into static fields of ModelApplication
                                // for other code to read; optDouble yields NaN for a missing key.
                                ModelApplication.rightRate = paperObj.optDouble("rightRate");
                                ModelApplication.mainScore = paperObj.optDouble("mainScore");
                                ModelApplication.spendTime = paperObj.optDouble("spendTime");
                                ModelApplication.totalScore = paperObj.optDouble("totalScore");
                                ModelApplication.secondScore = paperObj.optDouble("secondScore");
                                PaperJsonParser.saveExamQuestions(paperObj, handler, record, type);
                            } else if ("1".equals(paperObj.optString("code"))) {
                                // The current time is stored under type plus record id, e.g. type
                                // "1" and record "R7" give the key "1R7", while spendTime below
                                // uses "1_R7", so the two keys stay apart.
                                AppPreferences.getInstance().setLong(new Date().getTime(), type + record.getRecordId());
                                String paramValue = paperObj.optString("paramValue");
                                // paramValue only parses as JSON after decodeRequestData;
                                // getJSONArray throws if "quesList" is absent, which lands in the
                                // catch and sends 202.
                                paramValue = UrlParamEncoder.decodeRequestData(paramValue);
                                JSONObject contents = new JSONObject(paramValue);
                                JSONArray questionArray = contents.getJSONArray("quesList");
                                if (contents.has("spendTime")) {
                                    String spendTime = contents.optString("spendTime");
                                    AppPreferences.getInstance().setString(type + "_"
                                            + record.getRecordId(), spendTime);
                                }
                                if (questionArray != null) {
                                    // For each question, the user's answer record, the question
                                    // row and then its options are saved; a getJSONArray or getInt
                                    // failure on one item stops the loop, and items saved before
                                    // it stay.
                                    for (int i = 0; i < questionArray.length(); i++) {
                                        JSONObject questionObj = questionArray.getJSONObject(i);
                                        JSONArray quesOptions = questionObj.getJSONArray("optionList");
                                        Question2 question = parseQuestion(questionObj);
                                        saveRecord(record, type, questionObj);
                                        ExamRecordDao.saveQuestion(question);
                                        saveOptions(quesOptions);
                                    }
                                }
                                handler.sendEmptyMessage(202);
                            } else if ("4".equals(type)) {
                                handler.sendEmptyMessage(203);
                            } else {
                                handler.sendEmptyMessage(202);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            handler.sendEmptyMessage(202);
                        } finally {
                            ExamDatabase.getInstance().markTransactionSuccessful();
                            ExamDatabase.getInstance().endTransaction();

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error sends 202 without touching the database.
                        handler.sendEmptyMessage(202);
                    }
                });

        // 放入请求队列
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(stringRequest);
    }

    private static void saveOptions(JSONArray quesOptions) throws JSONException {
        // Option images are stored under the external storage root plus the imagepath property
        // from BaseConfig.
        String rootPath =
                Environment.getExternalStorageDirectory().getPath() + File.separator +
                        BaseConfig.getInstance().getProperties().getProperty("imagepath");
        for (int i = 0; i < quesOptions.length(); i++) {
            QuestionOption option = new QuestionOption();
            JSONObject optionJson = quesOptions.getJSONObject(i);
            option.setQuestionId(optionJson.optString("questionID"));
            // replaceImageLinks returns a map whose "map" entry pairs image keys with values, and
            // each pair is handed to BitmapUtils.downloadImage; the option itself stores the
            // unmodified quesOption text.
            HashMap<String, Object> popImageMap = PaperJsonParser.replaceImageLinks(
                    optionJson.optString("quesOption"), rootPath);
            option.setQuesOption(optionJson.optString("quesOption"));
            HashMap<String, String> imageMap = (HashMap<String, String>) popImageMap.get("map");
            for (Map.Entry<String,String> entry : imageMap.entrySet()) {
                BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
            }
            option.setSequence(optionJson.optString("sequence"));
            option.setQuesValue(optionJson.optString("quesValue"));
            ExamRecordDao.saveQuestionOption(option);
        }
    }

    /**
     * Only quesType is read with getInt, so a missing or non-numeric quesType throws, and the
     * whole reply ends in the caller's catch.
     */
    private static Question2 parseQuestion(JSONObject questionObj) throws JSONException {
        Question2 question = new Question2();
        question.setAnalysis(questionObj.optString("analysis"));
        question.setContent(questionObj.optString("content"));
        question.setLimitMinute(questionObj.optString("limitMinute"));
        question.setParentId(questionObj.optString("parentID"));
        question.setQuesCount(questionObj.optString("quesCount"));
        question.setQuesRight(questionObj.optString("quesRight"));
        question.setQuesViewType(questionObj.optString("quesViewType"));
        question.setQuesTypeId(questionObj.getInt("quesType"));
        question.setAnswer(questionObj.optString("rightAnswer"));
        // A missing score reads as "", so Float.valueOf throws and the catch leaves both score and
        // splitScore unset; if only splitScore is missing, score is set and splitScore is not.
        try {
            question.setScore(Float.valueOf(questionObj.optString("score")));
            question.setSplitScore(Float.valueOf(questionObj.optString("splitScore")));

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        question.setViewTypeName(questionObj.optString("viewTypeName"));
        question.setId(questionObj.optString("questionID"));
        return question;
    }

    /**
     * 答案回写
     */
    private static void saveRecord(RecordBean recordId, String type, JSONObject questionObj) {
        RecordResult result = new RecordResult();
        result.setQuestionID(questionObj.optString("questionID"));
        result.setUserAnswer(questionObj.optString("userAnswer"));
        result.setUserScore(questionObj.optString("userScore"));
        result.setAnswerResult(questionObj.optInt("ansResult"));
        result.setUserID(PageExtra.getUid());
        // With a null record the id stays "" and the result is still saved under that empty id.
        String id = "";

        if (recordId != null) {
            id = recordId.getRecordId();
        }
        // The type picks both the id field set on the result and which of the four id slots of
        // saveRecordResult gets the id: "3" the first, "2" the second, "1" the third, "4" the
        // fourth. Any other type builds the result but saves nothing.
        switch (type) {
            case "1":
                result.setPointTestID(id);
                ExamRecordDao
                        .saveRecordResult(result, "", "", id, "");
                break;
            case "2":
                result.setPaperScoreID(id);
                ExamRecordDao
                        .saveRecordResult(result, "", id, "", "");
                break;
            case "3":
                result.setWorkCurveID(id);
                ExamRecordDao
                        .saveRecordResult(result, id, "", "", "");

                break;
            case "4":
                result.setSceneTeachUserID(id);
                ExamRecordDao
                        .saveRecordResult(result, "", "", "", id);
                break;
            default:
                break;
        }


    }
}
