/*
 * Carrier of one parsed result, read by ExecutorDelivery and passed to deliverResult.
 */
package com.obdera.net;

/**
 * 传递机制响应， 客户端被调度线程执行
 * 
 */
public class Response<T> {

	/** 解析响应 */
	public final T result;

	/**
	 * 成功返回.
	 */
	public static <T> Response<T> success(T result) {
		return new Response<T>(result);
	}

	protected Response(T result) {
		this.result = result;
	}
}
