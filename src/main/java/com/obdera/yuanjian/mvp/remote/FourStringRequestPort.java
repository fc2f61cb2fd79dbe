/*
 * Contract for a model that sends one request built from a course id, work code, point and exam
 * time.
 */
package com.obdera.yuanjian.mvp.remote;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.model.BaseModel;
import com.obdera.yuanjian.common.presenter.ResponseCallback;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sends one record made of four strings. The request is added to the caller's disposables; the raw body or the error goes to the
 * callback on the main thread.
 */
public interface FourStringRequestPort extends BaseModel {
    /**
     * The four strings are passed in this order with no checks at this level; the repository to
     * use is supplied per call.
     */
    void fetchFourStrings(CheckApiRepository apiClient, CompositeDisposable disposables, String courseId, String workCode, String point, String examTime, ResponseCallback callback);
}
