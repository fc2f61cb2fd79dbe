package com.obdera.webcast.utils;

import java.util.Locale;

public class TimeFormatUtil {

	/** Seconds as mm:ss, or hh:mm:ss from one hour on. */
	public static String formatTime(long seconds) {
		long total = seconds;
		long h = total / 3600;
		long m = (total % 3600) / 60;
		long s = total % 60;
		if (h > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}
}
