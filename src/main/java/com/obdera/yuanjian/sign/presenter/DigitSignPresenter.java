/*
 * Drives the digit sign-in dialog: it watches the code field, compares each four-character entry
 * with the expected code, counts wrong entries, and submits the sign-in through SignInModel. The
 * view owns the dialog and is told about a match, exhausted chances, success and failure; view and
 * model come from BasePresenter, with the model created here.
 */
package com.obdera.yuanjian.sign.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.sign.model.SignInModel;
import com.obdera.yuanjian.sign.model.impl.SignInModelImpl;
import com.obdera.yuanjian.sign.contract.SignView;

import okhttp3.ResponseBody;

/**
 * 数字签到的Presenter
 */
public class DigitSignPresenter extends BasePresenter<SignView,SignInModel> {
    /**
     * Shared by every watcher this presenter installs and never reset, so five wrong entries in
     * total end the attempt.
     */
    private int remainingAttempts = 5;

    @Override
    protected SignInModel createModel() {
        return new SignInModelImpl();
    }

    public void submitDigitSign(CheckApiRepository checkApiRepository, String userId, String classId, String signCode) {
        view.showLoading();
        model.signIn(checkApiRepository, userId, classId, signCode, new SignInModel.SignInCallback() {
            @Override
            public void onSuccess(ResponseBody responseBody) throws Exception {
                view.hideLoading();
                // responseBody.string() and the parse may throw; that exception reaches onError
                // through the subscriber, which shows the server-error toast.
                BaseJsonBean signInBean = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                if (signInBean.isOk()) {
                    view.showToast(signInBean.msg);
                    // Both outcomes close the dialog, unlike the gesture presenter, which keeps it
                    // open when the sign-in is rejected.
                    view.closeSignDialog();
                    view.onSignSuccess();
                } else {
                    view.showToast(signInBean.msg);
                    view.closeSignDialog();
                    view.onSignFailed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                view.showToast("服务器错误，请稍后重试！");
                view.closeSignDialog();
                view.onSignFailed();
            }
        });
    }

    public void bindCodeInput(EditText etSignCode, final String signCode, final TextView tipTv) {

        // Without an expected code no watcher is installed, so no entry can ever match.
        if (StringUtil.isBlank(signCode)) {
            return;
        }

        etSignCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves exactly four characters is checked, including deleting back
                // from five to four. Example: starting at 5, the first wrong entry shows 4
                // remaining and the fifth shows 0 and reports chances used up; later wrong entries
                // go below zero without reporting again.
                if (s.length() == 4) {
                    if (s.toString().trim().equals(signCode)) {
                        view.onSignCodeMatched();
                    } else {
                        remainingAttempts--;
                        tipTv.setText("数字错误，您还可以尝试" + remainingAttempts + "次");
                        if (remainingAttempts == 0) {
                            view.onSignChancesUsedUp();
                            view.showToast("签到失败");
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
