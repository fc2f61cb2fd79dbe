package com.obdera.j.request;

import com.android.volley.toolbox.HttpHeaderParser;

import d.d.b.a_2;
import d.d.b.i_2;
import d.d.b.m;
import d.d.b.o;
import d.d.b.t;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseStringRequest extends m<String> {

	private static ResponseListener responseListener;
	/**
	 * Shared by every request; it reports through the single static listener, so the last listener
	 * set receives errors from all requests.
	 */
	protected static o.b_2 errorListener = new o.b_2() {

		@Override
		public void b(t error) {
			// Fallback text used when the error or its message is null.
			String errorMessage = "request fail";
			try {
				if (error != null && error.getMessage() != null) {
					errorMessage = error.getMessage().toString();
				}
			} catch (Exception e) {
			}
			if (responseListener != null) {
				responseListener.onError(errorMessage);
			}
		}
	};

	public BaseStringRequest(int method, String url) {
		super(method, url, errorListener);
	}

	@Override
	protected o<String> F(i_2 response) {
		String parsed;
		try {
			// Decodes the body with the charset named in the response headers; an unsupported
			// charset falls back to the platform default.
			parsed = new String(response.b, HttpHeaderParser.parseCharset(response.c));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.b);
		}
		return o.c(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void f(String response) {
		if (responseListener != null) {
			responseListener.onSuccess(response);
		}
	}

	/**
	 * Stores the listener statically, so it replaces the listener for every instance, not just
	 * this one.
	 */
	public void setListener(ResponseListener listener) {
		responseListener = listener;
	}

	@Override
	public Map<String, String> n() throws a_2 {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", com.android.volley.toolbox.o.a);
		return headers;
	}

}
