/*
 * Collects request settings through chained setters, and build passes them all to a new
 * CallRequest; any field left unset stays null.
 */
package com.obdera.k.cache.call;

import com.obdera.k.cache.listener.ErrorListener;
import com.obdera.k.cache.listener.FinishListener;
import com.obdera.k.cache.listener.LifecycleListener;
import com.obdera.k.cache.listener.SuccessListener;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.WeakHashMap;

public class RequestBuilder {
    /**
     * build hands this same map instance to every CallRequest it creates, so the builder and those
     * requests share one map.
     */
    protected WeakHashMap<String, Object> params = new WeakHashMap<>();
    protected ErrorListener error = null;
    protected String baseUrl = null;
    protected String url = null;
    protected String tag = null;
    protected String label = null;
    protected LifecycleListener lifecycle = null;
    protected SuccessListener success = null;
    protected FinishListener finish = null;
    protected File file = null;
    protected RequestBody body = null;
    protected String extra = null;

    public RequestBuilder() {
        params.clear();
    }

    public RequestBuilder setSuccessListener(SuccessListener success) {
        this.success = success;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Can be called more than once; each resulting request reads the builder's current fields and
     * the shared params map.
     */
    public CallRequest build() {
        return new CallRequest(
                url,
                file,
                tag,
                error,
                baseUrl,
                label,
                lifecycle,
                success,
                finish,
                body,
                extra,
                params);
    }

    /**
     * Wraps the string as a JSON body with UTF-8 charset. Once a body is set, CallRequest.post
     * sends it raw and requires params to be empty.
     */
    public RequestBuilder setBody(String content) {
        this.body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), content);
        return this;
    }
}
