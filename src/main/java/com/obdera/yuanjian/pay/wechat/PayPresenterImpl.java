/*
 * Fetches payment parameters on the IO scheduler and delivers them to the PayView on the main
 * thread. Both requests follow one flow: read the body, check "code", and on 1 deserialize the
 * whole body into that method's bean; otherwise toast "msg". Every subscription joins one
 * CompositeDisposable that onLoaded disposes.
 */
package com.obdera.yuanjian.pay.wechat;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.WXParamResp;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.pay.bean.AlipayBean;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

class PayPresenterImpl implements PayPresenter {
    private PayView view;
    private CheckApiRepository orderApi;
    private Context context;
    /**
     * Once disposed, a CompositeDisposable disposes any later add at once, so this presenter
     * cannot issue requests after onLoaded.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private Random random;

    PayPresenterImpl(PayView view, Context context) {
        this.view = view;
        this.orderApi = new CheckApiRepository();
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        // Called from the activity's onDestroy to cancel in-flight requests.
        disposables.dispose();
    }

    @Override
    public void payAlipay() {
        // The Alipay parameters come from loadUserRecord.
        io.reactivex.disposables.Disposable disposable = orderApi.loadUserRecord().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody value) throws Exception {
                // string() consumes the body, so it is read once and then parsed twice from the
                // same string.
                String resultString = value.string();
                JSONObject resultObject = new JSONObject(resultString);
                // optInt yields 0 when "code" is absent, so such replies take the else branch.
                // There optString yields "" for a missing "msg".
                int resultCode = resultObject.optInt("code");
                String message = resultObject.optString("msg");
                if (resultCode == 1) {
                    AlipayBean alipayBean = new JsonUtils().fromJson(resultString,AlipayBean.class);
                    view.onAlipayInfo(alipayBean);
                } else {
                    view.showToast(message);
                }
            }
        },errorConsumer);
        disposables.add(disposable);
    }

    @Override
    public void onFailed() {
        // Shows a message only when offline and does nothing otherwise.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showToast("无法联网，请检查手机网络连接。");
        }
    }

    @Override
    public void payWechat() {
        // The WeChat parameters come from loadStudyRecord and go through the same code/msg check.
        io.reactivex.disposables.Disposable disposable = orderApi.loadStudyRecord().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody value) throws Exception {
                String resultString = value.string();
                JSONObject resultObject = new JSONObject(resultString);
                int resultCode = resultObject.optInt("code");
                String message = resultObject.optString("msg");
                if (resultCode == 1) {
                    WXParamResp wxParamResp = new JsonUtils().fromJson(resultString, WXParamResp.class);
                    view.onWechatInfo(wxParamResp);
                } else {
                    view.showToast(message);
                }
            }
        }, errorConsumer);
        disposables.add(disposable);
    }

    /**
     * Receives network errors and, with RxJava's two-consumer subscribe, exceptions thrown in the
     * success consumer such as malformed JSON. It toasts the throwable's toString(). As a field it
     * is set during construction, before any request can use it.
     */
    private io.reactivex.functions.Consumer<Throwable> errorConsumer = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showToast(throwable.toString());
        }
    };
}
