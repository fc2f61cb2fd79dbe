package com.obdera.yuanjian.sign.model.impl;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.sign.model.SignInModel;

import e.a.m.d_2;

import okhttp3.ResponseBody;

public class SignInModelImpl implements SignInModel {
    @Override
    public void signIn(CheckApiRepository checkApiRepository, String userId, String classId, String signCode, SignInCallback callback) {
        new io.reactivex.disposables.CompositeDisposable();
        checkApiRepository.submitSignIn(userId, classId, signCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new d_2<ResponseBody>() {
                    @Override
                    public void a(ResponseBody responseBody) throws Exception {
                        callback.onSuccess(responseBody);
                    }
                }, new d_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }
}
