/*
 * Static logging front end over the platform Log class with one switch, enabled, that silences
 * everything. The tag-and-object methods do the writing; the overloads without a tag use a fixed
 * default, and the format variants build the text first.
 */
package com.obdera.log;

import android.util.Log;

/**
 * 静态日志工具, 输出到 android.util.Log
 */
public class Logger2 {

	private static final String DEFAULT_TAG = "Logger2";

	/** 是否输出日志 */
	public static boolean enabled = true;

	/**
	 * String.valueOf turns a null message into "null" instead of throwing.
	 */
	private static String text(Object message) {
		return String.valueOf(message);
	}

	/**
	 * Formats with String.format only when arguments are given; for example "%d items" with 3
	 * gives "3 items".
	 */
	private static String format(String message, Object... args) {
		if (message == null) {
			return "null";
		}
		if (args == null || args.length == 0) {
			return message;
		}
		try {
			return String.format(message, args);
		} catch (Exception e) {
			return message;
		}
	}

	public static void verbose(String tag, Object message) {
		// The flag is checked on every call, so clearing it at run time takes effect at once.
		if (enabled) Log.v(tag, text(message));
	}

	public static void debug(String tag, Object message) {
		if (enabled) Log.d(tag, text(message));
	}

	public static void info(String tag, Object message) {
		if (enabled) Log.i(tag, text(message));
	}

	public static void warn(String tag, Object message) {
		if (enabled) Log.w(tag, text(message));
	}

	public static void error(String tag, Object message) {
		if (enabled) Log.e(tag, text(message));
	}

	public static void verbose(Object message) {
		verbose(DEFAULT_TAG, message);
	}

	public static void debug(Object message) {
		debug(DEFAULT_TAG, message);
	}

	public static void info(Object message) {
		info(DEFAULT_TAG, message);
	}

	public static void warn(Object message) {
		warn(DEFAULT_TAG, message);
	}

	public static void error(Object message) {
		error(DEFAULT_TAG, message);
	}

	/**
	 * Calling debug with a tag and one String picks the debug(String, Object) overload, because
	 * fixed-arity methods win over varargs ones.
	 */
	public static void debug(String tag, String message, Object... args) {
		debug(tag, format(message, args));
	}

	public static void info(String tag, String message, Object... args) {
		info(tag, format(message, args));
	}

	public static void warn(String tag, String message, Object... args) {
		warn(tag, format(message, args));
	}

	public static void error(String tag, String message, Object... args) {
		error(tag, format(message, args));
	}

	/**
	 * log, print and logDebug all go to debug; with no tag, the default tag is used.
	 */
	public static void log(String tag, Object message) {
		debug(tag, message);
	}

	public static void log(Object message) {
		debug(DEFAULT_TAG, message);
	}

	public static void print(Object message) {
		debug(DEFAULT_TAG, message);
	}

	public static void logDebug(String tag, Object message) {
		debug(tag, message);
	}

	public static void logInfo(String tag, Object message) {
		info(tag, message);
	}

	public static void logError(String tag, Object message) {
		error(tag, message);
	}

	/**
	 * A short alias for error with a tag.
	 */
	public static void e(String tag, Object message) {
		error(tag, message);
	}

	/**
	 * Unlike the other short aliases, d has a varargs form and formats its message first.
	 */
	public static void d(String tag, String message, Object... args) {
		debug(tag, format(message, args));
	}

	public static void infoFormat(String tag, String message, Object... args) {
		info(tag, format(message, args));
	}

	public static void logFormat(String tag, String message, Object... args) {
		debug(tag, format(message, args));
	}
}
