/*
 * All public methods normalize a link through buildUrl; formatUrl, buildLoadUrl and toLocalUrl are
 * plain aliases.
 */
package com.obdera.frame.tool;

/**
 * 加载到 WebView 前整理地址: 本地路径加 file://, 没有协议的地址加 http://, 其余不变
 */
public class UrlHelper {

	public static String buildUrl(String url) {
		if (url == null) {
			return "";
		}
		String u = url.trim();
		if (u.length() == 0) {
			return u;
		}
		if (u.startsWith("/")) {
			return "file://" + u;
		}
		if (u.contains("://") || u.startsWith("javascript:") || u.startsWith("about:")
				|| u.startsWith("data:")) {
			return u;
		}
		return "http://" + u;
	}

	public static String formatUrl(String url) {
		return buildUrl(url);
	}

	public static String buildLoadUrl(String url) {
		return buildUrl(url);
	}

	public static String toLocalUrl(String url) {
		return buildUrl(url);
	}
}
