/*
 * Logs the throwable's toString, or "null" if it is null, through Logger2.error without a stack
 * trace.
 */
package com.obdera.chinaacc.lplayer.utils;

import com.obdera.log.Logger2;

/**
 * 播放器工具的日志, 输出到 Logger2
 */
public class Log {

	public static void e(String tag, Throwable error) {
		Logger2.error(tag, String.valueOf(error));
	}
}
