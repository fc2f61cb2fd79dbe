package com.obdera.core.callback;

/**
 * 异步操作的回调, 见 com.obdera.lib.callback.Callback
 */
public interface Callback<T> extends com.obdera.common.callback.Callback<T> {
}
