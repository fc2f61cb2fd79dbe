/*
 * Volley request that forwards each parsed result to the listener given at construction, unless it
 * is null; subclasses provide parseNetworkResponse. The second constructor lets the caller pick
 * the HTTP method.
 */
package com.obdera.net;

import android.content.Context;

/**
 * 基础方法请求， 抽象请求
 *
 */
public abstract class SimpleRequest<T> extends com.android.volley.Request<T> implements
		Deliverable<T> {

	protected com.android.volley.Response.Listener listener;

	public SimpleRequest(Context context, String url, com.android.volley.Response.ErrorListener errorListener,
			com.android.volley.Response.Listener listener) {
		// This constructor fixes the method at GET; use the other constructor to choose one.
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	public SimpleRequest(int method, Context context, String url,
			com.android.volley.Response.ErrorListener errorListener, com.android.volley.Response.Listener listener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	public String decodeResponse(com.android.volley.NetworkResponse response) {
		// Empty by default, so an unsupported charset or other decoding error yields an empty
		// string, which is what the parsers then receive.
		String result = "";
		try {
			result = new String(response.data,
					com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		if (null != listener) {
			listener.onResponse(response);
		}
	}


}
