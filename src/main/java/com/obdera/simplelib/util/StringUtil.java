/*
 * Non-empty means not null, not whitespace-only and not exactly "null".
 */
package com.obdera.simplelib.util;

/**
 * 判空
 */
public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}
}
