package com.obdera.analysis.util;

/**
 * 日志, 输出到 com.obdera.log.Logger2
 */
public class AnalysisLog extends com.obdera.log.Logger2 {
}
