package com.obdera.simplelib.network;

/**
 * 网络状态, 见 com.obdera.util.NetworkUtil
 */
public class NetUtil extends com.obdera.util.NetworkUtil {
}
