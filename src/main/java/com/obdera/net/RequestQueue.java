/*
 * Priority queue of NetRequests served by a fixed number of NetworkDispatcher threads that share
 * it and one ResponseDelivery. add() stamps each request with an increasing sequence so equal
 * priorities run in arrival order; nothing is processed until start() is called.
 */
package com.obdera.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列
 * 
 */
public class RequestQueue {

	/** 网络请求队列 */
	private final PriorityBlockingQueue<NetRequest> queue = new PriorityBlockingQueue<NetRequest>();

	/** 下一个请求的序数 */
	private AtomicInteger sequenceGenerator = new AtomicInteger();

	/** 请求调度线程数 */
	private NetworkDispatcher[] dispatchers;

	/** 传递 */
	private final ResponseDelivery delivery;

    public RequestQueue(int threadPoolSize) {
		// The single-argument form delivers results on the main thread through its Looper.
		this(threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
	}

    /**
	 * Creates the worker pool. Processing will not begin until
	 * {@link #start()} is called.
	 * 
	 * @param threadPoolSize
	 *            调度线程数.
	 * @param delivery
	 *            传递
	 */
	public RequestQueue(int threadPoolSize, ResponseDelivery delivery) {
		this.dispatchers = new NetworkDispatcher[threadPoolSize];
		this.delivery = delivery;
	}

	/**
	 * 向调度队列中添加一个请求.
	 */
	public NetRequest add(final NetRequest request) {
		queue.add(request);
		request.setSequence(nextSequence());
		request.addMarker("start");
		return request;
	}

	/**
	 * 获取一个序列号.
	 */
	public int nextSequence() {
		// The first call returns 1; incrementAndGet keeps numbers unique across threads.
		return sequenceGenerator.incrementAndGet();
	}

	/**
	 * 启动调度程序.
	 */
	public void start() {
		stop(); // 确保已经停止

		// Fills every slot with a new thread; threads from an earlier start are not reused.
		for (int i = 0; i < dispatchers.length; i++) {
			NetworkDispatcher networkDispatcher = new NetworkDispatcher(queue,
					delivery);
			dispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
	}

	/**
	 * 停止调度程序.
	 */
	public void stop() {
		for (int i = 0; i < dispatchers.length; i++) {
			if (dispatchers[i] != null) {
				dispatchers[i].requestQuit();
			}
		}
	}
}
