package com.obdera.net;

import android.content.Context;

import java.util.Map;

/**
 * 基础方法请求， 带有参数，支持Post方式请求
 * 
 *
 */
public abstract class ParamsRequest<T> extends d.d.b.m<T> implements
		Deliverable<T> {

	protected d.d.b.o.c_2 listener;
	protected Map<String, String> params;
	protected String url;

	public ParamsRequest(Context context, String url,
			Map<String, String> params, d.d.b.o.b_2 errorListener,
			d.d.b.o.c_2 listener) {
		// Method 1 is passed to the base request here, unlike SimpleRequest's 0; params are
		// returned from p() as the request body.
		super(1, url, errorListener);
		this.listener = listener;
		this.params = params;
		this.url = url;
	}

	@Override
	public String A() {
		return url;
	}

	/**
	 * The charset comes from the response headers; on any failure the result is an empty string,
	 * never null.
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
		// A null listener is allowed; the parsed result is then dropped.
		if (null != listener) {
			listener.a(response);
		}
	}

	/*
	 * 
	 * decodeResponse - 解析服务器返回的response p - 请求POST 参数
	 */
	@Override
	protected Map<String, String> p()
			throws d.d.b.a_2 {
		return params;
	}

}
