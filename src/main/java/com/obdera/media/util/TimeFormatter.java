/*
 * Formats a playback position given in milliseconds through the inherited clock formatter.
 */
package com.obdera.media.util;

/**
 * 播放时间格式化, 见 com.obdera.yuanjian.common.util.TimeFormatter
 */
public class TimeFormatter extends com.obdera.yuanjian.common.util.TimeFormatter {

	/** 毫秒转为 "00:00:00" */
	public static String formatTime(long millis) {
		// Whole seconds only: the division truncates, so 1999 milliseconds count as 1 second.
		return formatClock((int) (millis / 1000));
	}
}
