package com.obdera.simplelib.util;

/**
 * 日期格式化, 见 com.obdera.util.DateUtils
 */
public class DateFormatUtil extends com.obdera.util.DateUtils {
}
