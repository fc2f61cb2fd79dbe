/*
 * Callback that receives an error as a single message string.
 */
package com.obdera.res.listener;

/**
 * 错误监听器
 *
 */
public interface ErrorListener {
    void onError(String message);

}
