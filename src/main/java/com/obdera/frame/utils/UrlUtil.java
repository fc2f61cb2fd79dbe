/*
 * Extracts a course code from a courseware link parsed with android.net.Uri.
 */
package com.obdera.frame.utils;

import android.net.Uri;

/**
 * 课件地址解析
 */
public class UrlUtil {

	/** 课程代码: 地址中的 courseCode 参数, 没有时为最后一段路径去掉扩展名 */
	public static String getCourseCode(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		Uri uri = Uri.parse(url);
		String code = uri.getQueryParameter("courseCode");
		if (code != null && code.length() > 0) {
			return code;
		}
		String last = uri.getLastPathSegment();
		if (last == null) {
			return "";
		}
		// The name is cut at its first dot after position 0: lesson1.tar.gz gives lesson1, while
		// .hidden, whose dot is at 0, stays whole.
		int dot = last.indexOf('.');
		return dot > 0 ? last.substring(0, dot) : last;
	}
}
