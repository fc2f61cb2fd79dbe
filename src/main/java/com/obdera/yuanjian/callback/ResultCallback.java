/*
 * Listener whose load-success and load-failure hooks both default to doing nothing.
 */
package com.obdera.yuanjian.callback;

public interface ResultCallback {
    default void onLoaded() {
    }

    default void onFailed() {
    }
}
