package com.obdera.net;

/**
 *  网络请求集合
 * 
 * 
 */
public abstract class RequestQueues {

	/**
	 * Creates a default instance of the worker pool and calls
	 * {@link RequestQueue#start()} on it.
	 * 
	 * @return A started {@link RequestQueue} instance.
	 */
	public static RequestQueue newQueue() {
		// Three dispatcher threads; the queue is already running when returned.
		RequestQueue queue = new RequestQueue(3);
		queue.start();
		return queue;
	}

}
