/*
 * Volley StringRequest with the method and address given explicitly; it adds nothing, so decoding,
 * delivery and error handling are StringRequest's own.
 */
package com.obdera.yuanjian.net.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A request whose answer is read as text; the listener gets it on the main thread.
 */
public class GetStringRequest extends StringRequest {

    public GetStringRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
