/*
 * Mirrors RetrofitApi's endpoints, but each one returns an RxJava Observable of the body string.
 * That works only because getRequestService registers the RxJava2 call adapter. The request starts
 * on subscription, and params are sent as a query string for GET and DELETE and as url-encoded
 * fields for the form variants.
 */
package com.obdera.k.cache.request;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import java.util.WeakHashMap;

public interface RequestApi {

    @GET
    Observable<String> getData(@retrofit2.http.Url String url, @QueryMap WeakHashMap<String, Object> params);

    @retrofit2.http.DELETE
    Observable<String> deleteResource(@retrofit2.http.Url String url, @QueryMap WeakHashMap<String, Object> params);

    @retrofit2.http.FormUrlEncoded
    @POST
    Observable<String> postForm(@retrofit2.http.Url String url, @FieldMap WeakHashMap<String, Object> params);

    @retrofit2.http.FormUrlEncoded
    @PUT
    Observable<String> putForm(@retrofit2.http.Url String url, @FieldMap WeakHashMap<String, Object> params);

    @POST
    Observable<String> postRaw(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody body);

    @PUT
    Observable<String> putRaw(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody body);

    @Multipart
    @POST
    Observable<String> uploadFile(@retrofit2.http.Url String url, @Part MultipartBody.Part file);
}
