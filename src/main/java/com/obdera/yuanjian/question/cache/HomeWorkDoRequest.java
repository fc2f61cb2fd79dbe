/*
 * Fetches homework question data with a Volley GET, then parses, caches and reports it from a
 * separate thread. parseNetworkResponse decodes the body and starts a new thread that calls
 * parseHomeWorkResponse. Volley itself only ever gets FALSE, so callers learn the outcome from the
 * Handler: 200 with a QuestionDetail on success, 12 otherwise. On code "1" the raw reply is stored
 * under a per-user key. The encoded paramValue is then decoded, and its questions are flattened
 * into StuCommonQuestion entries saved under QuestionCacheKeys.listCacheKey, where QuestionCache
 * reads them.
 */
package com.obdera.yuanjian.question.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.question.bean.StuHomeWorkDoQuestion;
import com.obdera.yuanjian.session.AppPreferences;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业做题请求：在后台线程解析返回数据并缓存题目列表
 *
 */
public class HomeWorkDoRequest extends Request<Boolean> {

	/**
	 * Receives the parse outcome; messages are posted from the parsing thread and handled on the
	 * handler's own looper thread.
	 */
	private Handler handler;
	private Context context;
	/**
	 * Suffix of the preference key the raw reply is saved under, placed after "GBHomeWork" and the
	 * user id.
	 */
	private String cacheTag;

	public HomeWorkDoRequest(Handler mainhandler, Context mcontext,
                             String url, String tag, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.handler = mainhandler;
		this.context = mcontext;
		this.cacheTag = tag;
	}

	/**
	 * Does nothing with the Boolean, so the request's result reaches callers only through handler
	 * messages.
	 */
	@Override
	protected void deliverResponse(Boolean response) {

	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset is taken from the Content-Type header; Volley's HttpHeaderParser falls
			// back to ISO-8859-1 when none is given.
			final String body = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogHub.debug(HomeWorkDoRequest.class.getSimpleName(), body);
			// Parsing runs on a new thread so that this method returns at once; the thread uses
			// the final body together with the request's cacheTag and handler fields.
			new Thread() {
				@Override
				public void run() {
					parseHomeWorkResponse(body, cacheTag, handler);
				}
			}.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// FALSE is returned whether or not the body decoded and whether or not the later parse
		// succeeds.
		return Response.success(Boolean.FALSE,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * Public and static, so it works from a reply string alone and needs no request instance. Each
	 * path ends with exactly one message to handler: 200 on success, or 12 for a non-"1" code or
	 * any exception.
	 */
	public static void parseHomeWorkResponse(String cacheJson, String cacheTag,
                                             Handler handler) {
		QuestionDetail questionDetail = new QuestionDetail();
		try {
			JSONObject cacheObj = new JSONObject(cacheJson);
			String rtnCode = cacheObj.optString("code");
			String msg = cacheObj.optString("msg");
			if ("1".equals(rtnCode)) {
				// The whole reply is stored before the payload is parsed, keyed as "GBHomeWork" +
				// uid + cacheTag, so it stays stored even if a later step throws.
				PaperCache.getInstance().putPref(
						"GBHomeWork" + PageExtra.getUid()
								+ cacheTag, cacheJson);
				// paramValue arrives encoded; once decoded it is the JSON object that holds
				// entrySubjectList and the fields Gson maps onto StuHomeWorkDoQuestion.
				String paramJson = UrlParamEncoder.decodeRequestData(cacheObj
						.optString("paramValue"));
				JSONObject jsonObject = new JSONObject(paramJson);
				JSONArray jsonArr = jsonObject.optJSONArray("entrySubjectList");
				QuestionFetcher.cacheEntrySubjects(jsonArr);
				Gson gson = new Gson();
				StuHomeWorkDoQuestion stuHomeWorkDoQuestion = gson
						.fromJson(paramJson,
								StuHomeWorkDoQuestion.class);
				questionDetail.setCourseName(stuHomeWorkDoQuestion.cacheKey);
				questionDetail.setPaperName(stuHomeWorkDoQuestion.siteCourseID);
				questionDetail.setStemText(stuHomeWorkDoQuestion.courseID);
				questionDetail.setAnswerText(stuHomeWorkDoQuestion.chapterID);
				questionDetail
						.setOptionText(stuHomeWorkDoQuestion.chapterName);
				questionDetail.setExplanation(stuHomeWorkDoQuestion.outChapterID);

				List<StuCommonQuestion> commonQuestionList = new LinkedList<StuCommonQuestion>();
				StuCommonQuestion stuCommonQuestion = null;
				// A null workQuesList or optionList throws here; the catch below prints it and
				// sends 12 to the handler.
				for (int i = 0; i < stuHomeWorkDoQuestion.workQuesList.size(); i++) {
					 stuCommonQuestion = new StuCommonQuestion();
					StuHomeWorkDoQuestion.WorkQues workQues = stuHomeWorkDoQuestion.workQuesList.get(i);
					stuCommonQuestion.parentID = workQues.parentID;
					stuCommonQuestion.questionID = workQues.questionID;
					stuCommonQuestion.rightAnswer = workQues.rightAnswer;
					// answer holds the right answer, as in the other loaders; the user's own
					// answer goes in userAnswer.
					stuCommonQuestion.answer = stuCommonQuestion.rightAnswer;
					// quesRight is turned into a String by concatenating it with "".
					stuCommonQuestion.quesRight = workQues.quesRight + "";
					stuCommonQuestion.quesTypeID = workQues.quesType;
					stuCommonQuestion.viewTypeName = workQues.viewTypeName;
					stuCommonQuestion.content = workQues.content;
					stuCommonQuestion.analysis = workQues.analysis;
					stuCommonQuestion.quesViewType = workQues.quesViewType;
					stuCommonQuestion.splitScore = workQues.splitScore;
					stuCommonQuestion.score = workQues.score;
					// relOrder becomes the serial number shown for the question.
					stuCommonQuestion.showSerialNum = workQues.relOrder;
					List<StuCommonQuestion.QuestionOption> questionOptions = new ArrayList<StuCommonQuestion.QuestionOption>();
					for (int j = 0; j < workQues.optionList.size(); j++) {
						StuHomeWorkDoQuestion.WorkQues.Option option2 = workQues.optionList.get(j);
						StuCommonQuestion.QuestionOption option1 = new StuCommonQuestion.QuestionOption();
						option1.questionID = option2.questionID;
						option1.quesOption = option2.quesOption;
						option1.sequence = option2.sequence;
						option1.quesValue = option2.quesValue;
						questionOptions.add(option1);
					}
					stuCommonQuestion.questionOptionList = questionOptions;
					commonQuestionList.add(stuCommonQuestion);
				}
				// Replaces the shared list that QuestionCache.refreshCache and findQuestion read.
				// It is written only after every entry converts, so an exception in the loops
				// leaves the previous list in place.
				AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey,CommonUtil.debugString(commonQuestionList));
				Message message = new Message();
				message.what = 200;
				message.obj = questionDetail;
				handler.sendMessage(message);
			}else {
				handler.sendEmptyMessage(12);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(12);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(12);
		}
	}
}
