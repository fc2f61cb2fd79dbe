/*
 * Hooks for when a CallRequest starts dispatching and when its call fails.
 */
package com.obdera.k.cache.listener;

public interface LifecycleListener {

    void onStart();

    void onFail();
}
