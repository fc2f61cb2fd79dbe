/*
 * Joins query parameters to a URL through the request builder and percent-encodes single values as
 * UTF-8.
 */
package com.obdera.lib.util;

import com.obdera.frame.extra.ApiRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接请求地址, 参数编码
 */
public class UrlUtil {

	public static String buildUrl(String url, Map<String, String> params) {
		// All joining rules, such as separators and encoding, belong to
		// ApiRequestBuilder.appendParams.
		return ApiRequestBuilder.appendParams(url, params);
	}

	/** UTF-8 URL 编码 */
	public static String encode(String value) {
		// Null becomes an empty string, so callers can always concatenate the result.
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding: "a b&c" becomes "a+b%26c", so a space turns into a
			// plus sign, not %20.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset of every Java platform, so in practice this branch does
			// not run.
			return value;
		}
	}
}
