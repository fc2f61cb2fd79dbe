/*
 * Sends GET requests through one static AsyncHttpClient with a 15-second timeout, adding the
 * session cookie from Global and the JVM proxy settings before each request.
 */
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
			// The header is set on the shared client, so it also applies to every later request.
			client.addHeader("Cookie", Global.JSESSIONID);
		}
		// the JVM's HTTP proxy, which the platform's own connections follow and this client does not by itself
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			// If http.proxyPort is missing or not a number, the port falls back to 80.
			client.setProxy(proxyHost, Integer.getInteger("http.proxyPort", 80));
		}
		client.get(url, handler);
	}
}
