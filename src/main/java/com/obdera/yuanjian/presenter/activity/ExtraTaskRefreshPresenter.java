/*
 * Loads one page of a student's extracurricular task list through the range-course runner and
 * drives a calendar-style view from the result. A refresh first calls onLoadMonth and clears the
 * calendar, while a later page first calls onSignFailure. The fastjson-parsed reply is routed by
 * whether it is OK, whether its list has items and how many there are. On a refresh, both
 * callbacks finish with hideCalendarLoading and onPause2, so each refresh start is paired with an
 * end.
 */
package com.obdera.yuanjian.presenter.activity;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.RangeCoursePort;
import com.obdera.yuanjian.remote.rx.RangeCourseRunner;
import com.obdera.yuanjian.daysign.contract.SignCalendarView;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.obdera.yuanjian.golessons.util.ListUtils;

import okhttp3.ResponseBody;

public class ExtraTaskRefreshPresenter extends BasePresenter<SignCalendarView, RangeCoursePort> {

    @Override
    protected RangeCoursePort createModel() {
        return new RangeCourseRunner();
    }

    public void loadTaskList(CheckApiRepository apiRepo, io.reactivex.disposables.CompositeDisposable compositeDisposable, String actId, int taskType, int studentType, int rows, int page, boolean isRefresh) {
        if (isRefresh) {
            view.onLoadMonth();
            view.clearCalendar();
        } else {
            view.onSignFailure();
        }
        // rows and page go straight into the request, so paging state is kept by the caller.
        model.fetchRangeCourse(apiRepo, compositeDisposable, actId, taskType, studentType, rows, page, new ResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) throws Exception {
                StudentExtracurricularListDetailDetailInfo detailInfo = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), StudentExtracurricularListDetailDetailInfo.class);
                if (detailInfo.isOk()) {
                    if (ListUtils.isNotEmpty(detailInfo.getTaskList())) {
                        if (isRefresh) {
                            // A refresh hands the list to onDataLoaded and a later page hands it
                            // to showSignDays, leaving the view to decide whether to replace or
                            // append.
                            view.onDataLoaded(detailInfo.getTaskList());
                        } else if (ListUtils.isNotEmpty(detailInfo.getTaskList())) {
                            view.showSignDays(detailInfo.getTaskList());
                        }
                        // A page of 1 to 20 tasks calls setSignEnabled with the refresh flag, and
                        // 21 or more calls onLoadSigns instead. For example, 20 items on a later
                        // page give setSignEnabled(false).
                        if (ListUtils.isNotEmpty(detailInfo.getTaskList()) && detailInfo.getTaskList().size() <= 20) {
                            view.setSignEnabled(isRefresh);
                        } else {
                            view.onLoadSigns();
                        }
                    } else {
                        // An OK reply whose list is null or empty calls showCalendarLoading
                        // instead of passing any data.
                        view.showCalendarLoading();
                    }
                } else {
                    // A rejected reply is reported only through onSignSuccess and shows no message
                    // text.
                    view.onSignSuccess();
                }
                if (isRefresh) {
                    view.hideCalendarLoading();
                    view.onPause2();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isRefresh) {
                    view.hideCalendarLoading();
                    view.onPause2();
                } else {
                    // On a later page, a failure calls showSignDialog and onSignSuccess. Every
                    // failure, refresh or not, then passes the exception text to onError.
                    view.showSignDialog();
                    view.onSignSuccess();
                }
                view.onError(e.toString());
            }
        });
    }
}
