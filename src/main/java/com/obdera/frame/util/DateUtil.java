/*
 * Three aliases over the inherited formatDateTime. format and formatTime give the same output, and
 * getCurrentTime formats the current moment.
 */
package com.obdera.frame.util;

import java.util.Date;

/**
 * 日期格式化, 见 com.obdera.util.DateUtils
 */
public class DateUtil extends com.obdera.util.DateUtils {

	/** yyyy-MM-dd HH:mm:ss */
	public static String format(Date date) {
		return formatDateTime(date);
	}

	public static String formatTime(Date date) {
		return formatDateTime(date);
	}

	public static String getCurrentTime() {
		return formatDateTime(new Date());
	}
}
