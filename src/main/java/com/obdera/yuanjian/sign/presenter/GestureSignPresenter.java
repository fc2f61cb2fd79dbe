/*
 * Runs the gesture sign-in: it builds a GestureSignView that checks the drawn pattern against the
 * expected code, passes a match or used-up chances on to the view, and submits the sign-in through
 * SignInModel. The try count comes from GestureSignView, so this presenter keeps no counter of its
 * own; view and model come from BasePresenter.
 */
package com.obdera.yuanjian.sign.presenter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.sign.gesture.GestureSignContract;
import com.obdera.yuanjian.sign.gesture.GestureSignView;
import com.obdera.yuanjian.sign.model.SignInModel;
import com.obdera.yuanjian.sign.model.impl.SignInModelImpl;
import com.obdera.yuanjian.sign.contract.SignView;

import okhttp3.ResponseBody;

public class GestureSignPresenter extends BasePresenter<SignView, SignInModel> {
    /**
     * Kept as a field because the verify callbacks need the view instance, which cannot be
     * referenced while its own constructor arguments are being built; each startGestureSign call
     * replaces it.
     */
    private GestureSignView gestureSign;

    @Override
    protected SignInModel createModel() {
        return new SignInModelImpl();
    }


    public void submitGestureSign(CheckApiRepository checkApiRepository, String userId, String classId, String signCode) {
        view.showLoading();
        model.signIn(checkApiRepository, userId, classId, signCode, new SignInModel.SignInCallback() {
            @Override
            public void onSuccess(ResponseBody responseBody) throws Exception {
                view.hideLoading();
                BaseJsonBean signInBean = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                if (signInBean.isOk()) {
                    view.showToast(signInBean.msg);
                    view.closeSignDialog();
                    view.onSignSuccess();
                } else {
                    view.showToast(signInBean.msg);
                    // A rejected sign-in leaves the dialog open so the user stays on it, while the
                    // error path below closes it.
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


    /**
     * 手势签到
     *
     * @param context
     * @param fl_parent
     */
    public void startGestureSign(Context context, FrameLayout fl_parent, String signCode, final TextView textViewTip) {
        // Without an expected code no gesture view is created, so nothing can be verified.
        if (StringUtil.isBlank(signCode)) {
            return;
        }
        gestureSign = new GestureSignView(context, true, signCode, new GestureSignContract.GestureSignCallback() {
            @Override
            public void onVerifySuccess() {
                gestureSign.showResult(0);
                view.onSignCodeMatched();
            }

            @Override
            public void onVerifyFailed(int tryNum) {
                gestureSign.showResult(1000);
                // The remaining count is passed in as tryNum; reaching 0 shows the failure toast
                // and tells the view the chances are used up.
                textViewTip.setText("手势错误，您还可以尝试" + tryNum + "次");
                if (tryNum == 0) {
                    view.showToast("签到失败！");
                    view.onSignChancesUsedUp();
                }
            }

            @Override
            public void onSequenceInput(String errorMsg) {

            }
        });
        // The gesture view is attached to the given container only after its callbacks are in
        // place.
        gestureSign.setParentView(fl_parent);
    }
}
