/*
 * Keeps the most recent timestamped log lines in memory and returns them as one block of text for
 * display. handle appends and trims, while getText joins the lines, and both lock the same object.
 */
package com.obdera.lib.log;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 调试模式下保存最近的日志, 供日志查看界面显示
 */
public class LogHandler {

	/**
	 * Upper bound on kept lines; the 501st added line pushes out the oldest one.
	 */
	private static final int MAX_LINES = 500;

	private final Context context;
	/**
	 * A LinkedList makes dropping the oldest line from the front cheap.
	 */
	private final LinkedList<String> lines = new LinkedList<String>();
	/**
	 * SimpleDateFormat is not thread-safe, which is one reason handle and getText are
	 * synchronized.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

	public LogHandler(Context context) {
		// Prefers the application context so that keeping this handler does not keep an Activity
		// alive, and falls back to the given context when none is returned.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public synchronized void handle(String tag, String message) {
		// Each line takes the form "HH:mm:ss tag: message", using the current time of day.
		lines.add(format.format(new Date()) + " " + tag + ": " + message);
		// A loop instead of a single removal keeps the bound even if the list ever holds more than
		// one line too many.
		while (lines.size() > MAX_LINES) {
			lines.removeFirst();
		}
	}

	public synchronized String getText() {
		// Every line, the last one included, ends in a newline; an empty buffer yields an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	public Context getContext() {
		return context;
	}
}
