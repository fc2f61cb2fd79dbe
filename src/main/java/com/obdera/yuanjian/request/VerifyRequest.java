/*
 * Volley GET request that downloads a full paper and parses it with PaperJsonParser.parseFullPaper
 * on a new thread, sending 11 to the Handler on success and 12 on failure. Unlike
 * SaveAnswerRequest it writes nothing to PaperCache and signals success with 11, not 14. The
 * Volley result is false and deliverResponse is empty.
 */
package com.obdera.yuanjian.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.yuanjian.exam.parser.PaperJsonParser;

import java.io.UnsupportedEncodingException;

public class VerifyRequest extends Request<Boolean> {

	private Handler handler;
	private String paperId;

	public VerifyRequest(Handler handler, Context context, String url, Response.ErrorListener listener, String paperId) {
		super(Method.GET, url, listener);
		this.handler = handler;
		this.paperId = paperId;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// 解析试卷
			new Thread() {
				public void run() {
					boolean result = PaperJsonParser.parseFullPaper(json, paperId);
					if (result) {
						handler.sendEmptyMessage(11);
					} else {
						handler.sendEmptyMessage(12);
					}
				}
			}.start();
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset starts no thread, so the handler receives neither message.
			e.printStackTrace();
		}
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Boolean response) {

	}

}
