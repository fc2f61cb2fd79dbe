/*
 * Holds request fields for subclasses to fill: a parameter map, path, upload file and tag, plus
 * weak references to an Activity and a View so the builder does not keep them from being garbage
 * collected.
 */
package com.obdera.k.cache.request;

import android.app.Activity;
import android.view.View;

import okhttp3.RequestBody;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class RequestBuilderBase {
    protected final WeakHashMap<String, Object> params = new WeakHashMap<>();
    protected String url = null;
    protected File file = null;
    protected String tag = null;
    protected WeakReference<Activity> activityRef = null;
    protected WeakReference<View> viewRef = null;
    protected RequestBody baseUrl = null;

    public RequestBuilderBase() {
        params.clear();
    }
}
