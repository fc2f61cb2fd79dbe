/*
 * Forwards tagged error messages to Logger2 without extending it.
 */
package com.obdera.core.ui.log;

import com.obdera.log.Logger2;

/**
 * 日志, 输出到 Logger2
 */
public class Logger {

	public static void error(String tag, Object message) {
		Logger2.error(tag, message);
	}
}
