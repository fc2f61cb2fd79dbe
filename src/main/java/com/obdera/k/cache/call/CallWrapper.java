/*
 * Holds the Call returned by CallRequest dispatch, which may be null.
 */
package com.obdera.k.cache.call;

public class CallWrapper<T> {
    private retrofit2.Call<T> call = null;

    public CallWrapper(retrofit2.Call call) {
        this.call = call;
    }
}
