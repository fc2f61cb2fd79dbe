/*
 * Builds, once per process, a Retrofit instance whose base address comes from the "courseapi"
 * config property. It uses Gson conversion and RxJava2 call adapters, and callers get service
 * implementations through create.
 */
package com.obdera.yuanjian.check.api;

import com.obdera.frame.extra.BaseConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static RetrofitClient instance = null;

    private Retrofit retrofit;


    /**
     * The first call builds the instance inside a lock on the class, and later calls return that
     * same object.
     */
    public static RetrofitClient getInstance() {
        if (null == instance) {
            synchronized (RetrofitClient.class) {
                if (null == instance) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private RetrofitClient() {
        // Retrofit requires the base URL to end with '/', so one is always appended to the
        // configured value.
        final String API_URL = BaseConfig.getInstance().getProperties().getProperty("courseapi") + "/";
        OkHttpClient okHttpClient = new OkHttpClient();

        retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }


    /**
     * Every service returned here shares the single Retrofit and OkHttpClient built in the
     * constructor.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }


}
