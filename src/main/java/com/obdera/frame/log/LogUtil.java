/*
 * Adds the short names i and v, which pass tag and message on to Logger2's info and verbose.
 */
package com.obdera.frame.log;

/**
 * 日志, 输出到 com.obdera.log.Logger2
 */
public class LogUtil extends com.obdera.log.Logger2 {

	public static void i(String tag, Object message) {
		info(tag, message);
	}

	public static void v(String tag, Object message) {
		verbose(tag, message);
	}
}
