/*
 * Abstract GET request that passes its context, address and both listeners unchanged to
 * SimpleRequest; subclasses do the parsing.
 */
package com.obdera.net;

import android.content.Context;

/**
 * GET 请求, 由子类解析返回数据, 见 SimpleRequest
 */
public abstract class UrlRequest<T> extends SimpleRequest<T> {

	public UrlRequest(Context context, String url, com.android.volley.Response.ErrorListener errorListener, com.android.volley.Response.Listener listener) {
		super(context, url, errorListener, listener);
	}
}
