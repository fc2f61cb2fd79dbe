package com.obdera.simplelib.util;

/**
 * 应用版本等信息, 见 com.obdera.util.AppInfo
 */
public class AppUtil extends com.obdera.util.AppInfo {
}
