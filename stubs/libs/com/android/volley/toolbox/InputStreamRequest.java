// Stands for the app's Volley add-on toolbox.InputStreamRequest (not in Volley 1.2.1): a request
// whose answer is handed over as a stream of the response bytes.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Hands the whole response body to the listener as an in-memory stream, with cache headers parsed
 * by HttpHeaderParser.
 */
public class InputStreamRequest extends Request<InputStream> {
    private final Response.Listener<InputStream> listener;

    public InputStreamRequest(int method, String url, Response.Listener<InputStream> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public InputStreamRequest(String url, Response.Listener<InputStream> listener,
            Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return Response.<InputStream>success(new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
