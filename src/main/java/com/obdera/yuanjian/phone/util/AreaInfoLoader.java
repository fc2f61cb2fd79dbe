/*
 * Loads the province list into the shared static provinces field and reports the outcome through a
 * Callback. loadProvinces checks a cached JSON file: if it is missing, the list comes from the
 * server; if it is present, the list comes from the local database. If the local query returns
 * nothing, fetchProvinces runs, finds the cached file and reports a failure without making a
 * request, so this path never reaches the network. Exceptions thrown while building a request are
 * printed, and the callback is not told about them.
 */
package com.obdera.yuanjian.phone.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.lib.callback.Callback;
import com.obdera.net.Listener;
import com.obdera.net.NoOpListener;
import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.request.api.AreaInfoRequest;
import com.obdera.yuanjian.request2.ListRequest;
import com.obdera.yuanjian.request2.QueryType;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.phone.entity.Province;

import java.util.List;

public abstract class AreaInfoLoader {

    /**
     * Set only after a successful, non-empty load from either source. It stays null until then and
     * is not cleared when a load fails.
     */
    public static List<Province> provinces;

    // 本地无缓存的json串时从服务器加载，否则读取数据库
    public static void loadProvinces(Context context, Callback<List<Province>> callback){
        String cacheProvinceJson = FileCache.readFile(AreaInfoRequest.areaInfoCacheKey, FileCache.getFilesDirPath() + FileCache.getAppPath(AreaInfoRequest.areaInfoKey));
        if(TextUtils.isEmpty(cacheProvinceJson)){
            fetchProvinces(context, callback);
        }else{
            queryLocalProvinces(context, callback);
        }
    }

    // 读取数据库中的信息
    private static void queryLocalProvinces(final Context context, final Callback<List<Province>> callback) {
        try {
            if(callback != null) {
                callback.onStart();
            }
            final ListRequest<Province> request = new ListRequest<>(QueryType.Query_AreaInfo);
            request.addListener(new NoOpListener() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // A null or empty result falls back to fetchProvinces. Any other list is
                    // stored and passed to onSuccess.
                    List<Province> provinces = request.getData();
                    if(provinces == null || provinces.isEmpty()) {
                        fetchProvinces(context, callback);
                    }else {
                        AreaInfoLoader.provinces = provinces;
                        if(callback != null) {
                            callback.onSuccess(provinces);
                        }
                    }
                }
            });
            request.execute();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchProvinces(final Context context, final Callback<List<Province>> callback) {
        try {
            // 本地缓存了数据，则不再从服务器更新
            String cacheProvinceJson = FileCache.readFile(AreaInfoRequest.areaInfoCacheKey, FileCache.getFilesDirPath() + FileCache.getAppPath(AreaInfoRequest.areaInfoKey));
            // When the cache file is present, this method reports a failure without contacting the
            // server. It only sends a request when the file is missing.
            if(!TextUtils.isEmpty(cacheProvinceJson)) {
                if(callback != null) {
                    callback.onFailure("获取数据失败");
                }
                return;
            }

            boolean isNetworkConnected = NetworkUtil.isConnected(context);
            // When offline, the failure message asks the user to connect, and no onStart is sent.
            if(!isNetworkConnected) {
                callback.onFailure("请连接网络");
            }else {
                if(callback != null) {
                    callback.onStart();
                }
                final ListRequest<Province> request = new ListRequest<>(RequestType.Get_AreaInfo);
                request.addListener(new Listener() {
                    @Override
                    public void onError(Throwable t) {
                        if(callback != null) {
                            callback.onFailure("服务器异常");
                        }
                    }

                    @Override
                    public void onFinish() {
                        List<Province> provinces = request.getData();
                        if (provinces == null || provinces.isEmpty()) {
                            if(callback != null) {
                                callback.onFailure("获取数据失败");
                            }
                        }else {
                            AreaInfoLoader.provinces = provinces;
                            if(callback != null) {
                                callback.onSuccess(provinces);
                            }
                        }
                    }
                });
                request.execute();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
