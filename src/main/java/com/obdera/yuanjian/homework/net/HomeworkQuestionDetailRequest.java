/*
 * Fetches homework question details with a Volley GET and reports the result only through the
 * given Handler. parseNetworkResponse decodes the body, then starts a background thread that runs
 * parseQuestionDetail, and returns at once. On code "1" the encoded "paramValue" is decoded into a
 * JSON object that fills a QuestionDetail and a sorted list of Question2, each carrying its
 * Option2 list. That data goes out as message 200; any other code or a parse error goes out as
 * message 10000.
 */
package com.obdera.yuanjian.homework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.simplelib.log.LogHub;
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

public class HomeworkQuestionDetailRequest extends Request<Boolean> {
	
	private Handler handler;
	private Context context;

	public HomeworkQuestionDetailRequest(Handler handler,Context context, String url,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Left empty because results reach the caller through the handler messages, not through this
	 * Boolean.
	 */
	@Override
	protected void deliverResponse(Boolean response) {
		
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes the raw bytes with the charset named in the response headers.
			final String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			LogHub.debug(HomeworkQuestionDetailRequest.class.getSimpleName(), body);
			// Parsing runs on its own thread, so the return below happens before any handler
			// message is sent.
			new Thread(){
				@Override
				public void run() {
					HashMap map = parseQuestionDetail(body, handler);
					// A null map means parseQuestionDetail has already sent message 10000, so
					// nothing more is sent.
					if(map!=null){
						Message message = new Message();
						message.what = 200;
						message.obj = map;
						handler.sendMessage(message);
					}
				}
			}.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The Boolean carries no data; Volley only gets the cache headers.
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	/**
	 * Returns a map with keys "msg", "taskQuestion" and "questions", or null after sending message
	 * 10000 to the handler.
	 */
	protected HashMap parseQuestionDetail(String body,Handler handler){
		HashMap questionMap = new HashMap();
		try {
			JSONObject json = new JSONObject(body);
			// optString gives "" for a missing key, so a body without "code" takes the failure
			// branch.
			String code = json.optString("code");
			String msg = json.optString("msg");
			QuestionDetail taskQuestion = new QuestionDetail();
			if ("1".equals(code)) {
				String paramValue = json.optString("paramValue");
				// The decoded text must itself be a JSON object, or the JSONException below ends
				// the parse with message 10000.
				paramValue = UrlParamEncoder.decodeRequestData(paramValue);
				JSONObject jsonObj = new JSONObject(paramValue);
				taskQuestion.setCourseName(jsonObj.optString("cacheKey"));
				taskQuestion.setPaperName(jsonObj.optString("siteCourseID"));
				taskQuestion.setStemText(jsonObj.optString("courseID"));
				taskQuestion.setAnswerText(jsonObj.optString("chapterID"));
				taskQuestion.setOptionText(jsonObj.optString("chapterName"));
				taskQuestion.setExplanation(jsonObj.optString("outChapterID"));
				JSONArray entryArr = jsonObj.optJSONArray("entrySubjectList");
				// optJSONArray yields null when the key is absent or is not an array, and that
				// value is passed on unchanged.
				ExamCacheHelper.saveQuestionJson(entryArr);
				ArrayList<Question2> questions = new ArrayList<Question2>();
				JSONArray questionsJson = jsonObj.optJSONArray("workQuesList");
				// A missing "workQuesList" counts as no questions.
				int len = questionsJson == null ? 0 : questionsJson.length();
				for (int i = 0; i < len; i++) {
					Question2 question = new Question2();
					// getJSONObject throws for a non-object entry, which aborts the whole parse,
					// not only this question.
					JSONObject q = questionsJson.getJSONObject(i);
					question.setId(q.optString("questionID"));
					question.setParentId(q.optString("parentID"));
					// optInt gives 0 when "quesType" is missing or not numeric.
					question.setQuesTypeId(q.optInt("quesType"));
					question.setQuesViewType(q.optString("quesViewType"));
					question.setContent(q.optString("content"));
					question.setAnswer(q.optString("rightAnswer"));
					question.setAnalysis(q.optString("analysis"));
					question.setQuesCount(q.optString("quesCount"));
					question.setQuesRight(q.optString("quesRight"));
					question.setViewTypeName(q.optString("viewTypeName"));
					try {
						question.setLimitMinute(q.optString("limitMinute"));
					} catch (Exception e) {
					  e.printStackTrace();
					}
					try {
						// Float.valueOf("") throws for a missing score; both setters share one
						// try, so a bad score also leaves splitScore unset while the question is
						// still kept.
						question.setScore(Float.valueOf(q.optString("score")));
						question.setSplitScore(Float.valueOf(q.optString("splitScore")));
					} catch (Exception e) {
					  e.printStackTrace();
					}
					JSONArray options = q.optJSONArray("optionList");
					ArrayList<Option2> optionList = new ArrayList<Option2>();
					// A question without "optionList" is kept with no options.
					int optLen = options == null ? 0 : options.length();
					for (int j = 0; j < optLen; j++) {
						Option2 option = new Option2();
						// A non-object entry gives null here, and the exception from the next call
						// ends the parse with message 10000.
						JSONObject opt = options.optJSONObject(j);
						option.setId(opt.optInt("questionID"));
						option.setOption(opt.optString("quesOption"));
						option.setSequence(opt.optInt("sequence"));
						option.setValue(opt.optString("quesValue"));
						optionList.add(option);
					}
					question.setOptions(optionList);
					questions.add(question);
				}
				questionMap.put("msg", msg);
				questionMap.put("taskQuestion", taskQuestion);
				// Sorts by Question2's natural order after all questions are built.
				Collections.sort(questions);
				questionMap.put("questions", questions);
			}else{
				Message message = new Message();
				message.what = 10000;
				// The server's "msg" text is the payload here, in contrast to the exception text
				// used on parse errors.
				message.obj = msg;
				handler.sendMessage(message);
				return null;
			}
		} catch (JSONException e) {
			return sendParseFailure(handler, e);
		} catch (Exception e){
			// Any other runtime failure, such as a null option entry, is reported the same way as
			// bad JSON.
			return sendParseFailure(handler, e);
		}
        return questionMap;
	}

	/**
	 * Sends message 10000 with the exception text and returns null, so a caller can return its
	 * result directly.
	 */
	private static HashMap sendParseFailure(Handler handler, Exception e) {
		e.printStackTrace();
		Message message = new Message();
		message.what = 10000;
		message.obj = e.toString();
		handler.sendMessage(message);
		return null;
	}

}
