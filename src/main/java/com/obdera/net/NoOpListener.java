/*
 * Listener whose callbacks do nothing, for callers that need no notifications.
 */
package com.obdera.net;

/**
 * 加载器没有监听器
 * 
 *
 */
public class NoOpListener implements Listener {

	@Override
	public void onFinish() {

	}

	@Override
	public void onError(Throwable t) {

	}
}
