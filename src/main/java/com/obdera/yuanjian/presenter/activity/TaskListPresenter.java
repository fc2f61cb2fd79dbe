/*
 * Loads one page of the task list through the model and maps each outcome onto SignCalendarView
 * calls. createModel supplies a RangeExerciseRunner as the model. loadTaskList first signals a
 * starting state, then asks the model to fetch the page with the given filter, status, type and
 * paging values. It parses the body into StudentExtracurricularListDetailDetailInfo and chooses
 * view calls by isRefresh, the ok flag and the list size.
 */
package com.obdera.yuanjian.presenter.activity;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.RangeExercisePort;
import com.obdera.yuanjian.daysign.contract.SignCalendarView;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.remote.rx.RangeExerciseRunner;

import okhttp3.ResponseBody;

public class TaskListPresenter extends BasePresenter<SignCalendarView, RangeExercisePort> {
    @Override
    protected RangeExercisePort createModel() {
        return new RangeExerciseRunner();
    }

    public void loadTaskList(CheckApiRepository checkApiRepository, io.reactivex.disposables.CompositeDisposable disposable,
                             String isFilter,int taskStatus,int taskType,int pageIndex,int pageSize,boolean isRefresh){

        // These start calls run before the request is issued, so the view changes state even if no
        // response ever arrives.
        if (isRefresh) {
            view.onLoadMonth();
            view.clearCalendar();
        } else {
            view.onSignFailure();
        }
        model.fetchRangeExercise(checkApiRepository, disposable,isFilter, taskStatus,taskType,pageIndex,pageSize,new ResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) throws Exception {
                StudentExtracurricularListDetailDetailInfo taskListInfo = com.alibaba.fastjson.JSON.parseObject(responseBody.string(),
                        StudentExtracurricularListDetailDetailInfo.class);
                // A non-ok response skips the list handling and calls onSignSuccess; an ok
                // response with an empty list calls showCalendarLoading.
                if (taskListInfo.isOk()) {
                    if (ListUtils.isNotEmpty(taskListInfo.getTaskList())) {
                        // For example, a refresh returning 12 items calls onDataLoaded, then
                        // setSignEnabled(true), then hideCalendarLoading and onPause2. A page load
                        // returning 20 items calls showSignDays and onLoadSigns only.
                        if (isRefresh) {
                            view.onDataLoaded(taskListInfo.getTaskList());
                        } else {
                            if (ListUtils.isNotEmpty(taskListInfo.getTaskList())) {
                                view.showSignDays(taskListInfo.getTaskList());
                            }
                        }

                        // A page with fewer than 20 items (the callers' row window) goes to
                        // setSignEnabled(isRefresh); an empty list never reaches this check.
                        if (ListUtils.isNotEmpty(taskListInfo.getTaskList()) &&
                                taskListInfo.getTaskList().size() < 20) {
                            // The cut-off is the fixed 20 in the condition, not pageSize, so a
                            // pageSize other than 20 does not move it.
                            view.setSignEnabled(isRefresh);
                        } else {
                            view.onLoadSigns();
                        }

                    } else {
                        view.showCalendarLoading();
                    }
                } else {
                    view.onSignSuccess();
                }
                // Reached on every response that parses, ok or not, so a parsed refresh ends with
                // hideCalendarLoading and onPause2; page loads skip this step.
                if (isRefresh) {
                    view.hideCalendarLoading();
                    view.onPause2();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported for both refreshes and page loads.
                view.onStop();
                // A refresh ends its loading state; a page load ends the load-more state.
                if (isRefresh) {
                    view.hideCalendarLoading();
                    view.onPause2();
                } else {
                    view.showSignDialog();
                    view.onSignSuccess();
                }
                view.onError(e.toString());
            }
        });
    }


}
