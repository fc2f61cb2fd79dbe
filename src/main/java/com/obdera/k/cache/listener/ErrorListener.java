/*
 * Receives the HTTP status code and message of a non-2xx response.
 */
package com.obdera.k.cache.listener;

public interface ErrorListener {

    void onError(int code, String msg);

}
