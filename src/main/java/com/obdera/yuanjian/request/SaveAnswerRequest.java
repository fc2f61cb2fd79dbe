/*
 * Volley GET request that downloads a paper, caches its JSON under paperId and parses it as a
 * grouped paper on a separate thread. That thread writes PaperCache, calls loadPaper, then runs
 * PaperJsonParser.parseGroupedPaper and sends 14 on success or 12 on failure. The Volley result is
 * false and deliverResponse is empty, so the Handler is the only outlet.
 */
package com.obdera.yuanjian.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.yuanjian.exam.parser.PaperJsonParser;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;

import java.io.UnsupportedEncodingException;

public class SaveAnswerRequest extends Request<Boolean> {

	private Handler handler;
	private String paperId;

	public SaveAnswerRequest(Handler handler, Context context, String url, Response.ErrorListener listener, String paperId) {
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
					LogUtil.log(">]paperId1=" + paperId);
					// The raw JSON is cached before parsing, so it is stored even when parsing
					// fails and 12 is sent.
					PaperCache.getInstance().putPref(paperId, json);
					PaperCache.getInstance().loadPaper(paperId);
					boolean result = PaperJsonParser.parseGroupedPaper(json, paperId);
					if (result) {
						handler.sendEmptyMessage(14);
					} else {
						handler.sendEmptyMessage(12);
					}
				}
			}.start();
		} catch (UnsupportedEncodingException e) {
			// If the charset is unsupported no thread starts and the handler gets no message.
			e.printStackTrace();
		}
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Boolean response) {

	}

}
