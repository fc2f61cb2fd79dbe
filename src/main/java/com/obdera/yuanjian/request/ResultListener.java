/*
 * Callback pair for an operation that ends with either a result string or an error message.
 */
package com.obdera.yuanjian.request;

public interface ResultListener {
	public void onSuccess(String result);
	public void onError(String msg);
}
