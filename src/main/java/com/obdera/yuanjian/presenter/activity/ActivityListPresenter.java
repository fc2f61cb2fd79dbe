/*
 * Fetches the activity list through a no-argument request runner, parses the JSON reply with
 * fastjson and merges it into a list that the caller owns and keeps between calls. A refresh
 * clears that list before appending, while a load-more call only appends, so the caller must pass
 * the same list for every page. The view's loading state is switched before the request and
 * switched back in both callbacks. The view then gets either the merged list or an error message.
 */
package com.obdera.yuanjian.presenter.activity;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.ActivityListModel;
import com.obdera.yuanjian.remote.rx.NoArgRequestRunner;
import com.obdera.yuanjian.daysign.contract.SignListView;
import com.obdera.yuanjian.education.bean.EducationActivityListInfo;

import okhttp3.ResponseBody;

import java.util.List;

public class ActivityListPresenter extends BasePresenter<SignListView, ActivityListModel> {
    @Override
    protected ActivityListModel createModel() {
        return new NoArgRequestRunner();
    }

    /**
     * The cast to List<E> is unchecked, so E must match the element type of the parsed activities.
     * Otherwise a ClassCastException surfaces later, when the list is read rather than here.
     */
    public <E> void loadActivities(CheckApiRepository apiRepo, io.reactivex.disposables.CompositeDisposable compositeDisposable, List<E> events, boolean isRefresh){
        // the view's names are swapped: dismissLoading shows the dialog, showLoading hides it
        view.dismissLoading();

        model.fetchNoArg(apiRepo, compositeDisposable, new ResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) throws Exception {
                view.showLoading();
                EducationActivityListInfo educationActivityListInfo = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), EducationActivityListInfo.class);
                if (educationActivityListInfo.isOk()){
                    // The list is cleared only inside an OK reply, so a refresh that fails or is
                    // rejected leaves the old rows in place.
                    if (isRefresh){
                        view.finishRefresh();
                        events.clear();
                    }
                    if (educationActivityListInfo.getActivitiesList() != null && educationActivityListInfo.getActivitiesList().size() > 0){
                        events.addAll((List<E>) educationActivityListInfo.getActivitiesList());
                    } else {
                        // An empty or missing page still reaches showActivityList, so the view
                        // receives the unchanged accumulated list.
                        view.refresh();
                    }
                    view.showActivityList(events);
                } else {
                    if (isRefresh)
                        view.finishRefresh();
                    view.showMessage(educationActivityListInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLoading();
                if (isRefresh){
                    view.finishRefresh();
                }
                view.showMessage(e.toString());
            }
        });
    }
}
