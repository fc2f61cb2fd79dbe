/*
 * Result listener: successCallBack carries the parsed value of type T, failCallBack carries
 * nothing.
 */
package com.obdera.yuanjian.phone.callback;

/**
 * Result of a request: the parsed answer on success, or a failure without details.
 */
public interface RequestCallback<T> {

    void successCallBack(T result);

    void failCallBack();
}
