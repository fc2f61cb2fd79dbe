/*
 * Lazily created singleton that turns an ApiRequest into a GET SimpleRequest: it casts the request
 * to RequestType, builds the URL from it, and overrides parseNetworkResponse to decode the body
 * and run it through the parser registered for that type's name. A parse failure becomes a Volley
 * error; success carries the cache headers of the response.
 */
package com.obdera.net;

import android.content.Context;

import com.obdera.api.ApiRequest;
import com.obdera.j.parser.ParserFactory;
import com.obdera.j.site.RequestType;
import com.obdera.frame.extra.ApiRequestBuilder;

/**
 * 请求工厂
 * 
 * 
 */
public abstract class RequestFactory {

	private static RequestFactory instance;

	public static synchronized RequestFactory getInstance() {
		if (instance == null) {
			instance = new RequestFactory() {
			};
		}
		return instance;
	}

	protected RequestFactory() {

	}

	public <T> com.android.volley.Request<T> createRequest(final Context context, ApiRequest apiRequest,
			com.android.volley.Response.ErrorListener errorListener, com.android.volley.Response.Listener delegate,
			final RequestInfo info) {
		final String url;
		SimpleRequest<T> request = null;
		try {
			final RequestType requestType = (RequestType) apiRequest;
			url = new ApiRequestBuilder(
					context).buildRequestUrl((RequestType) apiRequest);
			request = new SimpleRequest<T>(context, url, errorListener, delegate) {
				@SuppressWarnings("unchecked")
				@Override
				protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
					// 解析器层
					Object result = null;
					try {
						String type = requestType.name();
						// These four types are parsed with the parser registered under NO_TYPE
						// rather than one named after the type.
						if (requestType == RequestType.REQUEST_FEEDBACK
								|| requestType == RequestType.REQUEST_TOKEN
								|| requestType == RequestType.REQUEST_MEMBERLEVEL
								|| requestType == RequestType.REQUEST_USEITME) {

							type = "NO_TYPE";
						}
						result = ParserFactory.getInstance()
								.getParser(type)
								.parse(context, info, decodeResponse(response));

					} catch (Exception e) {
						e.printStackTrace();
						return com.android.volley.Response.error(new com.android.volley.VolleyError());
					}
					return com.android.volley.Response.success((T) result,
							com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
				}
			};
		} catch (Exception e1) {
			// If the cast or URL building throws, the exception is printed and null is returned,
			// so the caller gets no request.
			e1.printStackTrace();
		}

		return request;
	}

}
