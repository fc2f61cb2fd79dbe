/*
 * Sends a student's finished exam, homework or in-class test answers to the exam server with
 * Volley POST requests, stores the returned record IDs and per-question results in local tables,
 * and reports the outcome through an ACTION_SUBMIT_SUCCESS broadcast. The public entry points
 * first turn the answer maps into QuestionResult lists, then convert those into RecordResult,
 * RecordQuestion or JSON strings, which the private request methods post. The homework, in-class
 * and point-test paths first request a token through SessionManager and only build their upload
 * once its callback fires. The class keeps no state of its own; everything is passed along as
 * method arguments or read from PageExtra, AppPreferences and BaseConfig.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.entity.RecordQuestion;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.newexam.data.entity.ExamResultBean;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.PaperSubmitDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.request.PaperScoreSubmitter;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.l.d.RecordDao;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.websocket.WebSocketUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method is static and shares state only through PageExtra, AppPreferences,
 * BaseConfig and the broadcasts it sends on the application context.
 */
public class ExamSubmitUtil {

	/**
	 * 发送提交成功广播
	 *
	 * @param b
	 */
	private static void broadcastRecord(boolean b, RecordBean record) {
		// Every submit broadcast in this class uses the same action, so receivers tell success
		// from failure only by the boolean "result" extra; this variant also attaches the saved
		// RecordBean under "recordBean".
		Intent i = new Intent();
		i.setAction("ACTION_SUBMIT_SUCCESS");
		i.putExtra("result", b);
		Bundle b2 = new Bundle();
		b2.putSerializable("recordBean", record);
		i.putExtras(b2);
		BaseApplication.appContext.sendBroadcast(i);
	}

	/**
	 * Same broadcast as broadcastRecord plus a "msg" extra, so the receiver can show the server's
	 * message alongside the record.
	 */
	private static void broadcastRecordWithMsg(boolean b, RecordBean record, String msg) {
		Intent i = new Intent();
		i.setAction("ACTION_SUBMIT_SUCCESS");
		i.putExtra("result", b);
		i.putExtra("msg", msg);
		Bundle b2 = new Bundle();
		b2.putSerializable("recordBean", record);
		i.putExtras(b2);
		BaseApplication.appContext.sendBroadcast(i);
	}

