/*
 * ChapterLoader calls exactly one of the two per request, on the main thread.
 */
package com.obdera.yuanjian.faq.widget;

/** The answer of a request the old FAQ screens make. */
public interface Callback<T> {
    void onSuccess(T t);

    void onFailure();
}
