package com.obdera.yuanjian.data.api.impl;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.data.api.ExpandDataApi;

import e.a.m.d_2;

import f.e0;

public class ExpandDataApiImpl implements ExpandDataApi {
    @Override
    public void fetchExpandList(CheckApiRepository mRepository, String pointID, String courseID, LoadCallback callback) {
        // A new container is created on each call and is not kept, so the subscription is never
        // disposed from here.
        e.a.k.a_2 compositeDisposable = new e.a.k.a_2();
        compositeDisposable.b(mRepository.getExpandList(pointID, courseID)
                .w(e.a.p.a_2.a())
                .n(e.a.j.b.a_2.a())
                .t(new d_2<e0>() {
                    @Override
                    public void a(e0 responseBody) throws Exception {
                        // Both callbacks run on the scheduler chosen by the n(...) step, so the
                        // presenter can update views directly.
                        callback.onSuccess(responseBody);
                    }
                }, new d_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        callback.onFailure(throwable);
                    }
                }));
    }
}
