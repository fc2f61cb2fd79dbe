package com.obdera.frame.util;

/**
 * 网络状态, 见 com.obdera.util.NetworkUtil
 */
public class NetUtil extends com.obdera.util.NetworkUtil {
}
