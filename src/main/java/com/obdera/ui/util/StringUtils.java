/*
 * Checks only for null or zero length, so whitespace or the text "null" counts as non-empty.
 */
package com.obdera.ui.util;

/**
 * 字符串判空
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
