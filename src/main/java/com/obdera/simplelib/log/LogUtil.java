package com.obdera.simplelib.log;

/**
 * 日志, 输出到 com.obdera.log.Logger2
 */
public class LogUtil extends com.obdera.log.Logger2 {
}
