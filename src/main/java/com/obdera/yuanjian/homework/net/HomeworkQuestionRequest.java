/*
 * Fetches a homework question list with a Volley GET and reports through a Handler from a
 * background thread. Unlike the detail request, it reads most fields with strict getters, so any
 * missing key aborts the whole parse. A parsed list goes to the handler as message 201 with a map
 * holding "taskQuestion" and "questions". An empty map, from a non-"1" code or a JSON error,
 * yields message 1630; code "-1" sends 1625 first.
 */
package com.obdera.yuanjian.homework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionDetail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkQuestionRequest extends Request<Boolean> {
	
	private Handler handler;

	public HomeworkQuestionRequest(Handler handler,Context context, String url,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.handler = handler;
	}

	@Override
	protected void deliverResponse(Boolean response) {
		
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			final String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			new Thread(){
				public void run() {
					HashMap map = parseQuestions(body);
					// An empty map covers JSON errors and every code other than "1".
					if(map==null||map.isEmpty()){
						handler.sendEmptyMessage(1630);
					}else{
						Message message = new Message();
						message.what = 201;
						message.obj = map;
						handler.sendMessage(message);
					}
				};
			}.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The returned Boolean carries nothing; results travel only through the handler.
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	protected HashMap parseQuestions(String body){
		HashMap questionMap = new HashMap();
		QuestionDetail taskQuestion = new QuestionDetail();
		ArrayList<Question2> questions = null;
		try {
			JSONObject json = new JSONObject(body);
			// getString throws when "code" is missing, and the catch below returns the empty map,
			// which leads to 1630.
			String code = json.getString("code");
			if ("1".equals(code)) {
				taskQuestion.setPaperName(json.getString("siteCourseID"));
				taskQuestion.setCorrectAnswer(json.getString("cwID"));
				taskQuestion.setUserAnswerText(json.getString("teacherName"));
				// optInt gives 0 when "showAnswer" is missing, so only an explicit 1 marks the
				// paper as submitted.
				if(1 == json.optInt("showAnswer")){
		            taskQuestion.setSubmitted(true);
		        }else{
		            taskQuestion.setSubmitted(false);
		        }
				JSONArray entryArr = json.optJSONArray("entrySubjectList");
				ExamCacheHelper.saveQuestionJson(entryArr);
				questions = new ArrayList<Question2>();
				// getJSONArray throws when "questionList" is missing, so that body yields an empty
				// map instead of an empty list.
				JSONArray questionsJson = json.getJSONArray("questionList");
				int len = questionsJson.length();
				
				for (int i = 0; i < len; i++) {
					Question2 question = new Question2();
					JSONObject q = questionsJson.getJSONObject(i);
					question.setId(q.getString("questionID"));
					question.setParentId(q.getString("parentId"));
					question.setQuesTypeId(q.getInt("quesTypeID"));
					question.setQuesViewType(q.getString("quesViewType"));
					question.setContent(q.getString("content"));
					question.setAnswer(q.getString("answer"));
					question.setAnalysis(q.getString("analysis"));
					question.setQuesCount(q.getString("quesCount"));
					question.setQuesRight(q.getString("quesRight"));
					question.setViewTypeName(q.getString("viewTypeName"));
					// Only the score is allowed to fail: a non-numeric value leaves it unset and
					// the question is still kept.
					try {
						question.setScore(Float.valueOf(q.getString("score")));
					} catch (Exception e) {
					  e.printStackTrace();
					}
					// Every question needs an "optionList" array, even an empty one, or the whole
					// parse fails.
					JSONArray options = q.getJSONArray("optionList");
					ArrayList<Option2> optionList = new ArrayList<Option2>();
					int optLen = options.length();
					for (int j = 0; j < optLen; j++) {
						Option2 option = new Option2();
						JSONObject opt = options.getJSONObject(j);
						option.setId(opt.getInt("questionID"));
						option.setOption(opt.getString("quesOption"));
						option.setSequence(opt.getInt("sequence"));
						option.setValue(opt.getString("quesValue"));
						optionList.add(option);
					}
					question.setOptions(optionList);
					questions.add(question);
				}
				
			}else if("-1".equals(code)){
				// Code -1 sends 1625 here; the map returned below is empty, so 1630 follows
				// rather than 201.
				handler.sendEmptyMessage(1625);
			}
		} catch (JSONException e) {
			// Questions parsed before the failure are dropped; the caller sees an empty map and
			// sends 1630.
			e.printStackTrace();
			return questionMap;
		}
		// questions stays null for any code other than "1"; the map is then returned empty.
		if(questions==null){
			return questionMap;
		}
		questionMap.put("taskQuestion", taskQuestion);
		if(questions!=null){
			Collections.sort(questions);
		}
		questionMap.put("questions", questions);
	    return questionMap;
	}

}
