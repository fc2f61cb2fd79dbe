/*
 * Turns a JSON page of wrong-answer questions into local records and reports the result to a
 * Handler. For each entry in errorQursList, it saves every option through ExamRecordDao, then the
 * question, then an ErrorQuestion tagged with the page's courseID and the current user id. After
 * the loop, it posts one message carrying the entry count and the endRow value. A JSONException
 * stops the work, leaves the entries already saved in place and sends no message.
 */
package com.obdera.yuanjian.exam.parser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.db.ErrorQuestionDb;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.entity.PageExtra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorQuestionParser {

    /**
     * Receives the completion message; sendMessage is called on it once for each parse that
     * finishes.
     */
    private Handler handler;

    public ErrorQuestionParser(Handler handler) {
        this.handler = handler;
    }

    @SuppressLint("NewApi")
    public void parseErrorQuestions(String exerciseInfo) {
        int courseId;
        try {
            Logger2.debug("request", exerciseInfo);
            JSONObject object = new JSONObject(exerciseInfo);
            // optInt yields 0 when endRow is missing or not numeric; the value is only passed back
            // in the bundle.
            courseId = object.optInt("endRow");
            String couserId = object.optString("courseID");
            JSONArray jsonArray = new JSONArray();
            // Throws when errorQursList is absent, which jumps straight to the catch with nothing
            // saved.
            jsonArray = object.getJSONArray("errorQursList");
            for (int i = 0; i < jsonArray.length(); i++) {
                ErrorQuestion errorQuestion = new ErrorQuestion();
                Question2 question = new Question2();
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                errorQuestion.setLocationDesc(jsonobject.optString("locationDesc"));
                errorQuestion.setUserAnswer(jsonobject.optString("userAnswer"));
                errorQuestion.setCourseID(couserId);
                errorQuestion.setUserID(PageExtra.getUid());

                try {
                    question.setLimitMinute(jsonobject
                            .optString("limitMinute"));
                    // An empty or non-numeric score makes Float.valueOf throw, and that also skips
                    // setSplitScore; limitMinute has already been set by then.
                    question.setScore(Float.valueOf(jsonobject
                            .optString("score")));
                    question.setSplitScore(jsonobject.optInt("splitScore"));
                } catch (Exception e) {
                    // malformed numeric fields are skipped
                }
                question.setQuesCount(jsonobject.optString("quesCount"));
                question.setId(jsonobject.optString("questionID"));
                errorQuestion.setQuestionID(jsonobject.optString("questionID"));
                question.setAnalysis(jsonobject.optString("analysis"));
                question.setViewTypeName(jsonobject.optString("viewTypeName"));
                question.setContent(jsonobject.optString("content"));
                question.setParentId(jsonobject.optString("parentID"));
                question.setQuesViewType(jsonobject.optString("quesViewType"));
                question.setAnswer(jsonobject.optString("rightAnswer"));
                question.setQuesTypeId(jsonobject.optInt("quesType"));
                question.setQuesRight(jsonobject.optString("quesRight"));
                // A missing optionList throws here, after earlier entries were saved, and ends the
                // whole parse.
                JSONArray optionList = jsonobject.getJSONArray("optionList");
                JSONObject option;
                for (int j = 0; j < optionList.length(); j++) {
                    option = optionList.getJSONObject(j);
                    QuestionOption questionOption = new QuestionOption();
                    questionOption.setQuesValue(option.optString("quesValue"));
                    questionOption.setQuesOption(option
                            .optString("quesOption"));
                    questionOption.setSequence(option
                            .optString("sequence"));
                    questionOption.setQuestionId(option
                            .optString("questionID"));
                    // Options are written before their question, and each one takes questionID
                    // from its own JSON object rather than from the enclosing question.
                    ExamRecordDao.saveQuestionOption(questionOption);
                }
                ExamRecordDao.saveQuestion(question);
                ErrorQuestionDb.saveErrorQuestion(errorQuestion);
            }
            Message message = new Message();

            Bundle bundle = new Bundle();
            // For example, a page of 5 entries with endRow 20 sends arraylenth 5 and endRow 20
            // under what 933.
            bundle.putInt("arraylenth", jsonArray.length());
            bundle.putInt("endRow", courseId);
            message.setData(bundle);
            message.what = 933;
            handler.sendMessage(message);

        } catch (JSONException e) {
            Logger2.error("ErrorQuestionParser", "ErrorQuestionParser error");
            e.printStackTrace();
        }
    }
}
