/*
 * Passes the URL and parameter map unchanged to ApiRequestBuilder.appendParams.
 */
package com.obdera.frame.util;

import com.obdera.frame.extra.ApiRequestBuilder;

import java.util.Map;

/**
 * 拼接请求地址
 */
public class UrlUtil {

	public static String build(String url, Map<String, String> params) {
		return ApiRequestBuilder.appendParams(url, params);
	}
}
