/*
 * Runs the two repository requests behind OrderApi and hands each result to the caller's Callback.
 * Each request is subscribed on RxJava's io scheduler, and its result or error is delivered on the
 * Android main thread. The subscription goes into the caller's CompositeDisposable, so disposing
 * or clearing that container cancels a request still in flight and stops its callbacks.
 */
package com.obdera.yuanjian.order.impl;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.order.api.OrderApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class  OrderApiImpl implements OrderApi {

    @Override
    public void loadCourses(CheckApiRepository repository, CompositeDisposable compositeDisposable, Callback callback) {
        // Fetches through repository.loadUserInfo and sends no request data.
        compositeDisposable.add(repository.loadUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                // If onSuccess throws, for example an IOException while reading
                                // the body, RxJava disposes the subscription and passes the
                                // exception to the error consumer below, so it reaches onError.
                                callback.onSuccess(responseBody);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.onError(throwable);
                            }
                        }
                ));
    }

    @Override
    public void loadOrder(CheckApiRepository repository, CompositeDisposable compositeDisposable, String json,Callback callback) {
        // Passes the caller's json text unchanged to repository.loadCourseInfo; the threading and
        // callback wiring are the same as in loadCourses.
        compositeDisposable.add(repository.loadCourseInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                    callback.onSuccess(responseBody);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.onError(throwable);
                            }
                        }
                ));
    }

}
