/*
 * Immutable once built: both fields are set only in the constructor and have no setters.
 */
package com.obdera.yuanjian.base.bean;

/**
 * An event on the RxBus: a tag that tells receivers what it is, and its payload.
 */
public class EventMsg<T> {
    private String tag;
    private T data;

    public EventMsg(String tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public T getData() {
        return data;
    }
}
