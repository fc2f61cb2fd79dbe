/*
 * Creates an OkHttp interceptor that logs each request's method and URL before it is sent, then
 * the response code and elapsed milliseconds, and returns the response untouched.
 */
package com.obdera.dlnet;

import com.obdera.log.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 拦截器: 记录每个请求的地址, 状态码和耗时
 */
public class InterceptorFactory {

	private static final String TAG = "HttpLog";

	public static Interceptor createInterceptor() {
		return new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				long start = System.currentTimeMillis();
				Logger2.debug(TAG, "--> " + request.method() + " " + request.url());
				// If proceed throws, the exception passes through and no closing line is logged.
				Response response = chain.proceed(request);
				Logger2.debug(TAG, "<-- " + response.code() + " " + request.url() + " ("
						+ (System.currentTimeMillis() - start) + "ms)");
				return response;
			}
		};
	}
}
