package com.obdera.yuanjian.sign.model.impl;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.sign.model.SignInModel;

import e.a.m.d_2;

import f.e0;

public class SignInModelImpl implements SignInModel {
    @Override
    public void signIn(CheckApiRepository checkApiRepository, String userId, String classId, String signCode, SignInCallback callback) {
        new e.a.k.a_2();
        checkApiRepository.submitSignIn(userId, classId, signCode)
                .w(e.a.p.a_2.a())
                .n(e.a.j.b.a_2.a())
                .t(new d_2<e0>() {
                    @Override
                    public void a(e0 responseBody) throws Exception {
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
