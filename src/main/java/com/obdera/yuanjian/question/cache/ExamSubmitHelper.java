/*
 * Turns a student's answers into scored records, posts them to the exam and course services, and
 * reports the outcome through a broadcast. Each public entry point takes a map from question id to
 * UserAnswer, looks up each question in QuestionCache and builds QuestionResult objects whose
 * fields are reused as carriers: answer holds the question id, analysis the user's answer,
 * userAnswer the right answer, questionId the earned score, and partIndex marks wrong (0), right
 * (1) or subjective (2). Those results become JSON strings, form maps or
 * RecordResult/RecordQuestion lists, are sent as Volley POST requests signed with an MD5 pkey, and
 * wrong objective answers are uploaded separately through ExamRequestBuilder. Several flows run a
 * SessionManager check first and build the request only in its success callback. Outcomes are
 * reported as ACTION_SUBMIT_SUCCESS broadcasts whose boolean "result" extra, not the action, tells
 * success from failure.
 */
package com.obdera.yuanjian.question.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.entity.RecordQuestion;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.newexam.data.entity.ExamResultBean;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.request.PaperScoreSubmitter;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.taskutil.PrepareIdStore;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.websocket.WebSocketUtils;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC 刷题 提交试卷 工具类
 */

public class ExamSubmitHelper {

    /**
     * 小测 提交试卷
     *
     * @param checkAnswerMap
     * @param paperInfo
     */
    public static void submitExam(final Context context, final HashMap<String, UserAnswer> checkAnswerMap, final ExamResultBean paperInfo, final String prepareId, final String lessonId, final String cwId, final String classUnit) {
        // Scoring happens once, before the session check, so both callbacks share the same
        // results; questions missing from QuestionCache are already dropped here.
        final ArrayList<QuestionResult> recordContents = buildCheckedQuestionResults(checkAnswerMap);
        final ArrayList<RecordResult> recordResults = toRecordResults(recordContents);
        // The save runs only in onSuccess; if the session check fails, nothing is sent and
        // listeners just get a false result.
        SessionManager mgr = new SessionManager();
        mgr.setSessionListener(new SessionManager.CheckTaskCallback() {
            @Override
            public void onSuccess() {
                // Returns null when no result has a known question type, and saveAnswers then
                // broadcasts failure instead of posting.
                String answers = toAnswersJsonWithTime(recordContents, paperInfo.getSpendTimeSecond());

                // The classUnit value picks between the scene-question and daily-task parameter
                // sets inside saveAnswers; an empty value means the scene form.
                saveAnswers(context, answers, recordResults, prepareId, lessonId,classUnit);
                // Wrong answers from this flow are uploaded with location code "3", and this runs
                // right after the save is queued, without waiting for its response.
                uploadErrorQuestions(context, recordContents, cwId, "3");
            }

            @Override
            public void onFailure() {
                broadcastSubmitResult(false);
            }
        });
        mgr.execute();

    }

