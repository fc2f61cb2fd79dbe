/*
 * Declares a logging contract whose instance methods take a tag, a message and, in the formatted
 * variants, extra arguments; implementations decide what open() and each level do. The three
 * static helpers bypass any instance and pass the tag and message straight to Logger2.
 */
package com.obdera.log;

/**
 * 日志记录接口
 */
public interface Logger {
	void open();

	void v(String tag, String message);

	/**
	 * 一般用于Debug
	 * 
	 * @param tag
	 * @param message
	 */
	void d(String tag, String message);

	/**
	 * 一般用于Debug
	 * 
	 * @param tag
	 * @param message
	 */
	void d(String tag, String message, Object... args);

	void i(String tag, String message);

	void w(String tag, String message);

	void e(String tag, String message);

	void a(String tag, String message, Object... args);

	void c(String tag, String message, Object... args);

	void e(String tag, String message, Object... args);

	void b(String tag, String message, Object... args);

	/** 静态日志方法, 输出到 Logger2 */
	static void debug(String tag, Object message) {
		Logger2.debug(tag, message);
	}

	static void info(String tag, Object message) {
		Logger2.info(tag, message);
	}

	static void error(String tag, Object message) {
		Logger2.error(tag, message);
	}
}
