/*
 * Extends Logger2 so that every debug, info and error call is written to the platform log and, in
 * debug mode, also copied into the installed LogHandler. showLog then shows those copies in a
 * dialog. The handler lives in a static field, so setHandler must be called before any lines can
 * be kept.
 */
package com.obdera.lib.log;

import android.app.Activity;
import android.app.AlertDialog;

import com.obdera.log.Logger2;

/**
 * 日志: 输出到 Logger2; 调试模式下同时交给 LogHandler 保存, showLog 显示保存的日志
 */
public class Logger extends Logger2 {

	/** 调试模式 */
	public static boolean debugMode = false;

	/**
	 * Null until setHandler is called; while null, record keeps nothing and showLog shows an empty
	 * dialog.
	 */
	private static LogHandler handler;

	public static void setHandler(LogHandler logHandler) {
		handler = logHandler;
	}

	/** 记录一条日志到 LogHandler (调试模式下) */
	public static void record(String tag, Object message) {
		// Reads the static field once into a local, so a concurrent setHandler(null) between the
		// check and the use cannot cause a NullPointerException.
		LogHandler h = handler;
		if (debugMode && h != null) {
			h.handle(tag, String.valueOf(message));
		}
	}

	/**
	 * These static methods hide Logger2's methods of the same signature, so calls through Logger
	 * also reach record.
	 */
	public static void debug(String tag, Object message) {
		// Logger2 writes only when its own enabled flag is set, whereas record checks only
		// debugMode; each switch works on its own.
		Logger2.debug(tag, message);
		record(tag, message);
	}

	public static void info(String tag, Object message) {
		Logger2.info(tag, message);
		record(tag, message);
	}

	public static void error(String tag, Object message) {
		Logger2.error(tag, message);
		record(tag, message);
	}

	/**
	 * Goes through Logger.debug rather than Logger2's, so the message is recorded as well.
	 */
	public static void log(String tag, Object message) {
		debug(tag, message);
	}

	public static void logError(String tag, Object message) {
		error(tag, message);
	}

	/** 显示保存的日志 */
	public static void showLog(Activity activity) {
		// Showing a dialog on a finishing Activity would fail, so in that case nothing is shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		LogHandler h = handler;
		String text = h == null ? "" : h.getText();
		// Passing null as the button listener means OK only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle("Log").setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
