/*
 * An asynchronous result callback: onSuccess carries the data, and onError carries nothing.
 */
package com.obdera.yuanjian.http;

public interface DataCallback<T> {

	public void onSuccess(T data);

	public void onError();
}
