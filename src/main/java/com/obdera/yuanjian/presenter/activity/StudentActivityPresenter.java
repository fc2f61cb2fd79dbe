/*
 * Loads the student's extracurricular activities with a no-argument request and merges them into a
 * list that the caller owns and keeps between calls. onComplete is called before the request, and
 * hideLoading is called in both callbacks. A refresh clears the list and calls onPause2 only after
 * an OK reply, while failures call onPause2 without touching the list. Every path except a
 * non-empty OK page calls refreshStatus.
 */
package com.obdera.yuanjian.presenter.activity;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.NoArgCoursePort;
import com.obdera.yuanjian.remote.rx.NoArgCourseRunner;
import com.obdera.yuanjian.daysign.contract.SignStatusView;
import com.obdera.yuanjian.education.bean.StudentExtracurricularInfo;

import okhttp3.ResponseBody;

import java.util.List;

public class StudentActivityPresenter extends BasePresenter<SignStatusView, NoArgCoursePort> {

    @Override
    protected NoArgCoursePort createModel() {
        return new NoArgCourseRunner();
    }

    /**
     * The cast to List<E> is unchecked, so E must match the element type of the parsed activities.
     */
    public <E> void loadStudentActivities(CheckApiRepository apiRepo, io.reactivex.disposables.CompositeDisposable compositeDisposable, List<E> events, boolean isRefresh) {
        view.onComplete();
        model.fetchNoArgCourse(apiRepo, compositeDisposable, new ResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) throws Exception {
                view.hideLoading();
                StudentExtracurricularInfo extracurricularInfo = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), StudentExtracurricularInfo.class);
                if (extracurricularInfo.isOk()) {
                    if (isRefresh) {
                        view.onPause2();
                        events.clear();
                    }
                    // showGrade receives the isGrouper flag on every OK reply, on refresh and
                    // later pages alike, before the list is updated.
                    view.showGrade(extracurricularInfo.getIsGrouper());
                    if (extracurricularInfo.getActivitiesList() != null && extracurricularInfo.getActivitiesList().size() > 0) {
                        events.addAll((List<E>) extracurricularInfo.getActivitiesList());
                    } else {
                        view.refreshStatus();
                    }
                    // onDataLoaded always receives the whole accumulated list, not just the newly
                    // fetched page.
                    view.onDataLoaded(events);
                } else {
                    if (isRefresh)
                        view.onPause2();
                    // A rejected reply calls refreshStatus before passing the server message to
                    // onError, the same order used for transport failures.
                    view.refreshStatus();
                    view.onError(extracurricularInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                if (isRefresh) {
                    view.onPause2();
                }
                view.refreshStatus();
                view.onError(e.toString());
            }
        });

    }
}
