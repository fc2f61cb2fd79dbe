/*
 * Example: null, "", "  " and "null" are empty; "NULL" is not.
 */
package com.obdera.analysis.util;

/**
 * 判空
 */
public class StringUtil {

	/** null, 空白或文本 "null" 为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}
}
