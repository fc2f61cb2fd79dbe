/*
 * Adds null-safe checks and aliases on top of the parent StringUtil. buildUrl and appendParams
 * both call buildUrlWithParams.
 */
package com.obdera.frame.util;

import java.util.Map;

/**
 * 字符串工具, 在 com.obdera.util.StringUtil 之上补充判空和拼接地址
 */
public class StringUtil extends com.obdera.util.StringUtil {

	public static boolean isEmpty(String str) {
		// Whitespace counts as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 非空且不是文本 "null" */
	public static boolean isNotNull(String str) {
		return isNotEmptyOrNull(str);
	}

	/** 把参数拼接到地址后 */
	public static String buildUrl(String url, Map<String, String> params) {
		return buildUrlWithParams(url, params);
	}

	public static String appendParams(String url, Map<String, String> params) {
		return buildUrlWithParams(url, params);
	}

	public static String trimVideoId(String videoId) {
		// Null becomes an empty string; otherwise only the outer whitespace is removed.
		return videoId == null ? "" : videoId.trim();
	}
}
