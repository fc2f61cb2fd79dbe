package com.obdera.simplelib.net;

/**
 * 网络状态, 见 com.obdera.util.NetworkUtil
 */
public class NetworkStatus extends com.obdera.util.NetworkUtil {
}
