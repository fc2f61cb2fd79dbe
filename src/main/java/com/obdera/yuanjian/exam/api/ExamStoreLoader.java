/*
 * Loads and removes questions in the exam question store over Volley, using ExamStoreApi to build
 * each URL and adding each request to the application's queue. A load hands the caller's Handler
 * to CollectSyncRequest, and network failures are posted to that Handler as message 936. Removal
 * reports back through a ResponseCallback and, on success, also deletes the local copy.
 * indexByChapter turns a question list into a lookup of each question's chapter number and its
 * position within that chapter.
 */
package com.obdera.yuanjian.exam.api;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.collect.request.CollectSyncRequest;
import com.obdera.yuanjian.collect.request.ResponseCallback;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.Question2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习中心-题库
 * 
 */
public class ExamStoreLoader {

	private Context context;
	private Handler handler;
	private ExamStoreApi api;

	public ExamStoreLoader(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		this.api = new ExamStoreApi(context);
	}

	/**
	 * 将题目按章节进行索引
	 */
	public HashMap<String, QuestionArray> indexByChapter(
			List<Question2> questions) {

		// 先排序，保证同一分类的题目相邻
		Collections.sort(questions);

		// Sorting reorders the caller's list in place. The map is keyed by question ID, so a
		// duplicate ID keeps only its last entry. An empty list yields an empty map.
		HashMap<String, QuestionArray> arrayList = new HashMap<String, QuestionArray>();
		String lastCatog = null;
		int chapterIndex = 0;
		int questionIndex = 0;
		for (int i = 0; i < questions.size(); i++) {
			questionIndex++;
			String currCategory = questions.get(i).getViewTypeName();
			String id = questions.get(i).getId();
			// A new chapter starts whenever the category name changes. For example, categories A,
			// A, B give chapter/position 1/1, 1/2, 2/1. A null category name resets lastCatog to
			// null, so every such question starts a new chapter.
			if (lastCatog == null || !lastCatog.equals(currCategory)) {
				chapterIndex++;
				lastCatog = currCategory;
				questionIndex = 1;
			}
			QuestionArray questionArray = new QuestionArray();
			questionArray.setQuestionId(id);
			questionArray.setPartName(lastCatog);
			questionArray.setChildIndex(0);
			questionArray.setPartIndex(chapterIndex);
			questionArray.setQuestionIndex(questionIndex);
			arrayList.put(id, questionArray);

		}
		return arrayList;
	}

	/**
	 * 加载收藏题目列表
	 */
	public void loadQuestions(String courseID, String startRow) {
		String urlString = api.buildQuestionListUrl(courseID, startRow);
		CollectSyncRequest request = new CollectSyncRequest(handler, context,
				urlString, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 加载题目失败
						handler.sendEmptyMessage(936);
					}
				});
		// Requests share the application's request queue.
		BaseApplication.getInstance().addRequest(request);
	}

	public void removeQuestion(final String questionID, final String courseID,
			final int position, final ResponseCallback<Integer> callback) {
		String urlString = api.buildRemoveUrl(questionID, courseID);
		// A StringRequest built from just a URL sends a GET, and Volley delivers both listeners on
		// the main thread.
		StringRequest request = new StringRequest(urlString,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject responseJson = new JSONObject(response);
							String code = responseJson.optString("code");
							// The local delete runs only after the server reports code "1", and
							// before onSuccess, so the callback sees the updated store. The
							// position is passed back unchanged so the caller can drop its row.
							if ("1".equals(code)) {
                                CollectDao.deleteCollectQuestion(courseID,questionID);
								callback.onSuccess(position);
							} else {
								callback.onFailure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onFailure();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger2.log("removeStoreQuestion", "net error");
						callback.onFailure();
					}
				});
		BaseApplication.getInstance().addRequest(request);
	}

}