    /**
     * 纸质试卷 提交
     *
     * @param paper
     * @param useTime
     * @param score
     * @param classIds
     */
    private static void submitPaperRecord(Paper paper, int useTime, int score, ArrayList<String> classIds,
                                          ArrayList<RecordResult> recordResults, ArrayList<RecordQuestion> recordQuestions, String classUnit) {
        // The paperScores payload is a list holding exactly one object for this paper;
        // submitPaperScore joins it into a string for both the pkey and the form field.
        ArrayList<JSONObject> scoresList = new ArrayList();
        // Stays null if a JSONException is thrown before buildQuestionArray returns, which the
        // check below treats the same as an empty question list.
        JSONArray questionArray = null;
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("paperViewID", paper.getPaperViewID());
            object.put("spendTime", useTime);
            object.put("paperID", paper.getPaperID());
            object.put("CwID", paper.getCwID());
            questionArray = PaperScoreSubmitter.buildQuestionArray(recordQuestions);
            object.put("question", questionArray);
            scoresList.add(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty or missing question array is reported as a failed submit straight away, so no
        // request reaches the score interface.
        if (questionArray == null || questionArray.length() == 0) { //提交数据为空
            broadcastSubmitResult(false);
        } else
            submitPaperScore(scoresList, recordResults, score, paper, useTime, classUnit, classIds);
    }

    /**
     * Form-based variant of the paper submission: instead of one JSON object it builds a flat
     * string map, with the per-question details serialized into the quesInfos field, and hands it
     * to submitPaperScoreWithMap, which adds the user, time and signature fields.
     */
    private static void submitPaperRecordForm(Paper paper, int useTime, int score, ArrayList<String> classIds,
                                              ArrayList<RecordResult> recordResults, ArrayList<RecordQuestion> recordQuestions, String classUnit) {
        HashMap<String,String>map = new HashMap<>();
        map.put("paperID",paper.getPaperID());
        map.put("spendTime",useTime+"");
        map.put("paperID",paper.getPaperID());
        map.put("cwID",paper.getCwID());
        map.put("examStartTime",paper.getStartTime());

        // Spreads the total time evenly with integer division, for example 125 seconds over 4
        // questions gives 31 per question; an empty list yields 0 so the division never runs with
        // a zero divisor.
        int avg = recordQuestions.isEmpty() ? 0 : useTime/recordQuestions.size();
        JSONArray jsonArray = new JSONArray();
        try {
            for(RecordQuestion recordQuestion : recordQuestions){

                // The type is stored as a string, so Integer.valueOf parses it; a non-numeric
                // value throws, the catch below ends the loop, and only the questions added before
                // it are sent.
                if(QuestionTypes.isKnownQuestionType(Integer.valueOf(recordQuestion.getQuesType()))) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("questionID", recordQuestion.getQuestionID());
                    jsonObject.put("userAnswer", recordQuestion.getUserAnswer());
                    jsonObject.put("score", recordQuestion.getScore());
                    jsonObject.put("splitScore", recordQuestion.getSplitScore());
                    jsonObject.put("parentID", recordQuestion.getParentID());
                    jsonObject.put("quesType", recordQuestion.getQuesType());
                    jsonObject.put("quesViewType", recordQuestion.getQuesViewType());
                    jsonObject.put("rightAnswer", recordQuestion.getRightAnswer());
                    jsonObject.put("quesTime", avg+"");
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialized even when empty, so quesInfos is "[]" when no question has a known type;
        // unlike submitPaperRecord, this path does not stop on an empty list.
        map.put("quesInfos",jsonArray.toString());


        // The map is passed on and filled further; its field names, such as cwID and
        // examStartTime, differ from the JSON keys used by submitPaperRecord.
        submitPaperScoreWithMap(map, recordResults, score, paper, useTime, classUnit, classIds);
    }


    /**
     * 纸质试卷 提交
     *
     * @param classIds
     * @param allAnswersMap
     * @param paper
     */
    public static void submitPaperAnswers(final Context context, ArrayList<String> classIds,
                                          HashMap<String, UserAnswer> allAnswersMap, Paper paper, ExamResultBean examResultBean,
                                          String classUnit) {
        // Uses the full-scoring builder, which compares objective answers directly against the
        // stored answer and falls back to QuestionDb.calculateScore for partial credit.
        ArrayList<QuestionResult> questionResults = buildQuestionResults(allAnswersMap);
        ArrayList<RecordResult> recordResults = toRecordResults(questionResults);
        ArrayList<RecordQuestion> recordQuestions = toRecordQuestions(questionResults);
        String location;
        // A paper whose use value is "6" reports its wrong answers with location "4"; any other
        // value, including null, uses "5".
        if ("6".equals(paper.getPaperUse())) {
            location = "4";
        } else {
            location = "5";
        }
        // Errors are uploaded before the score is submitted, and the two requests are independent,
        // so a failed score submit does not undo the error upload.
        uploadErrorQuestions(context, questionResults, paper.getCwID(),location);

        // The exam score is cast to int, so a fractional score such as 87.5 is sent as 87.
        submitPaperRecord(paper, examResultBean.getSpendTimeSecond(), (int) examResultBean.getExamScore(), classIds, recordResults, recordQuestions, classUnit);


    }

    /**
     * 纸质试卷 提交（表单参数）
     *
     * @param classIds
     * @param allAnswersMap
     * @param paper
     */
    public static void submitPaperAnswersForm(final Context context, ArrayList<String> classIds,
                                              HashMap<String, UserAnswer> allAnswersMap, Paper paper, ExamResultBean examResultBean,
                                              String classUnit) {
        // Builds the same three collections as submitPaperAnswers; only the way they are sent
        // differs.
        ArrayList<QuestionResult> questionResults = buildQuestionResults(allAnswersMap);
        ArrayList<RecordResult> recordResults = toRecordResults(questionResults);
        ArrayList<RecordQuestion> recordQuestions = toRecordQuestions(questionResults);

        // Here the score is submitted before the wrong answers are uploaded, and the location code
        // is always "5" regardless of the paper's use.
        submitPaperRecordForm(paper, examResultBean.getSpendTimeSecond(), (int) examResultBean.getExamScore(), classIds, recordResults, recordQuestions, classUnit);
        uploadErrorQuestions(context, questionResults, paper.getCwID(), "5");

    }

    /**
     * 随堂考 提交
     *
     * @param context
     * @param testInfo
     * @param checkAnswerMap
     */
    private static void submitPointTestAnswers(final Context context, final PointTestInfo testInfo,
                                               final HashMap<String, UserAnswer> checkAnswerMap, final String cwId) {
        // Only questions found in QuestionCache with a non-null answer reach the results; the rest
        // are logged and skipped.
        ArrayList<QuestionResult> recordContents = buildCheckedQuestionResults(checkAnswerMap);
        // May be null when no question has a known type, and savePointTestResult then treats the
        // submit as done without sending anything.
        String quesInfo = toQuestionsJson(recordContents);
        // This point test path signs its request with the user token from PageExtra rather than
        // the secret key from AppPreferences.
        savePointTestResult(context, testInfo, quesInfo);
        // Wrong answers from point tests are uploaded with location code "1".
        uploadErrorQuestions(context, recordContents, cwId, "1");
    }

    /**
     * 随堂考 提交
     *
     * @param context
     * @param testInfo
     * @param checkAnswerMap
     */
    public static void submitPointTestWithDialog(final Context context, final PointTestInfo testInfo,
                                                 final HashMap<String, UserAnswer> checkAnswerMap, final String cwId) {
        // Callers reach the point test submit only through this session check; on failure the
        // answers are neither saved nor uploaded.
        SessionManager mgr = new SessionManager();
        mgr.setSessionListener(new SessionManager.CheckTaskCallback() {
            @Override
            public void onSuccess() {
                // Runs with the application context instead of the caller's context, so the
                // network check and version lookup inside do not depend on the caller staying
                // alive.
                submitPointTestAnswers(ModelApplication.getInstance().getApplicationContext(), testInfo, checkAnswerMap, cwId);
            }

            @Override
            public void onFailure() {
                broadcastSubmitResult(false);
            }
        });
        mgr.execute();

    }

    /**
     * 随堂考 所有题目 json格式
     */
    public static String toQuestionsJson(ArrayList<QuestionResult> recordContents) {
        // Returns a JSON string of the form {"questions":[...]} holding only results whose type is
        // known, or null when none qualify, so callers can tell "nothing to send" from an empty
        // payload.
        JSONObject questionsJson = new JSONObject();
        JSONArray questionJsonArray = new JSONArray();
        try {
            for (QuestionResult result : recordContents) {
                // The type filter uses questionIndex, which holds the question type id set by the
                // result builders.
                if (QuestionTypes.isKnownQuestionType(result.getQuestionIndex())) {
                    JSONObject questionJson = new JSONObject();
                    // Keys are filled from the reused QuestionResult fields: answer carries the
                    // question id, analysis the user's answer and userAnswer the right answer.
                    questionJson.put("questionID", result.getAnswer());
                    questionJson.put("userAnswer", result.getAnalysis());
                    questionJson.put("rightAnswer", result.getUserAnswer());
                    //primary the getQuestionId() method is userScore
                    questionJson.put("userScore", result.getQuestionId());
                    questionJson.put("score", result.getScore());
                    questionJson.put("splitScore", result.getSplitScore());
                    questionJson.put("quesType", result.getQuestionIndex());
                    questionJsonArray.put(questionJson);
                }
            }
            // Returning null here, before the array is attached, is what makes savePointTestResult
            // skip the request and report success.
            if (questionJsonArray.length() == 0) return null;
            questionsJson.put("questions", questionJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a JSONException is thrown partway, the caught exception leaves the object without a
        // questions array and "{}" is returned rather than null.
        return questionsJson.toString();
    }

    /****
     * 将用户所有和答案进行比较
     */
    private static ArrayList<QuestionResult> buildQuestionResults(HashMap<String, UserAnswer> allAnswerMap) {
        // Scores every answered question in the map; the list follows HashMap iteration order, not
        // the order in which questions were answered.
        ArrayList<QuestionResult> recordContents = new ArrayList<QuestionResult>();
        for (Map.Entry<String, UserAnswer> entry : allAnswerMap.entrySet()) {
            String mapKey = entry.getKey();
            UserAnswer userAnswer = entry.getValue();
            // Null answers are skipped, so unanswered questions produce no entry and are not
            // counted as wrong.
            if (userAnswer == null) continue;

            // Questions absent from QuestionCache are logged and skipped, so they are neither
            // submitted nor uploaded as errors.
            Question2 question = QuestionCache.findQuestion(mapKey);
            if (question == null) {
                Logger2.logDebug("SubmitExamUtil.getAllQuesResult", "question is null..., quesId = " + mapKey);
                continue;
            }
            QuestionResult content = null;
            // Subjective answers are not graded here: partIndex 2 keeps them out of the
            // wrong-answer upload, and the score the user entered is stored as the earned score.
            if (userAnswer.isSubjective()) {
                // 主观题相关设置
                content = new QuestionResult();
                content.setPartIndex(2);
                content.setQuestionId(userAnswer.getUserScore() + "");
                if (question != null) {
                    content.setScore(question.getScore());
                    content.setSplitScore(question.getSplitScore());
                }
            } else {
                // 客观题相关计算
                content = new QuestionResult();
                content.setScore(question.getScore());
                content.setSplitScore(question.getSplitScore());

                // A blank stored answer is replaced by "", so an objective question with no key
                // counts as right only when the user's answer is also exactly "".
                String standardAnswer = question.getAnswer();
                if (TextUtils.isEmpty(standardAnswer)) {
                    standardAnswer = "";
                }
                // 计算
                if (standardAnswer.equals(userAnswer.getUserAnswer())) {
                    // 正确
                    content.setPartIndex(1);
                    // An exact string match earns the full score, for example a 5-point question
                    // stores "5"; anything else goes to QuestionDb.calculateScore for a partial
                    // score, which is cast to int so 2.5 becomes 2.
                    content.setQuestionId(question.getScore() + "");
                } else {
                    // 错误
                    content.setPartIndex(0);
                    // 试题分
                    int score = (int) QuestionDb.calculateScore(question.getQuesTypeId(), question.getAnswer(), userAnswer.getUserAnswer(), question.getScore(), question.getSplitScore());
                    content.setQuestionId(score + "");
                }
            }
            // 试题id
            content.setAnswer(mapKey);
            // 答案解析用户答案
            content.setAnalysis(userAnswer.getUserAnswer());
            // Entries whose question is not in QuestionCache are skipped above, so every entry
            // here gets its parent id, view type, right answer and type id.
            if (question != null) {
                // 材料题id
                content.setRemark(question.getParentId());
                // part名”
                content.setPartName(question.getQuesViewType());
                // 正确答案
                content.setUserAnswer(question.getAnswer());
                // 试题类型id
                content.setQuestionIndex(question.getQuesTypeId());
            }
            // Each kept entry adds exactly one result, so the output size equals the number of map
            // entries with a non-null answer and a cached question.
            recordContents.add(content);
        }

        return recordContents;
    }


    /**
     * 保存用户所有和答案进行比较
     */
    private static ArrayList<QuestionResult> buildCheckedQuestionResults(HashMap<String, UserAnswer> checkedSubmitAnswers) {
        // Same mapping as buildQuestionResults, except that objective grading is delegated to
        // QuestionDb.buildQuestionResult, which supplies partIndex and the earned score.
        ArrayList<QuestionResult> recordContents = new ArrayList<QuestionResult>();
        // Declared outside the loop but reassigned on every pass before use, so no entry reuses
        // another's object.
        QuestionResult content = null;
        for (Map.Entry<String, UserAnswer> entry : checkedSubmitAnswers.entrySet()) {
            String mapKey = entry.getKey();
            UserAnswer userAnswer = entry.getValue();
            if (userAnswer == null) continue;
            Question2 question = QuestionCache.findQuestion(mapKey);
            if (question == null) {
                // 避免question为null导致crash
                Logger2.logDebug("SubmitExamUtil.getAllQuesResult", "question is null..., quesId = " + mapKey);
                continue;
            }
            // Subjective answers get partIndex 2 and the user's own score, so uploadErrorQuestions
            // never treats them as wrong.
            if (userAnswer.isSubjective()) {
                // 主观题相关设置
                content = new QuestionResult();
                content.setPartIndex(2);
                content.setQuestionId(userAnswer.getUserScore() + "");
            } else {
                // 客观题相关计算
                content = QuestionDb.buildQuestionResult(userAnswer.getUserAnswer(), question);
            }
            // Score, split score and the carrier fields below are set after either branch,
            // overwriting any value the QuestionDb builder put there.
            content.setScore(question.getScore());
            content.setSplitScore(question.getSplitScore());
            // 试题id
            content.setAnswer(mapKey);
            // 答案解析用户答案
            content.setAnalysis(userAnswer.getUserAnswer());
            // 材料题id
            content.setRemark(question.getParentId());
            // part名”
            content.setPartName(question.getQuesViewType());
            // 正确答案
            content.setUserAnswer(question.getAnswer());
            // 试题类型id
            content.setQuestionIndex(question.getQuesTypeId());
            // Questions not in QuestionCache and null answers never reach this add, so all results
            // here carry full question data.
            recordContents.add(content);
        }

        return recordContents;
    }


    /**
     * 纸质卷 答案提交实体类集合
     */
    private static ArrayList<RecordQuestion> toRecordQuestions(
            ArrayList<QuestionResult> answersToRecord) {
        // Copies each QuestionResult into a RecordQuestion for the paper payload, turning numeric
        // fields into strings and mapping remark to parentID and partName to quesViewType.
        ArrayList<RecordQuestion> questions = new ArrayList<RecordQuestion>();
        for (int i = 0; i < answersToRecord.size(); i++) {
            QuestionResult content = answersToRecord.get(i);
            RecordQuestion quesion = new RecordQuestion();
            quesion.setParentID(content.getRemark());
            quesion.setQuestionID(content.getAnswer());
            // The type id becomes a string here and is parsed back with Integer.valueOf in
            // submitPaperRecordForm.
            quesion.setQuesType(content.getQuestionIndex() + "");
            quesion.setQuesViewType(content.getPartName());
            quesion.setRightAnswer(content.getUserAnswer());
            quesion.setScore(content.getScore() + "");
            quesion.setSplitScore(content.getSplitScore() + "");
            quesion.setUserAnswer(content.getAnalysis());
            questions.add(quesion);
        }
        return questions;
    }


    /***
     * 将实体转换
     */
    private static ArrayList<RecordResult> toRecordResults(ArrayList<QuestionResult> answersToRecord) {
        // One RecordResult per QuestionResult, in the same order, all stamped with the current
        // user id.
        ArrayList<RecordResult> items = new ArrayList<RecordResult>();
        for (QuestionResult content : answersToRecord) {
            RecordResult item = new RecordResult();
            item.setQuestionID(content.getAnswer());
            item.setUserAnswer(content.getAnalysis());
            // The user's score comes from the questionId field, which the builders fill with the
            // earned score.
            item.setUserScore(content.getQuestionId());
            item.setUserID(PageExtra.getUid());
            items.add(item);
        }
        return items;

    }

    /**
     * 所有题目 json格式
     */
    private static String toAnswersJson(ArrayList<QuestionResult> answersToRecord) {
        // Produces {"answers":[...]} for homework; unlike toQuestionsJson it keeps an empty array
        // instead of returning null, so an empty selection still yields a non-blank string.
        JSONObject answersJson = new JSONObject();
        JSONArray answersJsonArray = new JSONArray();
        try {
            for (QuestionResult content : answersToRecord) {
                // Results whose type id is not recognised by QuestionTypes are left out of the
                // payload.
                if (QuestionTypes.isKnownQuestionType(content.getQuestionIndex())) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("questionID", content.getAnswer());
                    answerJson.put("userAnswer", content.getAnalysis());
                    answerJson.put("rightAnswer", content.getUserAnswer());
                    // The "score" key carries the earned score from questionId, not the question's
                    // full score.
                    answerJson.put("score", content.getQuestionId());
                    answerJson.put("splitScore", content.getSplitScore());
                    answerJson.put("quesType", content.getQuestionIndex());
                    answersJsonArray.put(answerJson);
                }
            }
            // On a JSONException before this line the caught exception leaves "{}" as the returned
            // string.
            answersJson.put("answers", answersJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answersJson.toString();
    }

    /**
     * 所有题目 带时间 json格式
     */
    private static String toAnswersJsonWithTime(ArrayList<QuestionResult> answersToRecord, int spendTime) {
        // Builds {"answers":[...],"createTime":...,"spendTime":...} for the quiz save, or null
        // when no result has a known type.
        JSONObject quests = new JSONObject();
        JSONArray questArray = new JSONArray();
        try {

            for (QuestionResult content : answersToRecord) {
                // Only the question id, user answer and right answer are sent per question; scores
                // are not part of this payload.
                if (QuestionTypes.isKnownQuestionType(content.getQuestionIndex())) {
                    JSONObject question = new JSONObject();
                    question.put("questionID", content.getAnswer());

                    question.put("userAnswer", content.getAnalysis());
                    // The right answer goes under "answer", while toAnswersJson and
                    // toQuestionsJson use "rightAnswer".
                    question.put("answer", content.getUserAnswer());
                    questArray.put(question);
                }
            }

            // Returning null before the timestamps are added lets saveAnswers treat the submit as
            // empty and broadcast failure.
            if (questArray.length() == 0) {
                return null;
            }
            quests.put("answers", questArray);
            // The creation time is taken when the JSON is built, which happens inside the session
            // success callback.
            quests.put("createTime", DateUtils.formatDateTime(new Date()));
            quests.put("spendTime", spendTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quests.toString();
    }

    /**
     * 保存答案
     *
     * @param questionAnswers
     */
    private static void saveAnswers(final Context context, final String questionAnswers, final ArrayList<RecordResult> paperRecord, final String prepareId, final String lessonId, final String classUnit) {
        // A null or blank payload, as from toAnswersJsonWithTime with no known types, is reported
        // as failure with no request sent.
        if (StringUtil.isBlank(questionAnswers)) {// 无答案信息时不发送
            broadcastSubmitResult(false);
            return;
        }
        final Map<String, String> params;
        // An empty classUnit selects scene-question parameters; a non-empty one selects daily-task
        // parameters that also carry the class unit.
        if (TextUtils.isEmpty(classUnit)) {
            ExamRequestBuilder builder = new ExamRequestBuilder(context);
            params = builder.buildSceneQuestionParams(prepareId, lessonId, questionAnswers);
        } else {
            ExamRequestBuilder builder = new ExamRequestBuilder(context);
            params = builder.buildDailyTaskParams(prepareId, lessonId, questionAnswers, classUnit);

        }
        // Both parts of the address come from BaseConfig properties, so a missing property ends up
        // in the URL as the text "null".
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("SAVE_ANSWERS");
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // For the scene path the shared prepareId is cleared on any response, before the
                // body is parsed, so even a rejected save clears it.
                if (TextUtils.isEmpty(classUnit)) {
                    GBDoQuestionActivity.prepareId = null;
                }
                String msg = null;
                try {
                    JSONObject jsobj = new JSONObject(response);
                    msg = jsobj.optString("msg");
                    int code = jsobj.optInt("code");
                    if (code == 1) {
                        // On success the lesson is marked using the id from PrepareIdStore rather
                        // than the prepareId argument; the daily-task path adds classUnit as a
                        // suffix.
                        if (TextUtils.isEmpty(classUnit)) {
                            LessonActionCache.markAction(PrepareIdStore.getPrepareId(), lessonId,PageExtra.getUid());
                        } else {
                            LessonActionCache.markActionWithSuffix(PrepareIdStore.getPrepareId(), lessonId, PageExtra.getUid(), classUnit);
                        }
                        // Cleared again on success so the daily-task path, which skipped the
                        // earlier clear, also resets the shared id.
                        GBDoQuestionActivity.prepareId = null;

                        broadcastSubmitMessage(true, msg);
                        // When the server returns a messageBody, its string form is forwarded over
                        // the websocket after the success broadcast.
                        if (jsobj.has("messageBody")) {
                            WebSocketUtils.sendSocketMessage(jsobj.get("messageBody").toString(), "学生随堂测交卷");
                        }
                        // Marks the open question screen as submitted only when an instance
                        // exists; the early return keeps the failure broadcast below from firing.
                        if (null != GBDoQuestionActivity.getInstance())
                            GBDoQuestionActivity.getInstance().markSubmitted();
                        return;
                    } else {
                        // A non-1 code shows the server's msg as a toast and then falls through to
                        // the failure broadcast with the same msg.
                        ToastUtil.showToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for a non-1 code or a JSON parse error; after a parse error msg is still
                // null, so listeners receive a null message.
                broadcastSubmitFailure(false, msg);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors all map to a fixed message asking the user to check
                // the network.
                broadcastSubmitMessage(false, "提交失败请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map built before the request was created, so every call to getParams
                // gives the same parameters.
                return params;
            }

        };
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 随堂考提交
     *
     * @param testInfo
     * @param quesInfo
     */
    public static void savePointTestResult(final Context mContext, PointTestInfo testInfo, final String quesInfo) {
        // Unlike saveAnswers, an empty payload here is reported as success, so a point test with
        // no known-type questions still counts as submitted.
        if (StringUtil.isBlank(quesInfo)) {// 无答案信息时不发送
            broadcastSubmitResult(true);
            return;
        }
        // The request is built only when NetworkUtil reports a connection; otherwise the method
        // returns without sending anything or broadcasting.
        if (NetworkUtil.isNetworkAvailable(mContext)) {

            String time = DateUtils.formatDateTime(new Date());
            String testID = testInfo.getTestId();
            String courseVersion = "1";// 固定版本号
            String version = AppInfo.getVersionName(mContext);
            String pKey = BaseConfig.getInstance().getProperties()
                    .getProperty("PERSONAL_KEY3");
            String uuid = PageExtra.getToken();

            // The signature is the MD5 hex of test id, fixed course version "1", app version,
            // time, the configured key and the user token, in that order; changing any part or the
            // order changes the digest.
            String pkey = testID + courseVersion + version + time + pKey + uuid;
            String pkeyResult = Md5Util.md5HexUtf8(pkey);
            Logger2.logInfo("SubmitExam", testID + "---" + courseVersion
                    + "---" + version + "---" + time);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("userID", PageExtra.getUid());
            params.put("cwID", testInfo.getCwId());
            params.put("testID", testInfo.getTestId());
            params.put("pointOpenType", testInfo.getPointOpenType());
            params.put("siteCourseID", testInfo.getSiteCourseId());
            params.put("questionsInfo", quesInfo);
            params.put("pkey", pkeyResult);
            params.put("time", time);
            params.put("version", version);
            params.put("platformSource", "1");
            Random rand = new Random();
            // A random long is added to each request body, so two submits of the same answers
            // still send different parameters.
            params.put("random", String.valueOf(rand.nextLong()));
            // The ltime and time values are read once here, so retries of this request reuse the
            // same signature and timestamp.
            params.put("ltime", AppPreferences.getInstance3().getLongTime());

            // Unlike the exam saves, this address joins the courseapi base with a fixed path
            // instead of a property key.
            String url = BaseConfig.getInstance().getProperties()
                    .getProperty("courseapi")
                    + "/mobile/qzexam/record/savePointTestQzResult.shtm";
            Logger2.logDebug("savePointTestExam", url);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Logger2.logDebug("savePointTestExam", response);
                            // Only code 1 counts as success; any other code, or a body that fails
                            // to parse, broadcasts a false result.
                            try {
                                JSONObject jt = new JSONObject(response);
                                int code = jt.optInt("code");
                                if (code == 1) {// 提交成功
                                    broadcastSubmitResult(true);
                                    return;
                                } //请求接口成功，但code不为1
                                broadcastSubmitResult(false);
                            } catch (Exception e1) {//请求接口成功，但json解析失败
                                broadcastSubmitResult(false);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    //请求接口失败
                    broadcastSubmitResult(false);
                }
            }) {

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {

                    return params;
                }
            };

            // Volley runs the request on its own queue, so this method returns before the result
            // broadcast is sent.
            BaseApplication.getInstance().addToRequestQueue(stringRequest);
        }

    }

    /**
     * 发送广播 提交结果
     *
     * @param result
     */
    private static void broadcastSubmitResult(boolean result) {
        // Sends the plain result with no message; receivers of ACTION_SUBMIT_SUCCESS read the
        // boolean "result" extra to tell success from failure, since the action name is the same
        // for both.
        Intent intent = new Intent();
        intent.setAction("ACTION_SUBMIT_SUCCESS");
        intent.putExtra("result", result);
        BaseApplication.appContext.sendBroadcast(intent);
    }

    /**
     * Same action and result extra as broadcastSubmitResult, plus a "msg" string that may be null.
     */
    private static void broadcastSubmitMessage(boolean result, String msg) {
        Intent intent = new Intent();
        intent.setAction("ACTION_SUBMIT_SUCCESS");
        intent.putExtra("result", result);
        intent.putExtra("msg", msg);
        BaseApplication.appContext.sendBroadcast(intent);
    }


    /**
     * Sends the same intent shape as broadcastSubmitMessage; saveAnswers uses it for rejected or
     * unparseable responses.
     */
    private static void broadcastSubmitFailure(boolean result, String msg) {
        Intent intent = new Intent();
        intent.setAction("ACTION_SUBMIT_SUCCESS");
        intent.putExtra("result", result);
        intent.putExtra("msg", msg);
        BaseApplication.appContext.sendBroadcast(intent);
    }

    /**
     * 试卷成绩 提交
     *
     * @param scoresList
     * @param resultItems
     * @param correctScore
     * @param userUseTime
     */
    protected static void submitPaperScore(ArrayList<JSONObject> scoresList, ArrayList<RecordResult> resultItems, final float correctScore, final Paper paper,
                                           final int userUseTime, String classUnit, ArrayList<String> classIds) {
        // The formatter is built once per submit but used inside getParams, so the time is taken
        // when Volley asks for the body.
        final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONArray jarray = new JSONArray(response);
                            // This interface answers with a JSON array; only the first element's
                            // "code" is read, and a missing element or field throws and is
                            // reported as failure.
                            JSONObject jt = jarray.getJSONObject(0);
                            String code = jt.getString("code");
                            if ("1".equals(code)) {// 提交成功
                                broadcastSubmitResult(true);
                            } else {
                                broadcastSubmitResult(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            broadcastSubmitResult(false);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                broadcastSubmitResult(false);
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // All signing values are computed inside getParams, so the timestamp and pkey
                // match the moment the body is built rather than when the request was queued.
                Map<String, String> params = new HashMap<String, String>();
                String userID = "userID";
                String userValue = PageExtra.getUid();
                String time = sf.format(new Date());
                String timeID = "time";
                String tagSource = "platformSource";
                String sourceValue = "1";
                String ltime = "ltime";
                String ltimeValue = AppPreferences.getInstance3().getLongTime();

                String key = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                String randomkey = AppPreferences.getInstance3().getSecretKey();


                // The signature covers user id, the joined paper-score JSON, platform "1", time,
                // the configured key and the secret key, in that order; the joined string must
                // equal the paperScores value sent below.
                String mdfStr = userValue + PaperScoreSubmitter.joinJsonArray(scoresList) + sourceValue + time + key + randomkey;


                String pkey = "pkey";
                String pkeyVaule = Md5Util.md5HexUtf8(mdfStr);


                String uid = userID;
                String paperScores = "paperScores";
                String paperScoreValue = PaperScoreSubmitter.joinJsonArray(scoresList);

                // Only six fields are sent; the record, score and time arguments of this method
                // are not part of the request.
                params.put(uid, userValue);
                params.put(timeID, time);
                params.put(tagSource, sourceValue);
                params.put(ltime, ltimeValue);
                params.put(paperScores, paperScoreValue);
                params.put(pkey, pkeyVaule);

                return params;
            }
        };

        BaseApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * 试卷成绩 提交（表单参数）
     *
     * @param map
     * @param resultItems
     * @param correctScore
     * @param userUseTime
     */
    protected static void submitPaperScoreWithMap(final HashMap<String, String> map, ArrayList<RecordResult> resultItems, final float correctScore, final Paper paper,
                                                  final int userUseTime, String classUnit, ArrayList<String> classIds) {
        String paperID = paper.getPaperID();

        // The formatter's time is used both in the map and in the signature, so they always match
        // within one getParams call.
        final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE_NEW");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger2.logDebug("submitExamRecrod", response);

                        try {

                            // The response is a single object here, unlike the array returned by
                            // the older score interface.
                            JSONObject jt = new JSONObject(response);

                            // A missing "code" or "msg" throws JSONException and turns into the
                            // parse-failure broadcast rather than a success or server failure.
                            String code = jt.getString("code");
                            if ("1".equals(code)) {// 提交成功
                                broadcastSubmitMessage(true, jt.getString("msg"));
                            } else {
                                broadcastSubmitMessage(false, jt.getString("msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            broadcastSubmitMessage(false, "考试解析json失败");

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                broadcastSubmitMessage(false, "考试请求失败");

            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                String timeStr = sf.format(new Date());
                String token = AppPreferences.getInstance3().getSecretKey();
                String ltimeStr = AppPreferences.getInstance3().getLongTime();
                String appVersionName = AppInfo.getVersionName(BaseApplication.appContext);
                // Adds user, time, platform, ltime and version into the caller's map, overwriting
                // any entries already using those keys.
                map.put("userID", PageExtra.getUid());
                map.put("time", timeStr);
                map.put("platformSource", "1");
                map.put("ltime", ltimeStr);
                map.put("version", appVersionName);


                // The signature covers user id, platform "1", app version, time, the configured
                // key and the secret key; the paper fields in the map are not part of the digest.
                String mdfStr = PageExtra.getUid() + "1" + appVersionName + timeStr +
                        BaseConfig.getInstance().getProperties().
                                getProperty("PERSONAL_KEY3") + token;
                String pkeyVaule = Md5Util.md5HexUtf8(mdfStr);
                map.put("pkey", pkeyVaule);
                // Returns the same map object, which now holds both the paper fields and the
                // signing fields.
                return map;
            }
        };

        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }


    // 上传错题：partIndex 为 0 的题目，locationDesc 为错题来源
    private static void uploadErrorQuestions(final Context mContext, ArrayList<QuestionResult> checkedSubmitAnswers,
                                             final String cwid, final String locationDesc) {
        // Both log lines serialize the whole list with fastjson, so their size grows with the
        // number of questions.
        Logger2.logInfo(">] 随堂考 上传错题数据1 uploadAllErrorQues() 错题1", JSON.toJSONString(checkedSubmitAnswers));
        ArrayList<ErrorQuestion> errorQuestions = new ArrayList<ErrorQuestion>();
        for (int i = 0; i < checkedSubmitAnswers.size(); i++) {
            QuestionResult quesInfo = checkedSubmitAnswers.get(i);
            // Only partIndex 0 counts as wrong: right answers (1) and subjective answers (2) are
            // never uploaded, whatever score they got.
            if (checkedSubmitAnswers.get(i).getPartIndex() == 0) {// 判断所有试题中是否是错题
                ErrorQuestion question = new ErrorQuestion();
                question.setQuestionID(quesInfo.getAnswer());
                question.setUserAnswer(quesInfo.getAnalysis());
                question.setLocationDesc(locationDesc);
                errorQuestions.add(question);
            }
        }
        Logger2.logInfo(">] 随堂考 上传错题数据2 for后 uploadAllErrorQues() ", JSON.toJSONString(errorQuestions));
        ExamRequestBuilder builder = new ExamRequestBuilder(mContext);
        // Called even when no question was wrong, so what happens with an empty list is left to
        // ExamRequestBuilder.
        builder.submitErrorQuestions2(errorQuestions, cwid);

    }

    /**
     * Posts homework answers to the homework save interface; a blank payload is reported as
     * failure, and without a network connection nothing is sent or broadcast.
     */
    private static void submitHomeworkQuestions(final Context mContext,
                                                final String questionInfo, ArrayList<RecordResult> items,
                                                final QuestionDetail paperInfo, final Homework homework,
                                                ExamResultBean paperResult) {

        if (StringUtil.isBlank(questionInfo)) {
            // 无答案信息时不发送
            broadcastSubmitResult(false);
            return;
        }
        // As in savePointTestResult, the request is skipped with no broadcast when NetworkUtil
        // reports no connection.
        if (NetworkUtil.isNetworkAvailable(mContext)) {

            String time = DateUtils.formatDateTime(new Date());
            String userID = PageExtra.getUid();
            String cwID = homework.getCwId();
            // The QuestionDetail fields are read as carriers: stem text is sent as courseID, paper
            // name as siteCourseID and course name as cacheKey.
            String paperID = paperInfo.getStemText();
            String siteCourseID = paperInfo.getPaperName();
            String cacheKey = paperInfo.getCourseName();
            int spendTime = paperResult.getSpendTimeSecond();
            String courseVersion = "1";
            String version = AppInfo.getVersionName(mContext);
            String workID = homework.getWorkId() + "";
            String pKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
            String uuid = AppPreferences.getInstance3().getSecretKey();
            String lTime = AppPreferences.getInstance3().getLongTime();

            // The signature covers user id, work id, fixed course version "1", app version, time,
            // the configured key and the secret key, in that order.
            String pkey = userID + workID + courseVersion + version + time + pKey + uuid;
            String pkeyResult = Md5Util.md5HexUtf8(pkey);

            String url = BaseConfig.getInstance().getProperties()
                    .getProperty("examapi")
                    + "/mobile/qzexam/homework/version23/saveHomeWorkQuestion.shtm";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jt = new JSONObject(response);
                                int code = jt.optInt("code");
                                if (code == 1) {
                                    // 提交成功
                                    broadcastSubmitResult(true);
                                } else {
                                    broadcastSubmitResult(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                broadcastSubmitResult(false);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    broadcastSubmitResult(false);

                }
            }) {

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {

                    // Unlike the point test path, the parameter map is rebuilt on each getParams
                    // call, but the time and pkey were fixed when the method ran.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pkey", pkeyResult);
                    params.put("time", time);
                    params.put("platformSource", "1");
                    params.put("version", version);
                    params.put("userID", userID);
                    params.put("courseID", paperID);
                    params.put("cwID", cwID);
                    params.put("siteCourseID", siteCourseID);
                    params.put("cacheKey", cacheKey);
                    params.put("spendTime", spendTime + "");
                    params.put("ltime", lTime);
                    params.put("workID", workID);
                    params.put("quesInfos", questionInfo);
                    // A new random value is drawn on each getParams call, so the nonce can differ
                    // between builds of the same request's body.
                    Random rand = new Random();
                    params.put("random", String.valueOf(rand.nextLong()));
                    return params;
                }
            };

            BaseApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * 提交作业
     *
     * @param checkAnswerMap
     * @param paperInfo
     */
    public static void submitHomework(final Context context, final HashMap<String, UserAnswer> checkAnswerMap,
                                      final QuestionDetail paperInfo, final Homework homework, final ExamResultBean paperResult) {
        // Results are built and errors uploaded before the session check, so wrong answers are
        // sent with location "2" even when the session check later fails.
        final ArrayList<QuestionResult> submitResults = buildCheckedQuestionResults(checkAnswerMap);
        final ArrayList<RecordResult> recordResults = toRecordResults(submitResults);
        uploadErrorQuestions(context,submitResults,homework.getCwId(), "2");

        // The homework answers are saved only after the session check succeeds; a failed check
        // broadcasts false and sends nothing more.
        SessionManager mgr = new SessionManager();
        mgr.setSessionListener(new SessionManager.CheckTaskCallback() {
            @Override
            public void onSuccess() {
                // Produces a non-blank string even with no known-type answers, so
                // submitHomeworkQuestions sends an empty answers array rather than failing early.
                final String answersJson = toAnswersJson(submitResults);
                submitHomeworkQuestions(context, answersJson, recordResults, paperInfo, homework, paperResult);
            }

            @Override
            public void onFailure() {
                broadcastSubmitResult(false);
            }
        });
        mgr.execute();

    }


}
