/*
 * Builds and caches Retrofit service proxies per base URL: getRequestService returns the
 * RxJava-adapted RequestApi, and getCallService returns the plain-Call RetrofitApi. Both use one
 * OkHttpClient held in the nested holder class, which is created the first time either method
 * builds a proxy. The first request for a base URL builds a Retrofit instance and stores the proxy
 * under that URL string; later requests with an equal key reuse it while the map still holds the
 * entry.
 */
package com.obdera.k.cache;

import com.obdera.app.AppContext;
import com.obdera.k.cache.call.RetrofitApi;
import com.obdera.k.cache.request.RequestApi;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class ServiceFactory {

    /**
     * Keys are held weakly, so an entry can be dropped once its URL string is no longer strongly
     * reachable elsewhere, and the next call for that URL builds a fresh proxy.
     */
    private static final Map<String, RetrofitApi> callServices = new WeakHashMap<>();

    private static final Map<String, RequestApi> requestServices = new WeakHashMap<>();

    /**
     * 获取http请求接口
     *
     * @param baseUrl 基础地址
     * @return 按baseUrl缓存的接口实例
     */
    public static RequestApi getRequestService(final String baseUrl) {
        // Cache hit returns the stored proxy without touching the builder or the shared client.
        RequestApi requestApi = requestServices.get(baseUrl);
        if (requestApi != null) {
            return requestApi;
        }
        // Unlike the call service, this builder also adds the call adapter factory, so methods
        // return Observable rather than retrofit2.Call.
        requestApi =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(HttpClientHolder.client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(RequestApi.class);
        requestServices.put(baseUrl, requestApi);
        return requestApi;
    }
    /**
     * 获取http请求接口
     *
     * @param baseUrl 基础地址
     * @return 按baseUrl缓存的接口实例
     */
    public static RetrofitApi getCallService(final String baseUrl) {
        // The same check-then-build steps as getRequestService, but in a separate map, so one base
        // URL can have one proxy of each interface at a time.
        RetrofitApi requestApi = callServices.get(baseUrl);
        if (requestApi != null) {
            return requestApi;
        }
        // No call adapter factory is added here, so every RetrofitApi method returns a
        // retrofit2.Call.
        requestApi =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(HttpClientHolder.client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                        .create(RetrofitApi.class);
        callServices.put(baseUrl, requestApi);
        return requestApi;
    }

    /** 网络请求配置 */
    private static final class HttpClientHolder {
        /**
         * The JVM initializes this holder on first access to client, which is when AppContext is
         * read; if the stored value is null, unboxing throws and the holder fails to initialize.
         */
        private static final int timeoutSeconds =
                (Integer) AppContext.getValue("TIME_OUT_SECONDS");
        private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        private static final ArrayList<Interceptor> interceptors =
                (ArrayList) AppContext.getValue("INTERCEPTOR");
        /**
         * Static fields initialize in textual order, so clientBuilder and interceptors are already
         * set when applyInterceptors runs; declaring client above them would leave them null.
         */
        private static final OkHttpClient client = applyInterceptors().connectTimeout(timeoutSeconds, TimeUnit.SECONDS).build();

        private static OkHttpClient.Builder applyInterceptors() {
            // A null or empty list leaves the client without extra interceptors; otherwise they
            // are added in list order.
            if (interceptors != null && !interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
            return clientBuilder;
        }
    }
}
