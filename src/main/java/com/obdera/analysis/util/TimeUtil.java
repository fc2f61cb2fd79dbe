/*
 * Provides the current time, as text or as milliseconds, and random ids for statistics records.
 */
package com.obdera.analysis.util;

import com.obdera.util.DateUtils;

import java.util.Date;
import java.util.UUID;

/**
 * 统计数据的时间和编号
 */
public class TimeUtil {

	/** yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return DateUtils.formatDateTime(new Date());
	}

	/** 毫秒时间戳 */
	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	/** 新的唯一编号 */
	public static String generateId() {
		// Gives 32 hex characters: the random UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
