/*
 * Declares the model contract for loading courses and orders; the implementation adds each request
 * to the caller's CompositeDisposable and reports the reply body or the failure through Callback.
 */
package com.obdera.yuanjian.order.api;

import com.obdera.yuanjian.common.model.BaseModel;
import com.obdera.yuanjian.check.api2.CheckApiRepository;

import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import java.io.IOException;

public interface OrderApi extends BaseModel {
    void loadCourses(CheckApiRepository repository, CompositeDisposable compositeDisposable,OrderApi.Callback callback);

    void loadOrder(CheckApiRepository repository,CompositeDisposable compositeDisposable, String json,OrderApi.Callback callback);

    interface Callback{
        /**
         * onSuccess may throw IOException because reading a ResponseBody can fail.
         */
        void onSuccess(ResponseBody responseBody) throws IOException;

        void onError(Throwable message);
    }
}
