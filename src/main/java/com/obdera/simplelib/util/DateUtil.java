/*
 * Formats a given date through DateUtils and reports the current month.
 */
package com.obdera.simplelib.util;

import java.util.Date;

/**
 * 日期格式化, 见 com.obdera.util.DateUtils
 */
public class DateUtil extends com.obdera.util.DateUtils {

	/** yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime(Date date) {
		return formatDateTime(date);
	}

	/** 当前月份, 1-12 */
	public static int getMonth() {
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
		return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
	}
}
