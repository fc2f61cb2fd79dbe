/*
 * Request whose deliverResult passes each result to the listener given at construction, and drops
 * the result when that listener is null.
 */
package com.obdera.net;

import android.content.Context;

/**
 * 抽象请求
 * 
 * @param <T>
 *            
 */
public abstract class CallbackRequest<T> extends NetRequest<T> implements
		Deliverable<T> {

	private com.android.volley.Response.Listener listener;
	private Context context;

	public CallbackRequest(Context context, com.android.volley.Response.Listener listener) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void deliverResult(T response) {
		if (null != listener) {
			listener.onResponse(response);
		}
	}
}
