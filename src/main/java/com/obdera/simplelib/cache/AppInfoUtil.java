package com.obdera.simplelib.cache;

/**
 * 应用版本等信息, 见 com.obdera.util.AppInfo
 */
public class AppInfoUtil extends com.obdera.util.AppInfo {
}
