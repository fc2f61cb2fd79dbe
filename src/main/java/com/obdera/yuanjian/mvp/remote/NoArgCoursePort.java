/*
 * Declares the single call that loads the activity list; besides the callback it takes only the
 * API client and the CompositeDisposable that owns the request, so disposing that set cancels the
 * load.
 */
package com.obdera.yuanjian.mvp.remote;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.model.BaseModel;
import com.obdera.yuanjian.common.presenter.ResponseCallback;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads the student's activity list. The request is added to the caller's disposables; the raw body or the error goes to the
 * callback on the main thread.
 */
public interface NoArgCoursePort extends BaseModel {
    void fetchNoArgCourse(CheckApiRepository apiClient, CompositeDisposable disposables, ResponseCallback callback);
}
