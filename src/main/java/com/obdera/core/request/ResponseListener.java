package com.obdera.core.request;

/**
 * 字符串请求的回调, 见 com.obdera.j.request.ResponseListener
 */
public interface ResponseListener extends com.obdera.j.request.ResponseListener {
}
