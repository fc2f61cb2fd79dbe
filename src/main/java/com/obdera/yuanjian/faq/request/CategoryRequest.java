/*
 * Volley GET request that turns the server's JSON into a category list.
 */
package com.obdera.yuanjian.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.yuanjian.faq.entity.Category;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The kinds of question a course takes (categoryList); null when the server refuses. */
public class CategoryRequest extends Request<List<Category>> {

    private final Response.Listener<List<Category>> listener;

    public CategoryRequest(String url, Response.Listener<List<Category>> listener,
                           Response.ErrorListener errorListener, Context context) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<Category>> parseNetworkResponse(NetworkResponse response) {
        List<Category> categories = null;
        try {
            // The body is decoded as UTF-8, whatever charset the headers name.
            JSONObject o = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            JSONArray list = o.optJSONArray("categoryList");
            // org.json's optString turns a numeric code into text, so both 1 and "1" pass. Any
            // other code, or a missing categoryList, leaves the result null.
            if ("1".equals(o.optString("code")) && list != null) {
                categories = new Gson().fromJson(list.toString(), new TypeToken<List<Category>>() {
                }.getType());
            }
        } catch (Exception ignored) {
        }
        return Response.success(categories, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(List<Category> response) {
        listener.onResponse(response);
    }
}
