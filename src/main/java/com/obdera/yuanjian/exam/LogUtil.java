/*
 * Writes debug lines to the Android log through one shared instance, whose tag is reset to
 * defaultTag on every getInstance call. A log call passes the enabled check, then a logLevel
 * check, then prefixes the caller's thread id, file and line. The e method skips both the level
 * check and the caller prefix.
 */
package com.obdera.yuanjian.exam;

public class LogUtil {
	
	public static String defaultTag = "tr";
	
	public static int logLevel = android.util.Log.VERBOSE;

	public static boolean enabled = true;
	
	private static LogUtil instance;
	
	private String tag = "tr";

	public static LogUtil getInstance() {
		if (instance == null)
			instance = new LogUtil();
		instance.setTag(defaultTag);
		return instance;
	}

	/**
	 * Returns "[threadId: File.java:line]" for the first stack frame that is not native, not in
	 * Thread and not in LogUtil, or null if no frame qualifies.
	 */
	private String callerTag() {
		String args = null;

		// Get the stack trace and go up the stack frame to the caller
		final StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		if (stackTrace == null) {
			return null;
		}
		for (StackTraceElement el : stackTrace) {
			if (!el.isNativeMethod()
					&& !el.getClassName().equals(Thread.class.getName())
					&& !el.getClassName().equals(LogUtil.class.getName())) {

				args = "[" + Thread.currentThread().getId() + ": "
						+ el.getFileName() + ":" + el.getLineNumber() + "]";
				break;
			}
		}
		return args;
	}

	public static void log(String msg) {
		getInstance().logIfEnabled(msg);
	}

	/** Logs an error line while logging is enabled. */
	public static void e(String msg) {
		if (enabled) {
			android.util.Log.e(defaultTag, msg);
		}
	}

	public static void logPair(String key, Object value) {
	}
	
	public void logIfEnabled(Object msg) {
		if (enabled) {
			logAtLevel(msg);
		}		
	}
	
	public void logAtLevel(Object msg){
		// With the default VERBOSE level this check passes; raising logLevel above INFO silences
		// log calls but not e.
		if (logLevel <= android.util.Log.INFO){
			String caller = callerTag();
			if (caller == null) {
				android.util.Log.i(tag, msg.toString());
			} else {
				android.util.Log.i(tag, caller + " - " + msg);
			}
		}
		
	}
	
	public void setTag(String tag) {
		this.tag = tag;

	}
}
