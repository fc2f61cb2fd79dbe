/*
 * Outcome callback that CollectListRequest invokes from parseNetworkResponse.
 */
package com.obdera.yuanjian.collect.request;

public interface ResponseCallback<T> {
    void onFailure();

    void onSuccess(T result);
}
