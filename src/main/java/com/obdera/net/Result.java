/*
 * Wraps a parsed value as a Result; success builds one around the given value.
 */
package com.obdera.net;

/**
 * 解析结果, 见 Response
 */
public class Result<T> extends Response<T> {

	public static <T> Result<T> success(T result) {
		return new Result<T>(result);
	}

	protected Result(T result) {
		super(result);
	}
}
