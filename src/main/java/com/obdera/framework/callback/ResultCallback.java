package com.obdera.framework.callback;

/**
 * 异步操作的回调, 见 com.obdera.lib.callback.Callback
 */
public interface ResultCallback<T> extends com.obdera.core.callback.Callback<T> {
}
