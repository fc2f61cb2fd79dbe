/*
 * Volley request carrying a form map: the URL and params given at construction are kept here,
 * getUrl returns the stored URL, and deliverResponse passes each parsed result to the listener
 * unless it is null. Subclasses supply parseNetworkResponse and may use decodeResponse for the
 * body text.
 */
package com.obdera.net;

import android.content.Context;

import java.util.Map;

/**
 * 基础方法请求， 带有参数，支持Post方式请求
 * 
 *
 */
public abstract class ParamsRequest<T> extends com.android.volley.Request<T> implements
		Deliverable<T> {

	protected com.android.volley.Response.Listener listener;
	protected Map<String, String> params;
	protected String url;

	public ParamsRequest(Context context, String url,
			Map<String, String> params, com.android.volley.Response.ErrorListener errorListener,
			com.android.volley.Response.Listener listener) {
		// Method 1 is passed to the base request here, unlike SimpleRequest's 0; params are
		// returned from getParams() as the request body.
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public String decodeResponse(com.android.volley.NetworkResponse response) {
		// Starts empty so a charset or decoding failure returns an empty string instead of
		// throwing.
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

	/*
	 * 
	 * decodeResponse - 解析服务器返回的response p - 请求POST 参数
	 */
	@Override
	protected Map<String, String> getParams()
			throws com.android.volley.AuthFailureError {
		return params;
	}

}