	/**
	 * 上传试卷
	 *
	 * @param list     科目试卷分数json格式
	 * @param useTime  做题时间
	 */
	protected static void submitPaperScore(final ArrayList<JSONObject> list, final ArrayList<RecordResult> resultList,
										   final float score, final Paper paper,
										   final int useTime, final String title, final ArrayList<String> hjUnDoList) {
		// Created here but used inside the response listener to stamp the local record with the
		// time the response arrives, not the time of submission.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String baseUrl = BaseConfig.getInstance().getProperties()
				.getProperty("examapi");
		String examScoreSubmitUrl = BaseConfig.getInstance().getProperties()
				.getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE");
		// The endpoint is the "examapi" base plus the path from the
		// EXAM_QZ_PAPERSCORESUBMIT_INTERFACE property; if either property is missing the
		// concatenation yields "null" text in the URL.
		String submitExam = baseUrl + examScoreSubmitUrl;
		// 1 = POST
		StringRequest stringRequest = new StringRequest(Request.Method.POST, submitExam, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger2.logInfo("submitExamRecrod", response);
				JSONArray jsonArray;
				try {
					// This endpoint answers with a JSON array, and only its first object is read;
					// an empty array makes getJSONObject(0) throw, which lands in the
					// JSONException branch and broadcasts failure.
					jsonArray = new JSONArray(response);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String code = jsonObject.getString("code");
					// The code is compared as a string, so a reply of "1" succeeds while any other
					// value, including a missing key, fails or throws.
					if ("1".equals(code)) {
						final String returnPaperScoreID = jsonObject.getString("paperScoreID");
						final String returnPaperViewID = jsonObject.getString("paperViewID");
						// With a userAnswerList the success broadcast comes from saveAnswerResults
						// after it stores the graded answers; without one, success is broadcast
						// right away, so exactly one success broadcast is sent either way when the
						// list is present.
						if (jsonObject.has("userAnswerList")) {
							saveAnswerResults(jsonObject.getJSONArray("userAnswerList"), "2",
									returnPaperScoreID);
						} else {
							sendSubmitResult(true);
						}
						// The local history record takes its IDs from the server reply, and its
						// title is the caller's title prefix followed by the paper's view name,
						// e.g. "Quiz: " + "Unit 3".
						final RecordBean record = new RecordBean();
						record.setPaperViewId(returnPaperViewID);
						record.setCreateTime(sdf.format(new Date()));
						record.setRecordId(returnPaperScoreID);
						record.setScore("" + score);
						record.setSpendTime("" + useTime);
						record.setRecordType("2");
						record.setTitle(title + paper.getPaperViewName());
						// The database writes run on a new thread after the response callback, so
						// the success broadcast above may reach receivers before these rows exist.
						Thread submitThread = new Thread() {
							public void run() {
								PaperScoreSubmitter.updatePaperScoreStatus(
										returnPaperScoreID, returnPaperViewID);
								RecordDao.saveRecord(PageExtra.getUid(), record);
								List<String> doneQuesIds = new ArrayList<>();
								for (RecordResult result : resultList) {
									ExamRecordDao.saveRecordResult(result, "",
											returnPaperScoreID, "", "");
									doneQuesIds.add(result.getQuestionID());
								}
								// Questions in hjUnDoList that have no entry in resultList are
								// stored as blank results carrying only user and question ID; for
								// answered {a, b} and hjUnDoList {b, c}, only c gets a blank row.
								if (hjUnDoList != null) {
									for (String quesId : hjUnDoList) {
										if (!doneQuesIds.contains(quesId)) {
											RecordResult result = new RecordResult();
											result.setUserID(PageExtra.getUid());
											result.setQuestionID(quesId);
											ExamRecordDao.saveRecordResult(result, "",
													returnPaperScoreID, "", "");
										}
									}
								}

							}

						};
						submitThread.start();

					} else {
						// Any code other than "1" broadcasts failure and stores nothing locally.
						sendSubmitResult(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".submitExamRecrod", "JSONException");
					// A malformed reply is treated the same as a server-side failure.
					sendSubmitResult(false);
				}

			}
		},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".submitExamRecrod",
								"onErrorResponse");
						// Network or HTTP errors from Volley also end in a failure broadcast, so
						// the caller always receives one result.
						sendSubmitResult(false);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The time is taken when Volley asks for the body, so it may differ slightly from
				// the record creation time in the listener.
				Map<String, String> params = new HashMap<>();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date());
				String version = "1";
				String token = AppPreferences.getInstance().getSecretToken();
				String ltime = AppPreferences.getInstance().getLongTime();
				params.put("userID", PageExtra.getUid());
				params.put("time", time);
				params.put("platformSource", "1");
				params.put("ltime", ltime);
				params.put("paperScores", PaperScoreSubmitter.joinJsonArray(list));
				// The signature is the MD5 hex of user ID, joined paper JSON, the fixed version
				// "1", time, the PERSONAL_KEY3 property and the stored token, in that order; the
				// server can only verify it if the fields are concatenated in exactly this
				// sequence with the same values that are sent.
				String prekey = PageExtra.getUid()
						+ PaperScoreSubmitter.joinJsonArray(list) + version + time
						+ BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + token;
				String pkey = Md5Util.md5HexUtf8(prekey);
				params.put("pkey", pkey);
				return params;
			}
		};
		// Adding to the shared queue sends the request asynchronously; this method returns before
		// any response.
		BaseApplication.getRequestQueue().add(stringRequest);
	}

	/**
	 * 上传试卷(新接口)
	 *
	 * @param params 新接口请求参数
	 */
	protected static void submitPaperScoreWithMap(final HashMap<String, String> params, final ArrayList<RecordResult> resultList,
												  final float score, final Paper paper,
												  final int useTime, final String title, final ArrayList<String> hjUnDoList) {
		// The paper ID is used as the paper view ID for both the local record and the status
		// update, because this endpoint does not return one.
		final String paperViewID = paper.getPaperID();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String baseUrl = BaseConfig.getInstance().getProperties().getProperty("examapi");
		String examScoreSubmitUrl = BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE_NEW");
		String submitExam = baseUrl + examScoreSubmitUrl;
		// 1 = POST
		StringRequest stringRequest = new StringRequest(Request.Method.POST, submitExam, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger2.logInfo("submitExamRecrod", response);
				JSONObject jsonObject;
				try {
					// Unlike the older endpoint this one replies with a single JSON object, not an
					// array.
					jsonObject = new JSONObject(response);
					LogUtil.log(">] 考试onResponse="+ CommonUtil.debugString(response));

					String code = jsonObject.getString("code");
					if ("1".equals(code)) {
						// The record ID comes from paperRecordID here instead of paperScoreID.
						final String returnPaperScoreID = jsonObject.getString("paperRecordID");
						if (jsonObject.has("userAnswerList")) {
							LogUtil.log(">] 发送广播parseSubmitExamResponseAnswer");
							saveAnswerResults(jsonObject.getJSONArray("userAnswerList"), "2",
											  returnPaperScoreID);
						} else {
							LogUtil.log(">] 发送广播sendSumitSuccess1");
                            // getString throws if "msg" is absent, which sends control to the
                            // JSONException branch and turns a successful submit into a failure
                            // broadcast.
                            sendSubmitResultMsg(true, jsonObject.getString("msg"));
						}
						final RecordBean record = new RecordBean();
						record.setPaperViewId(paperViewID);
						record.setCreateTime(sdf.format(new Date()));
						record.setRecordId(returnPaperScoreID);
						record.setScore("" + score);
						record.setSpendTime("" + useTime);
						record.setRecordType("2");
						record.setTitle(title + paper.getPaperViewName());
						// As in submitPaperScore, local writes happen on a separate thread after
						// the broadcast has been sent.
						Thread submitThread = new Thread() {
							public void run() {
								PaperScoreSubmitter.updatePaperScoreStatus(returnPaperScoreID, paperViewID);
								RecordDao.saveRecord(PageExtra.getUid(), record);


								List<String> doneQuesIds = new ArrayList<>();
								for (RecordResult result : resultList) {
									ExamRecordDao.saveRecordResult(result, "",
																   returnPaperScoreID, "", "");
									doneQuesIds.add(result.getQuestionID());
								}
								if (hjUnDoList != null) {
									for (String quesId : hjUnDoList) {
										if (!doneQuesIds.contains(quesId)) {
											RecordResult result = new RecordResult();
											result.setUserID(PageExtra.getUid());
											result.setQuestionID(quesId);
											ExamRecordDao.saveRecordResult(result, "",
																		   returnPaperScoreID, "", "");
										}
									}
								}

							}

						};
						submitThread.start();

					} else {
						LogUtil.log(">] 发送广播sendSumitSuccess2");
						// Failure carries the server's message; getString throws here too when
						// "msg" is missing, leading to the parse-failure message instead.
						sendSubmitResultMsg(false, jsonObject.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".submitExamRecrod",
							"JSONException");
					LogUtil.log(">] 发送广播sendSumitSuccess3");
					// Parse failures broadcast a fixed local message rather than anything from the
					// reply.
					sendSubmitResultMsg(false, "考试解析json失败");
				}

			}
		},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".submitExamRecrod",
								"onErrorResponse");
						LogUtil.log(">] 发送广播sendSumitSuccess4");
						// Volley errors broadcast a fixed request-failed message.
						sendSubmitResultMsg(false, "考试请求失败");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date());
				// 固定平台传递1
				String version = "1";
				String appVersion = AppInfo.getVersionName(BaseApplication.appContext);
				String token = AppPreferences.getInstance().getSecretToken();
				String ltime = AppPreferences.getInstance().getLongTime();
				// These entries are written into the caller's map, so the map passed in ends up
				// holding the common fields as well as paperID, cwID, examStartTime, spendTime and
				// quesInfos.
				params.put("userID", PageExtra.getUid());
				params.put("time", time);
				params.put("platformSource", "1");
				params.put("ltime", ltime);
				params.put("version", appVersion);
				// The signature here covers user ID, the fixed "1", the app version name, time,
				// the PERSONAL_KEY3 property and the token; the question data is not part of it.
				String prekey = PageExtra.getUid()
						+ version + appVersion + time
						+ BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + token;
				String pkey = Md5Util.md5HexUtf8(prekey);
				params.put("pkey", pkey);
				return params;
			}
		};
		BaseApplication.getRequestQueue().add(stringRequest);
	}

	/**
	 * @param context        上下文
	 * @param questions      错得题
	 * @param cwID           课件编号
	 * @param locationDescri 上传位置 2：作业，3：学生随堂测
	 */
	private static void uploadErrorQuestions(Context context,
											 ArrayList<QuestionResult> questions, String cwID,
											 String locationDescri) {
		Logger2.logDebug(">] 随堂考 上传错题数据1 uploadAllErrorQues() 错题1", com.alibaba.fastjson.JSON.toJSONString(questions));
		ArrayList<ErrorQuestion> errorQuestionList = new ArrayList<>();
		// Walks every result but keeps only those whose part index is 0; subjective entries built
		// in this class carry part index 2 and are therefore never uploaded as error questions.
		for (int i = 0; i < questions.size(); i++) {
			QuestionResult errorResult = questions.get(i);
			if (questions.get(i).getPartIndex() == 0) {
				ErrorQuestion errorQuestion = new ErrorQuestion();
				// QuestionResult fields are reused throughout this class: getAnswer holds the
				// question ID and getAnalysis holds the student's answer.
				errorQuestion.setQuestionID(errorResult.getAnswer());
				errorQuestion.setUserAnswer(errorResult.getAnalysis());
				errorQuestion.setLocationDesc(locationDescri);
				errorQuestionList.add(errorQuestion);
			}
		}
		Logger2.logDebug(">] 随堂考 上传错题数据2 for后 uploadAllErrorQues() ", com.alibaba.fastjson.JSON.toJSONString(errorQuestionList));
		ExamRequestBuilder requestBuilder = new ExamRequestBuilder(context);
		// The filtered list is sent even when it is empty; what the builder does with an empty
		// list is left to ExamRequestBuilder.
		requestBuilder.submitErrorQuestions2(errorQuestionList, cwID);
	}

	/**
	 * 上传学程记录
	 *
	 * @param quesInfos 上传作业
	 * @param resultList
	 * @param result
	 * @param homework
	 * @param examResult
	 */
	private static void uploadHomeworkRecord(final Context context,
											 String quesInfos, final ArrayList<RecordResult> resultList,
											 final QuestionDetail result, final Homework homework,
											 final ExamResultBean examResult) {
		// No answers to send means the submit counts as done, so success is broadcast without
		// contacting the server.
		if (StringUtil.isBlank(quesInfos)) {
			sendSubmitResult(true);
			return;
		}
		// When the network check fails the method ends here, with no request and no broadcast.
		if (NetworkUtil.isNetworkAvailable(context)) {
			final String time = DateUtils.formatDateTime(new Date());
			String baseUrl = BaseConfig.getInstance().getProperties()
					.getProperty("examapi");
			String url = baseUrl
					+ "/mobile/qzexam/homework/version23/saveHomeWorkQuestion.shtm";
			// 1 = POST
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Logger2.logInfo("uploadHomeworkExamRecord", response);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// optInt returns 0 for a missing or non-numeric code, so only an explicit
						// 1 counts as success.
						int code = jsonObject.optInt("code");
						if (code == 1) {
							final String paperRecordId = jsonObject
									.optString("workCurveID");
							String msg = jsonObject.optString("workCurveName");
							if (jsonObject.has("userAnswerList")) {
								// Type "3" makes saveAnswerResults store the record ID in the
								// first ID slot of saveRecordResult, the slot used for homework
								// results below as well.
								saveAnswerResults(jsonObject.getJSONArray("userAnswerList"), "3", paperRecordId);
							} else {
								sendSubmitResult(true);
							}
							RecordBean record = new RecordBean();
							record.setRecordId(paperRecordId);
							record.setRecordType("3");
							record.setCreateTime(time);
							// Homework records store the accuracy from the exam result instead of
							// a score and spend time.
							record.setAccuracy("" + examResult.getRightRate());
							record.setTitle(msg);
							RecordDao.saveRecord(PageExtra.getUid(), record);
							List<String> doneQuesIds = new ArrayList<>();
							// Unlike the paper submit paths, these writes run directly in the
							// response callback and hjUnDoList is not involved.
							for (RecordResult result : resultList) {
								ExamRecordDao.saveRecordResult(result,
										paperRecordId, "", "", "");
								doneQuesIds.add(result.getQuestionID());
							}
						} else {
							sendSubmitResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendSubmitResult(false);
					}
				}
			},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".uploadHomeworkExamRecord",
									"onErrorResponse");
							sendSubmitResult(false);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String tkey;
					String token = AppPreferences.getInstance().getSecretToken();
					String ltime = AppPreferences.getInstance().getLongTime();
					// The homework signature is the MD5 hex of user ID, work ID, the chapter ID
					// carried in getAnswerText, the fixed "1", the app version, time, the
					// PERSONAL_KEY3 property and the token.
					tkey = Md5Util
							.md5HexUtf8(PageExtra.getUid()
									+ homework.getWorkId()
									+ result.getAnswerText()
									+ "1"
									+ AppInfo.getVersionName(context)
									+ time
									+ BaseConfig.getInstance().getProperties()
											.getProperty(
													"PERSONAL_KEY3")
									+ token);

					Map<String, String> params = new HashMap<>();
					params.put("pkey", tkey);
					params.put("time", time);
					params.put("platformSource", "1");
					params.put("version", AppInfo.getVersionName(context));
					params.put("userID", PageExtra.getUid());
					// QuestionDetail's text getters carry course data here: getStemText is the
					// course ID, getPaperName the site course ID, getAnswerText the chapter ID,
					// getOptionText the chapter name and getCourseName the cache key.
					params.put("courseID", result.getStemText());
					params.put("cwID", homework.getCwId());
					params.put("siteCourseID", result.getPaperName());
					params.put("chapterID", result.getAnswerText());
					params.put("chapterName", result.getOptionText());
					params.put("cacheKey", result.getCourseName());
					params.put("spendTime", "" + examResult.getSpendTimeSecond());
					params.put("ltime", ltime);
					params.put("workID", "" + homework.getWorkId());
					params.put("quesInfos", quesInfos);
					// A random long is added to each request body, so two otherwise identical
					// submits produce different parameters.
					params.put("random", String.valueOf(new Random().nextLong()));
					return params;
				}
			};

			BaseApplication.getRequestQueue().add(stringRequest);


		}
	}



	/**
	 * 上传作业
	 *
	 * @param context
	 * @param questions
	 *            问题
	 * @param userAnswers
	 *            用户回答
	 * @param quesResult
	 * @param homeWork
	 * @param examResult
	 */
	public static void uploadHomeworkExamResult(final Context context,
			HashMap<String, Question2> questions,
			HashMap<String, UserAnswer> userAnswers,
			final QuestionDetail quesResult, final Homework homeWork,
			final ExamResultBean examResult) {
		// Questions missing from the questions map are skipped, so results exist only for answers
		// whose question was supplied.
		final ArrayList<QuestionResult> questionRes = buildQuestionResults(
				questions, userAnswers);
		final ArrayList<RecordResult> resultList = toRecordResults(questionRes);
		// Error questions are uploaded before the token request, so they are sent even if the
		// token step later fails.
		uploadErrorQuestions(context, questionRes, homeWork.getCwId(), "2");
		SessionManager sessionManager = new SessionManager();
		sessionManager
				.setTokenCallback(new SessionManager.CheckTaskCallback() {
					@Override

					public void onSuccess() {
						Logger2.logInfo("uploadHomeworkExamResult", "tokenRequest callBackSuccess...");
						// The answers JSON is built only after the token arrives, then passed to
						// the homework upload together with the record results prepared earlier.
						String quesInfos = buildAnswersJson(questionRes);
						uploadHomeworkRecord(context, quesInfos, resultList,
								quesResult, homeWork, examResult);
					}

					@Override
					public void onFail() {
						Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".uploadHomeworkExamResult",
								"CallBackFail");
						// A failed token request ends the homework submit with a failure
						// broadcast; no homework record is sent.
						sendSubmitResult(false);
					}
				});
		// The callback is set before requestToken so that the response can always find it.
		sessionManager.requestToken();

	}
	/**
	 *
	 * @param context
	 * @param questions
	 * @param answers
	 * @param examResult
	 */
	public static void uploadJpushExamResult(final Context context,
			final HashMap<String, Question2> questions,
			final HashMap<String, UserAnswer> answers,
			ExamResultBean examResult, final String siteCourseID,
			final String cwID, final String actionName,
			final String taskId) {
		// Both the success and failure token callbacks below use these lists, which is why they
		// are final and built before the request.
		final ArrayList<QuestionResult> questionRes = buildQuestionResults(
				questions, answers);
		final ArrayList<RecordResult> resultList = toRecordResults(questionRes);
		SessionManager sessionManager = new SessionManager();
		sessionManager
				.setTokenCallback(new SessionManager.CheckTaskCallback() {
					@Override
					public void onSuccess() {
						Logger2.logDebug( ">] 随堂考"," uploadJpushExamResult-setTokenCallBack-CallBackSuccess" );

						// Logs how many answers are being submitted; the null branch logs zero.
						if (questionRes != null) {
							Logger2.logDebug(">] 随堂考 提交做题量", "size="+questionRes.size());
						} else {
							Logger2.logDebug(">] 随堂考 提交做题量", "size=0");
						}
						// The JSON is null when no answer has a known question type, which makes
						// saveJPushTest2 broadcast success without sending anything.
						String quesInfos = buildAnswersJsonWithTime(questionRes,
								examResult.getSpendTimeSecond());
						saveJPushTest2(context, quesInfos, resultList, siteCourseID,
									  cwID,  taskId);
						// For this path the action name, not the courseware ID, is passed as the
						// ID for the error-question upload, with location 3.
						uploadErrorQuestions(context, questionRes, actionName, "3");
						// With no task ID the submit is recorded as an in-class action for the
						// current lesson; with one, it is recorded under the task ID suffix.
						if (TextUtils.isEmpty(taskId)) {
							Logger2.logDebug("cs>]", "记录该随堂测活动学生本地进行了交卷 4");
							LessonActionCache.markAction(PageExtra.getCurrentLessonPrepareID(), cwID, PageExtra.getUid());
						} else {
							Logger2.logDebug("cs>]", "记录该随堂测活动学生本地进行了交卷 if 5");
							LessonActionCache.markActionWithSuffix(PageExtra.getCurrentLessonPrepareID(), cwID, PageExtra.getUid(), taskId);
						}
					}

					@Override
					public void onFail() {
						Logger2.logDebug(">] 随堂考","uploadJpushExamResult-setTokenCallBack-CallBackSuccess"  );

						// A failed token request still uploads the answers and error questions,
						// and additionally broadcasts success straight away, so receivers may get
						// a success here and later another result from saveJPushTest2.
						String quesInfos = buildAnswersJsonWithTime(questionRes,
								examResult.getSpendTimeSecond());
						saveJPushTest2(context, quesInfos, resultList, siteCourseID,
								cwID,  taskId);
						uploadErrorQuestions(context, questionRes, actionName, "3");
						//发送成功广播
						sendSubmitResult(true);
					}
				});
		// Starts the token request; the upload happens only inside one of the callbacks above.
		sessionManager.requestToken();
	}

	// ////////////试卷提交/////////

	private static void submitPaperQuestions(Paper paper, int useTime,
											 int score, ArrayList<String> hjUnDoList,
											 ArrayList<RecordResult> resultList,
											 ArrayList<RecordQuestion> questionList, String title) {

		// The body sent is a list holding a single JSON object that describes the paper and its
		// answered questions.
		ArrayList<JSONObject> list = new ArrayList<>();
		JSONArray quesArr = null;
		try {
			JSONObject childObj = new JSONObject();
			childObj.put("paperViewID", paper.getPaperViewID());
			childObj.put("spendTime", useTime);
			childObj.put("paperID", paper.getPaperID());
			childObj.put("CwID", paper.getCwID());
			// If building the question array throws, quesArr stays null and the check below treats
			// the paper as having no answers.
			quesArr = PaperScoreSubmitter.buildQuestionArray(questionList);
			childObj.put("question", quesArr);
			list.add(childObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 如果题目全部未做则不上传服务器
		if (quesArr == null || quesArr.length() == 0) {
			// Success is broadcast without a request, and the submit counter below is not updated
			// in this case.
			sendSubmitResult(true);
		} else {
			// data提交到服务器
			submitPaperScore(list, resultList, score, paper, useTime, title, hjUnDoList);

			// 更新交卷次数
			int times = PaperSubmitDao.getSubmitTimes(paper.getPaperID());
			// The local submit count is raised as soon as the request is queued, whether or not
			// the server later accepts it; e.g. a stored 2 becomes "3".
			PaperSubmitDao.updateSubmitTimes(paper.getPaperID(), ""
					+ (times + 1));

		}

	}

	// paperID,cwID,examStartTime,quesInfos,spendTime
	private static void submitPaperQuestionsWithMap(Paper paper, int useTime,
													int score, ArrayList<String> hjUnDoList,
													ArrayList<RecordResult> resultList,
													ArrayList<RecordQuestion> questionList, String title) {

		// These entries form the request body; submitPaperScoreWithMap later adds the user, time,
		// version and signature fields to this same map.
		HashMap<String, String> params = new HashMap<>();
		params.put("paperID", paper.getPaperID());
		params.put("spendTime", "" + useTime);
		params.put("paperID", paper.getPaperID());
		params.put("cwID", paper.getCwID());
		params.put("examStartTime", paper.getStartTime());
		// Each question is given the same share of the total time by integer division, e.g. 100
		// seconds over 3 questions gives 33 each; an empty list yields 0 instead of dividing by
		// zero.
		int averageTime = questionList.isEmpty() ? 0 : useTime / questionList.size();
		JSONArray arrayJson = new JSONArray();

		try {
			for (RecordQuestion question : questionList) {
				// Only questions whose numeric type is recognised are sent; a type string that is
				// not a number throws, which the catch below swallows, so questions added before
				// it are still sent.
				if(QuestionTypes.isKnownQuestionType(Integer.valueOf(question.getQuesType()))){
					JSONObject object = new JSONObject();
					object.put("questionID", question.getQuestionID());
					object.put("userAnswer", question.getUserAnswer());
					object.put("score", question.getScore());
					object.put("splitScore", question.getSplitScore());
					object.put("parentID", question.getParentID());
					object.put("quesType", question.getQuesType());
					object.put("quesViewType", question.getQuesViewType());
					object.put("rightAnswer", question.getRightAnswer());
					object.put("quesTime", "" + averageTime);
					arrayJson.put(object);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The answers are sent as a JSON array string under quesInfos.
		params.put("quesInfos", arrayJson.toString());
		if (arrayJson.length() == 0) {
			// As in the older path, nothing is uploaded and success is broadcast when no question
			// qualifies.
			sendSubmitResult(true);
		} else {
			submitPaperScoreWithMap(params, resultList, score, paper, useTime, title, hjUnDoList);

			// 更新交卷次数
			int times = PaperSubmitDao.getSubmitTimes(paper.getPaperID());
			// The submit counter is raised right after queueing, before any reply.
			PaperSubmitDao.updateSubmitTimes(paper.getPaperID(), ""
					+ (times + 1));

		}

	}

	// ///////////////////服务器发送试卷成绩//////////////////////////////////

	public static void uploadExamResult(Context context,
			ArrayList<String> hjUnDoList,
			HashMap<String, UserAnswer> userAnswers, Paper paper,
			ExamResultBean examResult, String title) {

		// Question data is loaded from the local QuestionDb for each answered question ID, not
		// taken from a passed-in question map.
		ArrayList<QuestionResult> questionRes = collectQuestionResults(userAnswers);
		ArrayList<RecordResult> resultList = toRecordResults(questionRes);
		ArrayList<RecordQuestion> questionList = toRecordQuestions(questionRes);

		// 错题上传
		String localDesc = "5";
		// Location 5 is used by default and 4 when the paper's use value is "6".
		if ("6".equals(paper.getPaperUse())) {
			localDesc = "4";
		}
		// Error questions are uploaded before anything is saved or submitted.
		uploadErrorQuestions(context, questionRes, paper.getCwID(), localDesc);
		// The local score rows are written before the server submit, so they exist even if the
		// upload fails; the exam score is truncated to an int, e.g. 87.5 becomes 87.
		saveLocalRecords(paper, examResult.getSpendTimeSecond(),
				(int) examResult.getExamScore(), questionRes);
		// This path uses the older array-based endpoint through submitPaperQuestions.
		submitPaperQuestions(paper, examResult.getSpendTimeSecond(),
				(int) examResult.getExamScore(), hjUnDoList, resultList,
				questionList, title);
	}

	public static void uploadExamResultThenRecords(Context context,
			ArrayList<String> hjUnDoList,
			HashMap<String, UserAnswer> userAnswers, Paper paper,
			ExamResultBean examResult, String title) {

		ArrayList<QuestionResult> questionRes = collectQuestionResults(userAnswers);
		ArrayList<RecordResult> resultList = toRecordResults(questionRes);
		ArrayList<RecordQuestion> questionList = toRecordQuestions(questionRes);

		// data提交到服务器
		submitPaperQuestionsWithMap(paper, examResult.getSpendTimeSecond(),
				(int) examResult.getExamScore(), hjUnDoList, resultList,
				questionList, title);
		// Here the server submit through the map-based endpoint comes first, then the error
		// upload, always with location 5, then the local rows.
		uploadErrorQuestions(context, questionRes, paper.getCwID(), "5");
		saveLocalRecords(paper, examResult.getSpendTimeSecond(),
				(int) examResult.getExamScore(), questionRes);
	}


	// ///////////////////排课使用//////////////////////////////////
	/**
	 * 下课测试交卷上传
	 *
	 * @param context
	 * @param pointTestInfo
	 *            测试基本信息
	 * @param questions
	 *            问题列表
	 * @param userAnswers
	 *            回答列表
	 */
	private static void uploadPointTestExamData(Context context,
			PointTestInfo pointTestInfo,
			HashMap<String, Question2> questions,
			HashMap<String, UserAnswer> userAnswers, String cwID) {
		Logger2.logInfo("uploadPointTestExamData", "uploadPointTestExamData");
		// Results are built from the supplied question map, so answers without a matching question
		// are dropped.
		ArrayList<QuestionResult> questionRes = buildQuestionResults(
				questions, userAnswers);
		// Serialises only answers with a known type; the result is null when none qualify.
		String quesInfos = buildPointTestQuestionsJson(questionRes);
		// The test submit is queued before the error questions are uploaded with location 1.
		submitPointTestExam(context, pointTestInfo, quesInfos);
		uploadErrorQuestions(context, questionRes, cwID, "1");
	}

	/**
	 * 下课测试交卷上传
	 *
	 * @param context
	 * @param pointTestInfo
	 *            测试基本信息
	 * @param questions
	 *            问题列表
	 * @param userAnswers
	 *            回答列表
	 */
	public static void uploadPointTestExamResult(final Context context,
			final PointTestInfo pointTestInfo,
			final HashMap<String, Question2> questions,
			final HashMap<String, UserAnswer> userAnswers, final String cwID) {

		SessionManager sessionManager = new SessionManager();
		sessionManager
				.setTokenCallback(new SessionManager.CheckTaskCallback() {
					@Override
					public void onSuccess() {
						Logger2.logInfo("uploadPointTestExamResult",
								"tokenRequest callBackSuccess...");
						// The application context from ModelApplication is used instead of the
						// caller's context, so the upload does not depend on the calling screen
						// still being alive.
						uploadPointTestExamData(
								ModelApplication.getInstance()
										.getApplicationContext(), pointTestInfo,
								questions, userAnswers, cwID);
					}

					@Override
					public void onFail() {
						Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".uploadPointTestExamResult",
								"CallBackFail");
						// A failed token request reports failure and sends nothing.
						sendSubmitResult(false);
					}
				});
		sessionManager.requestToken();

	}

	/**
	 * 生成下课测试json格式
	 *
	 * @param questionRes
	 * @return
	 */
	public static String buildPointTestQuestionsJson(
			ArrayList<QuestionResult> questionRes) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (QuestionResult res : questionRes) {
				// questionIndex holds the question type ID, so this keeps only answers of
				// recognised types.
				if(QuestionTypes.isKnownQuestionType(res.getQuestionIndex())){
					JSONObject answer = new JSONObject();
					answer.put("questionID", res.getAnswer());
					answer.put("userAnswer", res.getAnalysis());
					answer.put("rightAnswer", res.getUserAnswer());
					// rightAnswer comes from getUserAnswer and userScore from getQuestionId,
					// following the reused QuestionResult fields set by the builders.
					answer.put("userScore", res.getQuestionId());
					answer.put("score", res.getScore());
					answer.put("splitScore", res.getSplitScore());
					answer.put("quesType", res.getQuestionIndex());
					array.put(answer);
				}
			}
			// Returns null rather than an object with an empty array when no answer has a known
			// type.
			if(array.length() == 0){
				return null;
			}
			object.put("questions", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a put throws, the exception is only printed and the object built so far, possibly
		// without "questions", is returned.
		return object.toString();
	}



	/**
	 * 同步问题
	 */

	private static ArrayList<QuestionResult> collectQuestionResults(
			HashMap<String, UserAnswer> userAnswers) {
		ArrayList<QuestionResult> questionRes = new ArrayList<>();

		// The raw iterator and unchecked cast yield the same entries as a typed loop over the map.
		Iterator<?> itr = userAnswers.entrySet().iterator();
		while (itr.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, UserAnswer> entry = (Map.Entry<String, UserAnswer>) itr
					.next();
			String quesID = entry.getKey();
			UserAnswer answer = entry.getValue();

			// Null answers are skipped, so unanswered questions produce no result.
			if (answer != null) {
				// The question is looked up per answer in the local database and may be null when
				// it is not stored there.
				Question2 quesInfo = QuestionDb.loadQuestion(quesID);
				QuestionResult questionResult;
				// Subjective answers are not graded locally: part index 2 is set and the user
				// score is kept as text in the questionId field.
				if(answer.isSubjective()){ // 主观题
					questionResult = new QuestionResult();
					questionResult.setPartIndex(2);
					questionResult.setQuestionId("" + answer.getUserScore());
					// Score fields are copied only when the question is found in QuestionDb.
					if (quesInfo != null) {
						questionResult.setScore(quesInfo.getScore());
						questionResult.setSplitScore(quesInfo.getSplitScore());
					}
				}else{
					// Objective answers get their result from QuestionDb, which is given the
					// question ID and the student's answer.
					questionResult = QuestionDb.getQuestionResult(quesID,
							answer.getUserAnswer());
				}

				// These two fields are set for every result regardless of type: question ID and
				// the student's answer.
				questionResult.setAnswer(quesID);
				questionResult.setAnalysis(answer.getUserAnswer());
				// When the question is not found locally, parent ID, view type, right answer and
				// type ID stay unset on the result.
				if (quesInfo != null) {
					questionResult.setRemark(quesInfo.getParentId());
					questionResult.setPartName(quesInfo.getQuesViewType());
					questionResult.setUserAnswer(quesInfo.getAnswer());
					questionResult.setQuestionIndex(quesInfo.getQuesTypeId());
				}
				questionRes.add(questionResult);
			}

		}
		return questionRes;
	}

	/**
	 * 换题
	 *
	 * @param questions
	 * @param answers
	 * @return
	 */
	private static ArrayList<QuestionResult> buildQuestionResults(
			HashMap<String, Question2> questions,
			HashMap<String, UserAnswer> answers) {
		ArrayList<QuestionResult> questionRes = new ArrayList<>();

		// Same conversion as collectQuestionResults, but question data comes from the supplied map
		// rather than the database.
		Iterator<?> itr = answers.entrySet().iterator();
		while (itr.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, UserAnswer> entry = (Map.Entry<String, UserAnswer>) itr
					.next();
			String quesID = entry.getKey();
			UserAnswer answer = entry.getValue();
			if (null == answer) {
				continue;
			}
			Question2 quesInfo = questions.get(quesID);
			// Answers whose question is not in the map are logged and skipped, so the result list
			// can be shorter than the answer map.
			if (quesInfo == null) {
				Logger2.logInfo("SubmitExamUtil.getAllQuesResult",
						"question is null..., quesId = " + quesID);
				continue;
			}
			QuestionResult questionResult;
			// Subjective answers again carry part index 2 and the user score as text.
			if(answer.isSubjective()){ // 主观题
				questionResult = new QuestionResult();
				questionResult.setPartIndex(2);
				questionResult.setQuestionId("" + answer.getUserScore());
			}else{
				// Objective answers are graded by QuestionDb using the question object itself
				// instead of its ID.
				questionResult = QuestionDb.buildQuestionResult(
						answer.getUserAnswer(), quesInfo);
			}


			// Score and split score are always copied here, for subjective and objective answers
			// alike, since the question is known to be non-null.
			questionResult.setScore(quesInfo.getScore());
			questionResult.setSplitScore(quesInfo.getSplitScore());
			questionResult.setAnswer(quesID);
			questionResult.setAnalysis(answer.getUserAnswer());
			questionResult.setRemark(quesInfo.getParentId());
			questionResult.setPartName(quesInfo.getQuesViewType());
			questionResult.setUserAnswer(quesInfo.getAnswer());
			questionResult.setQuestionIndex(quesInfo.getQuesTypeId());
			questionRes.add(questionResult);
		}
		return questionRes;
	}

	/**
	 * 向上传题目转换
	 *
	 * @param questionRes
	 * @return
	 */
	private static ArrayList<RecordQuestion> toRecordQuestions(
			ArrayList<QuestionResult> questionRes) {
		ArrayList<RecordQuestion> questionList = new ArrayList<>();
		// Builds one RecordQuestion per result, in the same order, reading the reused
		// QuestionResult fields back into their named RecordQuestion fields.
		for (int i = 0; i < questionRes.size(); i++) {
			QuestionResult res = questionRes.get(i);
			RecordQuestion q = new RecordQuestion();
			q.setParentID(res.getRemark());
			q.setQuestionID(res.getAnswer());
			// Numbers are stored as strings, e.g. type 3 becomes "3"; submitPaperQuestionsWithMap
			// parses this back with Integer.valueOf.
			q.setQuesType("" + res.getQuestionIndex());
			q.setQuesViewType(res.getPartName());
			q.setRightAnswer(res.getUserAnswer());
			q.setScore("" + res.getScore());
			q.setSplitScore("" + res.getSplitScore());
			q.setUserAnswer(res.getAnalysis());
			questionList.add(q);
		}
		return questionList;
	}

	/**
	 * 记录
	 *
	 * @param questionRes
	 * @return
	 */
	private static ArrayList<RecordResult> toRecordResults(
			ArrayList<QuestionResult> questionRes) {
		ArrayList<RecordResult> resultList = new ArrayList<>();
		// One RecordResult per result, each stamped with the current user ID from PageExtra.
		for (QuestionResult question : questionRes) {
			RecordResult result = new RecordResult();
			result.setQuestionID(question.getAnswer());
			result.setUserAnswer(question.getAnalysis());
			// The user score comes from the questionId field, which holds the score text for
			// subjective answers.
			result.setUserScore(question.getQuestionId());
			result.setUserID(PageExtra.getUid());
			resultList.add(result);
		}
		return resultList;
	}

	/**
	 * 返回JSON
	 *
	 * @param questionRes
	 * @return
	 */
	private static String buildAnswersJson(
			ArrayList<QuestionResult> questionRes) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (QuestionResult res : questionRes) {
				// Filters to known question types in the same way as buildPointTestQuestionsJson.
				if(QuestionTypes.isKnownQuestionType(res.getQuestionIndex())){
					JSONObject answer = new JSONObject();
					answer.put("questionID", res.getAnswer());
					answer.put("userAnswer", res.getAnalysis());
					answer.put("rightAnswer", res.getUserAnswer());
					// The "score" key carries the value held in questionId, while splitScore comes
					// from the question data.
					answer.put("score", res.getQuestionId());
					answer.put("splitScore", res.getSplitScore());
					answer.put("quesType", res.getQuestionIndex());
					array.put(answer);
				}
			}
			// Unlike the other builders this always returns an object, even with an empty
			// "answers" array.
			object.put("answers", array);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	/**
	 * 记录存储 题类型过滤
	 */
	private static void saveAnswerResults(JSONArray answerResultList,
			String type, String id) {
		// With a null list nothing is stored and no broadcast is sent.
		if (answerResultList == null) {
			return;
		}
		for (int i = 0; i < answerResultList.length(); i++) {
			JSONObject answerResult = answerResultList.optJSONObject(i);
			// optInt yields 0 for missing fields, so a missing quesTypeID fails the type check and
			// a missing ansResult leaves the result unset.
			int quesTypeId = answerResult.optInt("quesTypeID");
			int ansResult = answerResult.optInt("ansResult");
			// Only answers whose type passes QuestionTypes.isTypeSevenOrNine are stored; all
			// others are ignored.
			if (QuestionTypes.isTypeSevenOrNine(quesTypeId)) {
				RecordResult result = new RecordResult();
				result.setQuestionID(answerResult.optString("questionID"));
				result.setUserID(PageExtra.getUid());
				// Only 1 and -1 are copied as the answer result; any other value leaves the field
				// at its default.
				if (ansResult == 1) {
					result.setAnswerResult(1);
				} else if (ansResult == -1) {
					result.setAnswerResult(-1);
				}
				// The record type picks which argument position of saveRecordResult receives the
				// ID: "3" the first, "2" the second, "1" the fourth and "4" the fifth; any other
				// type stores nothing.
				if ("2".equals(type)) {
					ExamRecordDao.saveRecordResult(result, null, id, null, null);
				} else if ("3".equals(type)) {
					ExamRecordDao.saveRecordResult(result, id, null, null, null);

				} else if ("4".equals(type)) {
					ExamRecordDao.saveRecordResult(result, null, null, null, id);
				} else if ("1".equals(type)) {
					ExamRecordDao.saveRecordResult(result, null, null, id, null);
				}
			}
		}

		// After the loop a success broadcast with a minimal RecordBean holding only type and ID is
		// sent, even when no answer was stored.
		RecordBean record = new RecordBean();
		record.setRecordType(type);
		record.setRecordId(id);
		broadcastRecord(true, record);

	}

	/**
	 * Same storing logic as saveAnswerResults, but the final broadcast also carries the server
	 * message.
	 */
	private static void saveAnswerResultsWithMsg(JSONArray answerResultList,
			String type, String id,String msg) {
		// As above, a null list returns without any broadcast.
		if (answerResultList == null) {
			return;
		}
		for (int i = 0; i < answerResultList.length(); i++) {
			JSONObject answerResult = answerResultList.optJSONObject(i);
			int quesTypeId = answerResult.optInt("quesTypeID");
			int ansResult = answerResult.optInt("ansResult");
			if (QuestionTypes.isTypeSevenOrNine(quesTypeId)) {
				RecordResult result = new RecordResult();
				result.setQuestionID(answerResult.optString("questionID"));
				result.setUserID(PageExtra.getUid());
				if (ansResult == 1) {
					result.setAnswerResult(1);
				} else if (ansResult == -1) {
					result.setAnswerResult(-1);
				}
				if ("2".equals(type)) {
					ExamRecordDao.saveRecordResult(result, null, id, null, null);
				} else if ("3".equals(type)) {
					ExamRecordDao.saveRecordResult(result, id, null, null, null);

				} else if ("4".equals(type)) {
					ExamRecordDao.saveRecordResult(result, null, null, null, id);
				} else if ("1".equals(type)) {
					ExamRecordDao.saveRecordResult(result, null, null, id, null);
				}
			}
		}

		RecordBean record = new RecordBean();
		record.setRecordType(type);
		record.setRecordId(id);
		broadcastRecordWithMsg(true, record,msg);

	}

	/**
	 * 返回JSON
	 *
	 * @param questionRes
	 * @return
	 */
	private static String buildAnswersJsonWithTime(
			ArrayList<QuestionResult> questionRes, int spentTime) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (QuestionResult res : questionRes) {
				// Each answer carries only question ID, student answer and right answer; scores
				// are not included on this path.
				if (QuestionTypes.isKnownQuestionType(res.getQuestionIndex())) {
					JSONObject answer = new JSONObject();
					answer.put("questionID", res.getAnswer());
					answer.put("userAnswer", res.getAnalysis());
					answer.put("answer", res.getUserAnswer());
					array.put(answer);
				}
			}
			// Returns null when no answer has a known type, which the caller treats as nothing to
			// send.
			if (array.length() == 0) {
				return null;
			}
			object.put("answers", array);
			String time = DateUtils.formatDateTime(new Date());
			object.put("createTime", time);
			// The spend time is the whole test's time in seconds, and createTime is taken when the
			// JSON is built.
			object.put("spendTime", spentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	// ///////////////////服务器请求///////////////

	/**
	 * 上传排课测试
	 */
	private static void saveJPushTest2(final Context context,
			String quesInfos, final ArrayList<RecordResult> resultList,
			final String sceneTeachId, final String actionName,
			final String taskId) {
		// sceneTeachId and actionName receive the site course ID and the courseware ID from
		// uploadJpushExamResult.
		Logger2.logDebug(">] 随堂考","上传交卷记录  saveJPushTest() recordResults="+com.alibaba.fastjson.JSON.toJSONString(resultList));
		// Blank answers end the submit with a success broadcast and no request.
		if (StringUtil.isBlank(quesInfos)) {
			Logger2.logDebug(">] 随堂考","上传交卷记录 saveJPushTest if1");
			sendSubmitResult(true);
			return;
		}

		final Map<String, String> params;
		// With no task ID the body is built for an in-class activity; with one, for a daily task
		// that includes the task ID.
		if (TextUtils.isEmpty(taskId)) {
			Logger2.logDebug( ">] 随堂考","上传交卷记录 saveJPushTest 课上活动随堂测做题" );
			ExamRequestBuilder requestBuilder = new ExamRequestBuilder(context);
			params = requestBuilder.buildSceneQuestionParams(
					sceneTeachId, actionName, quesInfos);
		} else {
			ExamRequestBuilder requestBuilder = new ExamRequestBuilder(context);
			params = requestBuilder.buildDailyTaskParams(sceneTeachId,
					actionName, quesInfos, taskId);
			Logger2.logDebug(">] 随堂考","上传交卷记录 saveJPushTest 课下任务随堂测做题" );
		}

		String baseUrl = BaseConfig.getInstance().getProperties()
				.getProperty("examapi");
		// The endpoint is the "examapi" base plus the SAVE_ANSWERS property path.
		final String url = baseUrl
				+ BaseConfig.getInstance().getProperties()
						.getProperty("SAVE_ANSWERS");
		Logger2.logInfo(">] 随堂考", " 上传交卷记录 saveJPushTest 传递参数map="+com.alibaba.fastjson.JSON.toJSONString(params));
		Logger2.logInfo( ">] 随堂考"," 上传交卷记录 saveJPushTest url  "+url);
		// 1 = POST
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(String response) {
						// For in-class submits the static prepareId is cleared on every reply,
						// whatever its code.
						if (TextUtils.isEmpty(taskId)) {
							GBDoQuestionActivity.prepareId = null;
						}
						Logger2.logInfo( ">] 随堂考"," 上传交卷记录 请求回调成功 saveJPushTest rul="+url);
						Logger2.logInfo( ">] 随堂考","上传交卷记录 请求回调成功 saveJPushTest response="+response);
						JSONObject jsonObject;
						String msg = null;
						try {
							jsonObject = new JSONObject(response);
							msg = jsonObject.optString("msg");
							int code = jsonObject.optInt("code");
							// Only code 1 counts as success; optInt gives 0 for a missing code.
							if (code == 1) {
								GBDoQuestionActivity.prepareId = null;
								// optString gives an empty value when "msg1" is missing.
								Logger2.logInfo( ">] 随堂考","上传交卷记录 请求回调成功 saveJPushTest msg1="+jsonObject.optString("msg1"));
								ToastUtil.showToast(context, msg);
								String retSceneTeachUserId = jsonObject
										.optString("SceneTeachUserID");
								// Each result is saved with the returned SceneTeachUserID in the
								// fifth position, the same slot that type "4" uses in
								// saveAnswerResultsWithMsg.
								for (RecordResult result : resultList) {
									ExamRecordDao.saveRecordResult(result, "",
											"", "", retSceneTeachUserId);
								}

								// One success broadcast follows: from saveAnswerResultsWithMsg
								// when the graded list is present, otherwise directly with the
								// server message.
								if (jsonObject.has("userAnswerList")) {
									LogUtil.log(">] 随堂考 parseSubmitExamResponseAnswer");
									saveAnswerResultsWithMsg(jsonObject.getJSONArray("userAnswerList"), "4",retSceneTeachUserId, msg);
								} else {
									LogUtil.log(">] 随堂考 sendSumitSuccess1");
									sendSubmitResultMsg(true, msg);
								}

								// When the reply includes a messageBody it is forwarded over the
								// web socket as a raw JSON string.
								if(jsonObject.has("messageBody")){
									//传MessageBody
									WebSocketUtils.sendSocketMessage(jsonObject.get("messageBody").toString(),"学生随堂测交卷");
								}

								// 通知做题页已交卷
								if (GBDoQuestionActivity.getInstance() != null) {
									// Tells the open question screen, if there is one, that the
									// submit went through.
									GBDoQuestionActivity.getInstance().markSubmitted();
								}
								// Returning here keeps the failure broadcast at the end of the
								// method from firing after a success.
								return;
							} else {
								// A non-success code shows the server message and then falls
								// through to the failure broadcast.
								ToastUtil.showToast(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(context, "json解析异常 随堂考");
						}
						// Reached for a non-success code or a parse error; msg may be null if
						// parsing failed before it was read.
						sendSubmitResultMessage(false,msg);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(context, "提交失败请检查网络 随堂考");
						// Network errors show a toast and broadcast failure with a fixed message.
						sendSubmitResultMsg(false,"提交失败请检查网络");

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
			    Logger2.logInfo(">]","随堂考 上传交卷记录 请求参数 saveJPushTest map="+com.alibaba.fastjson.JSON.toJSONString(params));
				// Returns the map built before the request, so every call yields the same body.
				return params;
			}
		};

		BaseApplication.getRequestQueue().add(stringRequest);

	}

	
	/**
	 * 保存离线记录
	 *
	 * @param paper
	 * @param useTime
	 * @param score
	 * @param questionRes
	 */
	private static void saveLocalRecords(Paper paper, int useTime, int score,
			ArrayList<QuestionResult> questionRes) {
		// The paper ID must be numeric; parseInt throws NumberFormatException otherwise, before
		// the transaction is opened.
		int paperTotalScore = QuestionDb.getPaperTotalScore(Integer
				.parseInt(paper.getPaperID()));
		// The paper score row and all question rows are written in one transaction so they are
		// committed together.
		ExamDatabase.getInstance().beginTransaction();
		// The returned index identifies the new paper score row and links the question rows to it.
		int paperScoreIndex = QuestionDb.savePaperScore(
				paper.getSiteCourseID(), paperTotalScore,
				paper.getPaperViewID(), PageExtra.getUid(), score, useTime,
				paper.getCwID(), paper.getPaperID());
		for (int j = 0; j < questionRes.size(); j++) {
			QuestionResult result = questionRes.get(j);
			// The quesTypeId field is reused to carry the paper score index into each saved
			// question row.
			result.setQuesTypeId(paperScoreIndex);
			QuestionDb.saveMemberQuestion(result);
		}

		// Marking success before ending the transaction is what makes the writes commit.
		ExamDatabase.getInstance().markTransactionSuccessful();
		ExamDatabase.getInstance().endTransaction();
	}

	/**
	 * 提交下课测试信息
	 *
	 * @param context
	 *            请求主体
	 * @param pointTestInfo
	 *            下课测信息
	 * @param questionsInfo
	 */
	public static void submitPointTestExam(Context context,
			PointTestInfo pointTestInfo, String questionsInfo) {
		// Blank answers count as a finished submit and broadcast success without a request.
		if (StringUtil.isBlank(questionsInfo)) {
			sendSubmitResult(true);
			return;
		}
		// Without network nothing is sent and no broadcast is made.
		if (NetworkUtil.isNetworkAvailable(context)) {
			String time = DateUtils.formatDateTime(new Date());
			String version = "1";
			// This signature uses the test ID instead of the user ID and takes the token from
			// PageExtra rather than AppPreferences: test ID, "1", app version, time, the
			// PERSONAL_KEY3 property and token.
			String pkey = Md5Util
					.md5HexUtf8(pointTestInfo.getTestId()
							+ version
							+ AppInfo.getVersionName(context)
							+ time
							+ BaseConfig.getInstance().getProperties()
									.getProperty("PERSONAL_KEY3")
							+ PageExtra.getToken());
			Logger2.logDebug( "SubmitExam",
					pointTestInfo.getTestId()
							+ "---"
							+ version
							+ "---"
							+ AppInfo.getVersionName(context)
							+ "---"
							+ time);
			// The map is built once here and handed unchanged to Volley through getParams.
			final Map<String, String> params = new HashMap<>();
			params.put("userID", PageExtra.getUid());
			params.put("cwID", pointTestInfo.getCwId());
			params.put("testID", pointTestInfo.getTestId());
			params.put("pointOpenType", pointTestInfo.getPointOpenType());
			params.put("siteCourseID", pointTestInfo.getSiteCourseId());
			params.put("questionsInfo", questionsInfo);
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("version", AppInfo.getVersionName(context));
			params.put("platformSource", "1");
			// A random long makes each request body unique.
			params.put("random", String.valueOf(new Random().nextLong()));
			params.put("ltime", AppPreferences.getInstance().getLongTime());
			String baseUrl = BaseConfig.getInstance().getProperties()
					.getProperty("courseapi");
			final String url = baseUrl
					+ "/mobile/qzexam/record/savePointTestQzResult.shtm";
			Logger2.logInfo( "savePointTestExam", url);
			// 1 = POST
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Logger2.logInfo( "savePointTestExam", response);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								int code = jsonObject.optInt("code");
								// Only code 1 broadcasts success; any other code, a parse error or
								// a network error broadcasts failure.
								if (code == 1) {// 请求成功
									sendSubmitResult(true);
								} else {
									sendSubmitResult(false);
								}
							} catch (Exception e) {
								// Any exception while reading the reply, not only JSONException,
								// is treated as failure.
								sendSubmitResult(false);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger2.logInfo(ExamSubmitUtil.class.getSimpleName() + ".savePointTestExam",
									"onErrorResponse");
							sendSubmitResult(false);

						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			BaseApplication.getRequestQueue().add(stringRequest);
		}
	}

	/**
	 * 发送提交成功广播
	 *
	 * @param b
	 */
	private static void sendSubmitResult(boolean b) {
		// The simplest result broadcast: the same action with only the boolean "result" extra.
		Intent i = new Intent();
		i.setAction("ACTION_SUBMIT_SUCCESS");
		i.putExtra("result", b);
		BaseApplication.appContext.sendBroadcast(i);
	}

	/**
	 * Adds the message as a "msg" extra so the receiver can show it.
	 */
	private static void sendSubmitResultMsg(boolean b,String msg) {
		Intent i = new Intent();
		i.setAction("ACTION_SUBMIT_SUCCESS");
		i.putExtra("result", b);
		i.putExtra("msg",msg);
		BaseApplication.appContext.sendBroadcast(i);
	}

    /**
     * Builds the same intent as sendSubmitResultMsg: action, result flag and message.
     */
    private static void sendSubmitResultMessage(boolean b, String msg) {
			Intent i = new Intent();
			i.setAction("ACTION_SUBMIT_SUCCESS");
			i.putExtra("result", b);
			i.putExtra("msg", msg);
			BaseApplication.appContext.sendBroadcast(i);
		}
	
	
}
