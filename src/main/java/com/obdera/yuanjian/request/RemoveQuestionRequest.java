/*
 * Volley POST request that submits error or favourite questions and turns the server's code into a
 * Boolean for the listener. Code 101 starts a SessionManager check whose success resubmits the
 * stored questions through ExamRequestBuilder. Other non-success codes show a failure toast chosen
 * by submitType and log the server message. deliverResponse forwards the Boolean to the listener
 * when one is set.
 */
package com.obdera.yuanjian.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;

import java.util.List;

import org.json.JSONObject;

public class RemoveQuestionRequest extends Request<Boolean> {
	private String paperId;
	private Response.Listener<Boolean> listener;
	private Context context;
	/**
	 * Set only by the first constructor; with the second it stays null, so a code 101 reply starts
	 * the session check but resubmits nothing.
	 */
	List<ErrorQuestion> questions;

	public RemoveQuestionRequest(String paperId,
			List<ErrorQuestion> questions, Context context, String url,
			Response.Listener<Boolean> listener,
			Response.ErrorListener errorListener, String submitType) {
		super(Request.Method.POST, url, errorListener);
		this.listener = listener;
		this.context = context;
		this.questions = questions;
		this.paperId = paperId;
		this.submitType = submitType;
	}

	/**
	 * "submit_error"表示提交错题, "submit_fav"表示收藏试题
	 */
	private String submitType;

	/**
	 * Leaves paperId and questions null.
	 */
	public RemoveQuestionRequest(Context context, String url,
			Response.Listener<Boolean> listener,
			Response.ErrorListener errorListener, String submitType) {
		super(Request.Method.POST, url, errorListener);
		this.listener = listener;
		this.context = context;
		this.submitType = submitType;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		boolean success = false;

		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Logger2.info("RemoveQuestionRequest", json);

			if (TextUtils.isEmpty(json)) {
			} else {
				JSONObject object = new JSONObject(json);
				int code = object.optInt("code");

				// Only code 1 is success; an empty body, code 101, other codes and any exception
				// deliver false, and code 101 does so even though a resubmission may follow.
				if (code == 1) {
					success = true;
				} else if (code == 101) {
					// 会话检查成功后重新提交错题
					SessionManager sessionManager = new SessionManager();
					sessionManager
							.checkTask(new SessionManager.CheckTaskCallback() {

								@Override
								public void onSuccess() {
									if (questions != null) {
										new ExamRequestBuilder(context)
												.submitErrorQuestions2(
														questions, paperId);
									}
								}

								@Override
								public void onFail() {
								}
							});
					sessionManager.start();
				} else {
					// A submitType other than the two known values shows no toast, only the log
					// entry.
					if ("submit_error".equals(submitType)) {
						ToastUtil.show(context, "提交错题失败");
					} else if ("submit_fav".equals(submitType)) {
						ToastUtil.show(context, "收藏失败");
					}

					String errMsg = object.optString("msg");
					Logger2.error("RemoveQuestionRequest", errMsg);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Response.success(success,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Boolean response) {
		// With no listener the result is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
