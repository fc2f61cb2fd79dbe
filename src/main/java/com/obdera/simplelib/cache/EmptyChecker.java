/*
 * Treats null, whitespace-only text or the literal "null" as empty, and appends query parameters
 * to an address through ApiRequestBuilder.
 */
package com.obdera.simplelib.cache;

import com.obdera.frame.extra.ApiRequestBuilder;

import java.util.Map;

/**
 * 判空, 拼接地址
 */
public class EmptyChecker {

	/** null, "" 或文本 "null" 为空 */
	public static boolean isEmpty(String str) {
		// Only the exact text "null" counts, so " null " with spaces is not empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String buildUrl(String url, Map<String, String> params) {
		return ApiRequestBuilder.appendParams(url, params);
	}
}
