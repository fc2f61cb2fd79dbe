package com.obdera.net;

/**
 * 监听器
 * 
 *
 */
public interface Listener {
	/**
	 * 完成任务时回调
	 */
	void onFinish();

	/**
	 * 发送异常时回调
	 *
	 */
	void onError(Throwable t);
}
