/*
 * Converts between "mm:ss" or "hh:mm:ss" strings and second counts. formatSecondsToTime drops the
 * hour field when it is zero, and parseDurationToSeconds accepts either form, so the two
 * round-trip.
 */
package com.obdera.util;

public class TimeUtil {
	public static int parseDurationToSeconds(String duration) {
		String[] tmp = duration.split(":");
		int length = tmp.length;
		int h = 0;
		int m = 0;
		int s = 0;
		// Two fields are read as minutes and seconds. Any other field count is read as hours,
		// minutes and seconds: "1:02:03" gives 3723.
		if (length == 2) {
			m = Integer.parseInt(tmp[0]);
			s = Integer.parseInt(tmp[1]);
		} else {
			h = Integer.parseInt(tmp[0]);
			m = Integer.parseInt(tmp[1]);
			s = Integer.parseInt(tmp[2]);
		}
		return h * 3600 + m * 60 + s;
	}

	public static String formatSecondsToTime(int time) {
		StringBuffer buffer = new StringBuffer();
		StringBuffer h = new StringBuffer();
		StringBuffer mi = new StringBuffer();
		StringBuffer s = new StringBuffer();
		int minute = 0;
		int second = time;
		int hour = 0;
		// For example, 3725 becomes 62 minutes and 5 seconds, then 1 hour and 2 minutes.
		if (time >= 60) {
			minute = time / 60;
			second = time % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		if (hour < 10) {
			h.append("0");
			h.append(String.valueOf(hour));
		} else {
			h.append(String.valueOf(hour));
		}
		if (minute < 10) {
			mi.append("0");
			mi.append(String.valueOf(minute));
		} else {
			mi.append(String.valueOf(minute));
		}
		if (second < 10) {
			s.append("0");
			s.append(String.valueOf(second));
		} else {
			s.append(String.valueOf(second));
		}
		// The hour field is shown only when it is non-zero: 125 gives "02:05" and 3725 gives
		// "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
		if ("00".equals(h.toString())) {
			buffer.append(mi);
			buffer.append(":");
			buffer.append(s);
		} else {
			buffer.append(h);
			buffer.append(":");
			buffer.append(mi);
			buffer.append(":");
			buffer.append(s);
		}
		return buffer.toString();
	}

	public static String formatSeconds(int seconds) {
		return formatSecondsToTime(seconds);
	}
}
