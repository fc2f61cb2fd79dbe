package com.obdera.net;

import android.content.Context;

/**
 * GET 请求, 由子类解析返回数据, 见 SimpleRequest
 */
public abstract class UrlRequest<T> extends SimpleRequest<T> {

	public UrlRequest(Context context, String url, d.d.b.o.b_2 errorListener, d.d.b.o.c_2 listener) {
		super(context, url, errorListener, listener);
	}
}
