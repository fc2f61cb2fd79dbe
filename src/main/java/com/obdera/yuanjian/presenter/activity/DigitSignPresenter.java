/*
 * Handles digit-code sign-in in two independent parts: submitting the sign fields to the server,
 * and checking a four-character entry against the expected code as the user types. Local checking
 * counts wrong attempts in one field shared by every watcher this presenter installs. A match
 * calls the view's onRefresh, and a mismatch that brings the count to zero reports failure. Server
 * replies are parsed with fastjson as a BaseJsonBean. Both success and rejection show the server
 * message and then the content, and differ only in whether showRetry or showEmpty follows.
 */
package com.obdera.yuanjian.presenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.FourStringRequestPort;
import com.obdera.yuanjian.remote.rx.FourStringRequestRunner;
import com.obdera.yuanjian.daysign.contract.SignRuleView;

import okhttp3.ResponseBody;

public class DigitSignPresenter extends BasePresenter<SignRuleView, FourStringRequestPort> {

    /**
     * Attempts left. It starts at 5 and is only ever decremented, so a second watchDigitInput call
     * continues from wherever the earlier count stopped.
     */
    private int remainingNum = 5;

    @Override
    protected FourStringRequestPort createModel() {
        return new FourStringRequestRunner();
    }

    public void submitDigitSign(CheckApiRepository apiRepo, io.reactivex.disposables.CompositeDisposable compositeDisposable, String actId, String orderSize, String signPwd, String sign) {
        view.showLoading();
        model.fetchFourStrings(apiRepo, compositeDisposable, actId, orderSize, signPwd, sign, new ResponseCallback() {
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
                    view.showContent();
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure ends the same way as a rejected reply, except that a fixed
                // server-error text replaces the server's message.
                view.hideLoading();
                view.showMessage("服务器错误，请稍后重试！");
                view.showContent();
                view.showEmpty();
            }
        });
    }

    public void watchDigitInput(EditText etSignContent, String signPwd, TextView tvMessage) {
        // A blank expected code installs no watcher, so typed input is never checked.
        if (StringUtil.isBlank(signPwd))
            return;
        etSignContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a change that leaves exactly four characters is checked. Typing the fourth
                // digit of 1234 against code 1234 calls onRefresh, while shorter or longer text is
                // ignored.
                if (s.length() == 4) {
                    if (s.toString().trim().equals(signPwd)) {
                        view.onRefresh();
                    } else {
                        // Each mismatch costs one attempt. Starting from 5, the first wrong code
                        // shows 4 remaining, and the fifth shows 0 and triggers showError with the
                        // failure message. Further mismatches drop below zero without firing it
                        // again.
                        remainingNum--;
                        tvMessage.setText("数字错误，您还可以尝试" + remainingNum + "次");
                        if (remainingNum == 0) {
                            view.showError();
                            view.showMessage("签到失败");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
