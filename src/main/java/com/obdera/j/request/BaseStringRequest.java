/*
 * Base Volley request that decodes the body to a String and hands results to a single
 * ResponseListener. parseNetworkResponse decodes the bytes, deliverResponse passes them to
 * onSuccess, and deliverError routes failures through errorListener to onError with the error's
 * message or "request fail". Subclasses supply the method and URL. With no listener set, both
 * outcomes are dropped.
 */
package com.obdera.j.request;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseStringRequest extends Request<String> {

	private ResponseListener responseListener;
	/**
	 * One per request; deliverError hands it this request's errors, which it reports to the
	 * listener set on this request.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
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
		// Volley's own error listener is null because deliverError is overridden to use
		// errorListener instead.
		super(method, url, null);
	}

	@Override
	public void deliverError(VolleyError error) {
		errorListener.onErrorResponse(error);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header. If the named charset is unsupported,
			// the catch decodes with the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// The cache entry is built from the response headers, so Volley caching follows the
		// server's cache headers.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (responseListener != null) {
			responseListener.onSuccess(response);
		}
	}

	/**
	 * Sets the listener of this request only.
	 */
	public void setListener(ResponseListener listener) {
		responseListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A fresh map is built on each call, holding only the User-Agent header.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", com.android.volley.toolbox.o.a);
		return headers;
	}

}
