/*
 * Worker thread that takes requests from a queue shared with other dispatchers, parses each, marks
 * it canceled and hands the response to the delivery.
 */
package com.obdera.net;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 网络调度线程。
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class NetworkDispatcher extends Thread {

	/** 要调度的缓冲队列 */
	private final BlockingQueue<NetRequest> queue;

	/** 传递*/
	private final ResponseDelivery delivery;

	/** 使用终止此工作线程标记 */
	private volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<NetRequest> queue,
			ResponseDelivery delivery) {
		this.queue = queue;
		this.delivery = delivery;
	}

	/**
	 * 强制终止。如果我们想安全的终止 queue.take() 需要被中断
	 */
	public void requestQuit() {
		quit = true;
		interrupt();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {

			NetRequest request = null;

			try {
				do {
					request = queue.take();
				} while (request == null);

			} catch (InterruptedException e) {

				// An interrupt while waiting without the quit flag just restarts the wait, so only
				// requestQuit ends the loop.
				if (quit) {
					return;
				}
				continue;
			}

			try {

				Response<?> response = request.parseResponse(null);
				request.cancel();
				delivery.postResponse(request, response);

			} catch (Exception e) {
				// Any exception from parsing or posting is printed and the thread goes on to the
				// next request.
				e.printStackTrace();
			}

		}
	}
}
