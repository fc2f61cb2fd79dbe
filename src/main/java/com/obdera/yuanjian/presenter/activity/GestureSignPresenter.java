/*
 * Handles gesture sign-in. It submits the sign fields to the server and, separately, builds a
 * GestureSignView that checks a drawn pattern against an expected code. The server reply is parsed
 * with fastjson. An OK reply shows its message, the content and showRetry. A rejected reply shows
 * the message and showEmpty without calling showContent. A transport failure shows a fixed error
 * text followed by showContent and showEmpty. The gesture view counts attempts itself and reports
 * the chances left through its callback.
 */
package com.obdera.yuanjian.presenter.activity;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.FourStringRequestPort;
import com.obdera.yuanjian.remote.rx.FourStringRequestRunner;
import com.obdera.yuanjian.daysign.contract.SignRuleView;
import com.obdera.yuanjian.sign.gesture.GestureSignContract;
import com.obdera.yuanjian.sign.gesture.GestureSignView;

import okhttp3.ResponseBody;

public class GestureSignPresenter extends BasePresenter<SignRuleView, FourStringRequestPort> {

    @Override
    protected FourStringRequestPort createModel() {
        return new FourStringRequestRunner();
    }

    public void submitGestureSign(CheckApiRepository apiRepo, io.reactivex.disposables.CompositeDisposable compositeDisposable, String actId, String orderSize, String signCode, String signPlusCode) {
        view.showLoading();
        model.fetchFourStrings(apiRepo, compositeDisposable, actId, orderSize, signCode, signPlusCode, new ResponseCallback() {
            @Override
            public void onResponse(ResponseBody responseBody) throws Exception {
                view.hideLoading();
                BaseJsonBean baseJsonBean = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                if (baseJsonBean.isOk()) {
                    view.showMessage(baseJsonBean.msg);
                    view.showContent();
                    view.showRetry();
                } else {
                    view.showMessage(baseJsonBean.msg);
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage("服务器错误，请稍后重试！");
                view.showContent();
                view.showEmpty();
            }
        });
    }

    /**
     * The field is assigned before setParentView attaches the view, so it is already set when a
     * callback reads it to call showResult. A later startGestureSign call replaces it, and
     * callbacks from the earlier view then act on the newer one.
     */
    private GestureSignView gestureSigner;

    public void startGestureSign(Context context, FrameLayout flGestureSign, String gestureCode, TextView tvMessage) {
        // A blank gesture code builds no view and leaves the container untouched.
        if (StringUtil.isBlank(gestureCode))
            return;
        gestureSigner = new GestureSignView(context, true, gestureCode, new GestureSignContract.GestureSignCallback() {
            @Override
            public void onVerifySuccess() {
                // Success passes 0L to showResult before telling the view to refresh, while a
                // failure passes 1000L.
                gestureSigner.showResult(0L);
                view.onRefresh();
            }

            @Override
            public void onVerifyFailed(int remainingChances) {
                gestureSigner.showResult(1000L);
                tvMessage.setText("手势错误，您还可以尝试" + remainingChances + "次");
                // Failure is reported only when the count is exactly 0. For example, with 2
                // chances left the message shows 2 and sign-in stays open.
                if (remainingChances == 0) {
                    view.showMessage("签到失败！");
                    view.showError();
                }
            }

            @Override
            public void onSequenceInput(String info) {

            }
        });

        gestureSigner.setParentView(flGestureSign);
    }
}
