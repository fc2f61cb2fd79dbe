package com.obdera.simplelib.cache;

/**
 * 网络状态, 见 com.obdera.util.NetworkUtil
 */
public class NetworkUtil extends com.obdera.util.NetworkUtil {
}
