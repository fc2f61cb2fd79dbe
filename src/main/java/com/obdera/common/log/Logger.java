package com.obdera.common.log;

/**
 * 日志, 输出到 com.obdera.log.Logger2
 */
public class Logger extends com.obdera.log.Logger2 {
}
