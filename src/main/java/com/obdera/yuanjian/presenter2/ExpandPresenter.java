/*
 * Drives the expand list: it shows loading, asks ExpandDataApiImpl for the list, parses the body
 * with fastjson into ExpandInfo, and then updates the caller's list and the view. Refresh and
 * load-more differ only in the isRefresh flag, which decides whether the list is cleared and
 * whether refreshing is stopped.
 */
package com.obdera.yuanjian.presenter2;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.data.api.ExpandDataApi;
import com.obdera.yuanjian.data.api.impl.ExpandDataApiImpl;
import com.obdera.yuanjian.view.ExpandView;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.obdera.yuanjian.common.presenter.BasePresenter;

import com.alibaba.fastjson.JSON;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;

public class ExpandPresenter extends BasePresenter<ExpandView, ExpandDataApi> {

    @Override
    protected ExpandDataApi createModel() {
        return new ExpandDataApiImpl();
    }

    public <E> void loadExpandList(CheckApiRepository mRepository, final List<E> dataList, String pointID, String courseID, final boolean isRefresh) {
        // Loading is shown before the request, and both callbacks hide it again.
        this.view.showLoading();
        this.model.fetchExpandList(mRepository, pointID, courseID, new ExpandDataApi.LoadCallback() {
            @Override
            public void onSuccess(ResponseBody responsee) throws IOException {
                ExpandPresenter.this.view.hideLoading();
                // Reads the whole body as a string; an IOException here leaves this method, and
                // RxJava then passes it on to onFailure.
                ExpandInfo listBean = JSON.parseObject(responsee.string(), ExpandInfo.class);
                if (1 == listBean.getCode()) {
                    // The list is cleared only after a successful reply, so a failed refresh keeps
                    // the old rows.
                    if (isRefresh) {
                        ExpandPresenter.this.view.stopRefreshing();
                        dataList.clear();
                    }
                    if (listBean.getChapterList() != null && listBean.getChapterList().size() > 0) {
                        // Flattens every chapter's datum list into one list; for example, chapters
                        // holding 3 and 4 items append 7 entries.
                        for (int i = 0; i < listBean.getChapterList().size(); i++) {
                            dataList.addAll((List<E>) listBean.getChapterList().get(i).getDatumList());
                        }
                    } else {
                        // A null or empty chapter list only adds a message; showData still runs
                        // with the current list.
                        ExpandPresenter.this.view.showMessage("没有更多数据");
                    }
                    ExpandPresenter.this.view.showData(dataList);

                } else {
                    if (isRefresh) {
                        ExpandPresenter.this.view.stopRefreshing();
                    }
                    ExpandPresenter.this.view.showMessage("服务器错误，请稍后重试或刷新页面！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ExpandPresenter.this.view.hideLoading();
                // stopRefreshing is only called for refresh requests; load-more failures just show
                // the message.
                if (isRefresh) {
                    ExpandPresenter.this.view.stopRefreshing();
                }
                ExpandPresenter.this.view.showMessage("服务器错误，请稍后重试或刷新页面！");
            }
        });
    }
}
