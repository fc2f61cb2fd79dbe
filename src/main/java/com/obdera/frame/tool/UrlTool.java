/*
 * Adds process as one more alias of the inherited buildUrl.
 */
package com.obdera.frame.tool;

/**
 * 加载到 WebView 前整理地址, 见 UrlHelper
 */
public class UrlTool extends UrlHelper {

	public static String process(String url) {
		return buildUrl(url);
	}
}
