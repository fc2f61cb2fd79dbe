package com.obdera.net;

import android.content.Context;

/**
 * 基础方法请求， 抽象请求
 *
 */
public abstract class SimpleRequest<T> extends d.d.b.m<T> implements
		Deliverable<T> {

	protected d.d.b.o.c_2 listener;

	public SimpleRequest(Context context, String url, d.d.b.o.b_2 errorListener,
			d.d.b.o.c_2 listener) {
		// This constructor fixes the method at 0; use the other constructor to choose one.
		super(0, url, errorListener);
		this.listener = listener;
	}

	public SimpleRequest(int method, Context context, String url,
			d.d.b.o.b_2 errorListener, d.d.b.o.c_2 listener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	/**
	 * Returns an empty string when decoding fails, so parsers must accept empty input.
	 */
	public String decodeResponse(d.d.b.i_2 response) {
		String result = "";
		try {
			result = new String(response.b,
					com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.c));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void f(T response) {
		if (null != listener) {
			listener.a(response);
		}
	}


}
