/*
 * Submits a sign-in through the repository's RxJava stream and forwards the single ResponseBody,
 * or the failure, to the caller's callback.
 */
package com.obdera.yuanjian.sign.model.impl;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.sign.model.SignInModel;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public class SignInModelImpl implements SignInModel {
    @Override
    public void signIn(CheckApiRepository checkApiRepository, String userId, String classId, String signCode, SignInCallback callback) {
        new io.reactivex.disposables.CompositeDisposable();
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // callbacks may update views. If onSuccess throws, RxJava's lambda subscriber disposes and
        // passes that exception to the error consumer, so callback.onError also covers failures
        // raised inside the caller's success handling.
        checkApiRepository.submitSignIn(userId, classId, signCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        callback.onSuccess(responseBody);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }
}
