package com.obdera.framework.net;

import com.obdera.net.NoOpListener;

/**
 * 请求结束的监听, 默认不处理, 见 com.obdera.net.Listener
 */
public class RequestListener extends NoOpListener {
}
