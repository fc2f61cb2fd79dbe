package com.obdera.k.cache.call;

public class CallWrapper<T> {
    /**
     * The wrapped call is null when the request method matched no branch.
     */
    private i.b_2<T> call = null;

    public CallWrapper(i.b_2 call) {
        this.call = call;
    }
}
