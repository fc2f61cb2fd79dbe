/*
 * Submits a single sign code through a one-string request runner and reports the result on a
 * detail view. The loading indicator is shown before the request and hidden first in both
 * callbacks. An OK reply passes the reply's code to showDayIndex, while a rejected reply or a
 * transport failure shows a message instead.
 */
package com.obdera.yuanjian.presenter.activity;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.SignCodeModel;
import com.obdera.yuanjian.remote.rx.SingleStringRequestRunner;
import com.obdera.yuanjian.daysign.contract.SignDetailView;

import okhttp3.ResponseBody;

public class SignCodePresenter extends BasePresenter<SignDetailView, SignCodeModel> {


    @Override
    protected SignCodeModel createModel() {
        return new SingleStringRequestRunner();
    }
    public void submitCode(CheckApiRepository apiRepo, io.reactivex.disposables.CompositeDisposable compositeDisposable, String code){
        view.showDetailLoading();
        model.fetchSingleString(apiRepo, compositeDisposable, code, new ResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) throws Exception {
                view.hideDetailLoading();
                BaseJsonBean baseJsonBean = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                // On success the view receives the reply's code field, not its message.
                if (baseJsonBean.isOk()){
                    view.showDayIndex(baseJsonBean.code);
                } else {
                    // A rejection shows the server's own message text rather than the exception
                    // string used on failure.
                    view.showDetailMessage(baseJsonBean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden on error, then the error message is shown.
                view.hideDetailLoading();
                view.showDetailMessage(e.toString());
            }
        });
    }
}
