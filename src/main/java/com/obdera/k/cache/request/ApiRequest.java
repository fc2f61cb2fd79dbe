/*
 * Maps a request mode to the matching RequestApi method and returns the resulting Observable
 * without subscribing to it. The base createService throws a NullPointerException, so get and post
 * work only through a subclass that overrides createService to supply the proxy for the tag. The
 * fields are fixed at construction and read on each dispatch.
 */
package com.obdera.k.cache.request;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.WeakHashMap;

public class ApiRequest {
    private final String url;
    private final WeakHashMap<String, Object> params;
    private final File file;
    private final String tag;
    private final RequestBody body;

    public ApiRequest(
            String url, File file, String tag, RequestBody body, WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.params = params;
        this.tag = tag;
        this.body = body;
    }

    /**
     * An unmatched method name returns null instead of an Observable.
     */
    private Observable dispatch(String method) {
        RequestApi api = createService(tag);
        Observable call = null;
        switch (method) {
            case "GET":
                call = api.getData(url, params);
                break;
            case "POST":
                call = api.postForm(url, params);
                break;
            case "POST_RAW":
                call = api.postRaw(url, body);
                break;
            case "PUT":
                call = api.putForm(url, params);
                break;
            case "PUT_RAW":
                call = api.putRaw(url, body);
                break;
            case "DELETE":
                call = api.deleteResource(url, params);
                break;
            // Like CallRequest's upload, this needs a non-null file, sent as a multipart part
            // named "file".
            case "UPLOAD":
                RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = api.uploadFile(url, part);
                break;
            default:
                break;
        }
        return call;
    }

    // 由子类提供接口实例
    protected RequestApi createService(String tag) {
        throw null;
    }

    /**
     * Params are sent as query parameters; no request starts until the returned Observable is
     * subscribed.
     */
    public Observable get() {
        return dispatch("GET");
    }

    /**
     * Without a body, params are sent as form fields. With a body, the params map is emptied
     * before the raw body is posted, so its fields are dropped, and because the map is the
     * caller's instance, the caller's map is emptied too.
     */
    public Observable post() {
        if (body == null) {
            return dispatch("POST");
        } else {
            params.clear();
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return dispatch("POST_RAW");
        }
    }
}
