/*
 * Runs the repository's expand-list request on an RxJava io thread and delivers the result on the
 * Android main thread. The result goes to the caller's LoadCallback, so any view work done in the
 * callback happens on the UI thread.
 */
package com.obdera.yuanjian.data.api.impl;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.data.api.ExpandDataApi;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public class ExpandDataApiImpl implements ExpandDataApi {
    @Override
    public void fetchExpandList(CheckApiRepository mRepository, String pointID, String courseID, LoadCallback callback) {
        // A new container is created for each call to hold this one subscription.
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        compositeDisposable.add(mRepository.getExpandList(pointID, courseID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // If onSuccess throws, RxJava 2 disposes the subscription and routes the
                        // exception to the error consumer below, so it arrives at onFailure.
                        callback.onSuccess(responseBody);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(throwable);
                    }
                }));
    }
}
