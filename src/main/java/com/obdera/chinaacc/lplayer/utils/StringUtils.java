/*
 * Static string helpers with no shared state: pulling an int out of padded text, forcing a single
 * trailing slash on a path, formatting milliseconds as a clock, and joining values with a
 * separator.
 */
package com.obdera.chinaacc.lplayer.utils;

import java.util.Arrays;
import java.util.Iterator;

public class StringUtils {
	// 去掉字符串首尾的非数字字符后转换为int，无法转换时抛出NumberFormatException交由上级处理
	public static int convertToInt(String str) throws NumberFormatException {
		// A minus sign counts as padding, so "-5" yields 5.
		int startIndex = 0;
		while (startIndex < str.length()) {
			if (Character.isDigit(str.charAt(startIndex))) {
				break;
			} else {
				startIndex++;
			}
		}
		int endIndex = str.length();
		while (endIndex > 0) {
			if (Character.isDigit(str.charAt(endIndex - 1))) {
				break;
			} else {
				endIndex--;
			}
		}
		if (endIndex <= startIndex) {
			throw new NumberFormatException();
		} else {
			try {
				// Only the outer non-digits are stripped, so inner non-digits such as "1a2", or a
				// value beyond int range, fail here, get logged and fall through to the throw
				// below.
				return Integer.parseInt(str.substring(startIndex, endIndex));
			} catch (NumberFormatException e) {
				Log.e("convertToInt", e);
			}
		}
		throw new NumberFormatException();
	}

	public static String fixLastSlash(String from) {
		String to = "/";
		if (from != null) {
			to = from.trim() + "/";
		}
		int len = to.length();
		// Collapses one doubled slash: "abc/" becomes "abc//" and then "abc/", while null or blank
		// input gives "/".
		if (len > 2) {
			if (to.charAt(len - 2) == '/') {
				to = to.substring(0, len - 1);
			}
		}
		return to;
	}

	public static String generateTime(long position) {
		// For example, 3725000 ms gives 3725 s, shown as 01:02:05; under an hour the hours field
		// is dropped, so 125000 shows 02:05.
		int totalSeconds = (int) (position / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0)
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		else
			return String.format("%02d:%02d", minutes, seconds);
	}

	public static String join(Object[] array, CharSequence separator) {

		return join(Arrays.asList(array), separator);
	}

	public static String join(Iterable<? extends Object> sequence,
			CharSequence separator) {
		// A null sequence yields an empty string, and null elements print as "null".
		StringBuilder sb = new StringBuilder();
		if (sequence != null) {
			Iterator<?> it = sequence.iterator();
			if (it.hasNext()) {
				sb.append(String.valueOf(it.next()));
				while (it.hasNext()) {
					sb.append(separator);
					sb.append(String.valueOf(it.next()));
				}
			}
		}
		return sb.toString();
	}
}
