package com.obdera.k.cache.request;

import e.a.e_2;

import f.c0;
import f.w;
import f.x;

import java.io.File;
import java.util.WeakHashMap;

public class ApiRequest {
    private final String url;
    private final WeakHashMap<String, Object> params;
    private final File file;
    private final String tag;
    private final c0 body;

    public ApiRequest(
            String url, File file, String tag, c0 body, WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.params = params;
        this.tag = tag;
        this.body = body;
    }

    /**
     * Returns null for an unknown method name, since no branch matches.
     */
    private e_2 dispatch(String method) {
        RequestApi api = createService(tag);
        e_2 call = null;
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
            case "UPLOAD":
                // UPLOAD needs a non-null file; a null file throws here when its name is read.
                c0 requestBody = c0.c(w.c(x.e.toString()), file);
                x.b_2 part = x.b_2.b("file", file.getName(), requestBody);
                call = api.uploadFile(url, part);
                break;
            default:
                break;
        }
        return call;
    }

    // 由子类提供接口实例
    protected RequestApi createService(String tag) {
        // Subclasses must override this; calling the base version always throws a
        // NullPointerException.
        throw null;
    }

    public e_2 get() {
        return dispatch("GET");
    }

    public e_2 post() {
        if (body == null) {
            return dispatch("POST");
        } else {
            // Raw bodies replace form params, so params are cleared before dispatch; the emptiness
            // check after the clear cannot fail.
            params.clear();
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return dispatch("POST_RAW");
        }
    }
}
