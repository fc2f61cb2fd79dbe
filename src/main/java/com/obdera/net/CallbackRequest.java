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

	private d.d.b.o.c_2 listener;
	private Context context;

	/**
	 * The listener may be null; deliverResult then does nothing.
	 */
	public CallbackRequest(Context context, d.d.b.o.c_2 listener) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void deliverResult(T response) {
		if (null != listener) {
			listener.a(response);
		}
	}
}
