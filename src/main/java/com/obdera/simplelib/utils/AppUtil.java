package com.obdera.simplelib.utils;

/**
 * 应用版本等信息, 见 com.obdera.util.AppInfo
 */
public class AppUtil extends com.obdera.util.AppInfo {
}
