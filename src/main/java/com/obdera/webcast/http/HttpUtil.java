package com.obdera.webcast.http;

import com.obdera.webcast.consts.Global;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/** The one asynchronous HTTP client of the live room; sends the session cookie once it is known. */
public class HttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(15000);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		if (Global.JSESSIONID != null) {
			client.addHeader("Cookie", Global.JSESSIONID);
		}
		client.get(url, handler);
	}
}
