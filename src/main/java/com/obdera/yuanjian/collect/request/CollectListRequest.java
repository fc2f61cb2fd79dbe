/*
 * Volley GET request for the collected-course list. It parses the body in parseNetworkResponse and
 * reports through ResponseCallback directly from there, on Volley's network thread rather than the
 * main thread. deliverResponse does nothing, so the Response returned to Volley is not delivered
 * anywhere.
 */
package com.obdera.yuanjian.collect.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.obdera.yuanjian.result.model.ResourceItem;
import com.obdera.yuanjian.collect.parser.CollectListParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CollectListRequest extends Request<List<ResourceItem>> {

    private ResponseCallback<List<ResourceItem>> listener;

    public CollectListRequest(String url, ResponseCallback<List<ResourceItem>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<ResourceItem>> parseNetworkResponse(NetworkResponse response) {
        List<ResourceItem> arItem = null;
        try {
            // The body is decoded with the charset from the response headers. onSuccess fires even
            // when the parser returns null, for example when code is not "1".
            arItem = CollectListParser.parseCollectList(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            this.listener.onSuccess(arItem);
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            this.listener.onFailure();
        }

        return Response.success(arItem, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(List<ResourceItem> arItem) {
    }
}
