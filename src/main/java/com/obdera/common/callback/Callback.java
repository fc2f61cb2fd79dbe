package com.obdera.common.callback;

/**
 * 异步操作的回调, 见 com.obdera.lib.callback.Callback
 */
public interface Callback<T> extends com.obdera.lib.callback.Callback<T> {
}
