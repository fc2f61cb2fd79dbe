// Stands for the app's Volley add-on toolbox.BaseRequest (not in Volley 1.2.1): a request that
// hands the parsed answer to its listener; subclasses parse it in parseNetworkResponse.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class BaseRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    public BaseRequest(int method, String url, Response.ErrorListener errorListener,
            Response.Listener<T> listener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
