/*
 * Holds the settings of one asynchronous HTTP request built by RequestBuilder and sends it through
 * the cached RetrofitApi proxy for its base URL. post chooses form or raw-body mode from whether a
 * body was set. dispatch maps that mode name to one proxy method, enqueues the resulting Call with
 * a RequestCallback that forwards the outcome to the listeners, and returns the Call inside a
 * CallWrapper.
 */
package com.obdera.k.cache.call;

import com.obdera.k.cache.ServiceFactory;
import com.obdera.k.cache.listener.ErrorListener;
import com.obdera.k.cache.listener.FinishListener;
import com.obdera.k.cache.listener.LifecycleListener;
import com.obdera.k.cache.listener.SuccessListener;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.WeakHashMap;

public class CallRequest {
    private final String url;
    /**
     * The same map instance the builder filled; it is sent as query parameters for GET and DELETE
     * and as url-encoded form fields for POST and PUT.
     */
    private final WeakHashMap<String, Object> params;
    private final ErrorListener error;
    private final String baseUrl;
    private final String label;
    private final LifecycleListener lifecycle;
    private final SuccessListener success;
    private final FinishListener finish;
    private final File file;
    private final String tag;

    private final RequestBody body;
    private final String extra;

    public CallRequest(
            String url,
            File file,
            String tag,
            ErrorListener errorListener,
            String baseUrl,
            String label,
            LifecycleListener lifecycleListener,
            SuccessListener successListener,
            FinishListener finishListener,
            RequestBody body,
            String extra,
            WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.tag = tag;
        this.params = params;
        this.error = errorListener;
        this.baseUrl = baseUrl;
        this.lifecycle = lifecycleListener;
        this.success = successListener;
        this.finish = finishListener;
        this.body = body;
        this.label = label;
        this.extra = extra;
    }

    public static RequestBuilder builder() {
        return new RequestBuilder();
    }

    /**
     * The lifecycle start hook fires before the switch. An unmatched method name leaves call null,
     * so nothing is enqueued and the wrapper holds null even though onStart has already run.
     */
    private CallWrapper dispatch(String method) {
        RetrofitApi api = ServiceFactory.getCallService(baseUrl);
        if (lifecycle != null) {
            lifecycle.onStart();
        }
        retrofit2.Call call = null;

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
                // The file must be set, or file.getName throws; it is sent as one multipart part
                // named "file" carrying the file's own name, with the multipart form media type.
                RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = api.uploadFile(url, part);
                break;
            default:
                break;
        }
        if (call != null) {
            // enqueue returns at once; the request runs asynchronously, and the callback built
            // here receives the response or failure later.
            call.enqueue(createCallback());
        }
        return new CallWrapper<>(call);
    }

    private retrofit2.Callback<String> createCallback() {
        return new RequestCallback(lifecycle, success, finish, error);
    }

    /**
     * Without a body, params go out as form fields. With a body set, for example setBody("{}")
     * with no params, the raw body is posted. If params is not empty, a RuntimeException is thrown
     * and no request is sent.
     */
    public final CallWrapper post() {
        if (body == null) {
            return dispatch("POST");
        } else {
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return dispatch("POST_RAW");
        }
    }
}
