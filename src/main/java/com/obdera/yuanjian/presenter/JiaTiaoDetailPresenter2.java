/*
 * Drives a leave-request screen: it loads student info, loads an activity list and submits a leave
 * application through CheckApiRepository, and passes the results to a LeaveView. The TaskPageView
 * callbacks are the entry points, and each one forwards to a single loader. Every request runs on
 * the io scheduler and its reply is handled on the main thread. The numeric code field decides
 * success (1) or error, and the typed object or msg comes from a second parse with JsonUtils. All
 * subscriptions share one CompositeDisposable that onLoaded disposes.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;
import com.obdera.yuanjian.education.view.activity.LeaveView;
import com.obdera.yuanjian.education.view.activity.TaskPageView;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class JiaTiaoDetailPresenter2 implements TaskPageView {

    private LeaveView view;
    private Context context;
    private Random random;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    /**
     * Passes the exception's toString to the view. Exceptions thrown while parsing in a success
     * consumer also end up here, because RxJava turns them into onError.
     */
    public io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            view.showLeaveError(e.toString());
        }
    };

    public JiaTiaoDetailPresenter2(LeaveView view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        // A disposed composite stays disposed, so any request started later is cancelled as soon
        // as it is added. Call this only when the screen is done with the presenter.
        disposables.dispose();
    }

    public void loadJiaTiaoDetail() {
        io.reactivex.disposables.Disposable disposable = api.loadStuInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        // The body is read once into a string and then parsed twice: JSONObject
                        // reads only code, and JsonUtils builds the typed response that carries
                        // the data and msg.
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        JiaTiaoDetailResp resp = gson.fromJson(result, JiaTiaoDetailResp.class);

                        if (status == 1) {
                            view.showLeaveInfo(resp);
                        } else {
                            view.showLeaveError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void hideTaskPage() {
        loadJiaTiaoDetail();
    }

    public void submitJiaTiao(String leaveApplyTypeId, String startTime, String endTime, String leaveReason, String detailedReason) {
        io.reactivex.disposables.Disposable disposable = api.submitLeaveApply(leaveApplyTypeId, startTime, endTime, leaveReason, detailedReason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        BaseResp resp = gson.fromJson(result, BaseResp.class);
                        // Both branches send msg to showLeaveMessage, so the view gets the server
                        // text whether or not code is 1. Only stream failures reach
                        // showLeaveError.
                        if (status == 1) {
                            view.showLeaveMessage(resp.msg);
                        } else {
                            view.showLeaveMessage(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showTaskPageEmpty() {
        loadJiaTiaoStatus();
    }

    public void loadJiaTiaoStatus() {
        io.reactivex.disposables.Disposable disposable = api.loadActList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        // The activity-list reply is decoded as BaseResp, so only its msg reaches
                        // the view.
                        BaseResp resp = gson.fromJson(result, BaseResp.class);
                        if (status == 1) {
                            view.showLeaveMessage(resp.msg);
                        } else {
                            view.showLeaveError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showTaskPage(String leaveApplyTypeId, String startTime, String endTime, String leaveReason, String detailedReason) {
        // The arguments pass through unchanged, in the same order, to submitLeaveApply.
        submitJiaTiao(leaveApplyTypeId, startTime, endTime, leaveReason, detailedReason);
    }

    @Override
    public void onFailed() {
        // Only reports when the device is offline; with a connection this does nothing.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showLeaveError("无法联网，请检查手机网络连接。");
        }
    }

}
