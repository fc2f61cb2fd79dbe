/*
 * Declares the Retrofit endpoints CallRequest uses. Each takes the path as a dynamic Url resolved
 * against the service base URL and returns the body as a String through the scalars converter. GET
 * and DELETE send params as a query string, the form variants send url-encoded fields, the raw
 * variants send a prepared RequestBody, and upload sends one multipart part.
 */
package com.obdera.k.cache.call;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import java.util.WeakHashMap;

public interface RetrofitApi {

    /**
     * Returns retrofit2.Call directly because this service is built without the call adapter factory.
     */
    @GET
    retrofit2.Call<String> getData(@retrofit2.http.Url String url, @QueryMap WeakHashMap<String, Object> params);

    @retrofit2.http.DELETE
    retrofit2.Call<String> deleteResource(@retrofit2.http.Url String url, @QueryMap WeakHashMap<String, Object> params);

    /**
     * FormUrlEncoded with FieldMap writes each map entry as a name=value field in the request
     * body.
     */
    @retrofit2.http.FormUrlEncoded
    @POST
    retrofit2.Call<String> postForm(@retrofit2.http.Url String url, @retrofit2.http.FieldMap WeakHashMap<String, Object> params);

    @retrofit2.http.FormUrlEncoded
    @PUT
    retrofit2.Call<String> putForm(@retrofit2.http.Url String url, @retrofit2.http.FieldMap WeakHashMap<String, Object> params);

    @POST
    retrofit2.Call<String> postRaw(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody body);

    @PUT
    retrofit2.Call<String> putRaw(@retrofit2.http.Url String url, @retrofit2.http.Body RequestBody body);

    @Multipart
    @POST
    retrofit2.Call<String> uploadFile(@retrofit2.http.Url String url, @Part MultipartBody.Part file);
}
