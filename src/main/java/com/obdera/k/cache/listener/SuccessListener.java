/*
 * Receives the body string of a successful 2xx response.
 */
package com.obdera.k.cache.listener;

public interface SuccessListener {

    void onSuccess(String response);

}
