/*
 * Defines a callback for asynchronous work whose every method has an empty default, so an
 * implementer overrides only the events it needs.
 */
package com.obdera.lib.callback;

/**
 * 异步操作的回调. 实现者重写用到的方法, 其余不处理.
 */
public interface Callback<T> {

	/** 开始 */
	default void onStart() {
	}

	/** 成功 */
	default void onSuccess(T data) {
	}

	/** 结果 */
	default void onResult(T data) {
	}

	/** 出错 */
	default void onError(String error) {
	}

	/** 失败, 如没有网络 */
	default void onFailure(String error) {
		// By default a failure is passed to onError, so an implementation that overrides only
		// onError sees both kinds of problem.
		onError(error);
	}
}
