/*
 * Declares the paged course-task call, which takes a course id and four paging ints. Because four
 * adjacent ints share one type, callers must pass pageSize, pageId, beginPage and endPage in
 * exactly this order.
 */
package com.obdera.yuanjian.mvp.remote;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.model.BaseModel;
import com.obdera.yuanjian.common.presenter.ResponseCallback;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads one page of an activity's course tasks. The request is added to the caller's disposables; the raw body or the error goes to the
 * callback on the main thread.
 */
public interface RangeCoursePort extends BaseModel {
    void fetchRangeCourse(CheckApiRepository apiClient, CompositeDisposable disposables, String courseId, int pageSize, int pageId, int beginPage, int endPage, ResponseCallback callback);
}
