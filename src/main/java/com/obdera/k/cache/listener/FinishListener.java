/*
 * Called by RequestCallback when a call fails without any response.
 */
package com.obdera.k.cache.listener;

public interface FinishListener {

    void onFinish();

}
