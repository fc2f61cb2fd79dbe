/*
 * Loads task detail from either of two endpoints and submits two kinds of task records for a
 * TaskDetailCallback. The TaskSubmitView callbacks are the entry points: hideTaskSubmit and
 * showTaskSubmitEmpty pick the detail endpoint, while showTaskSubmitted and showTaskSubmitDetail
 * forward to createTask and createCycleAct. Every request runs on the io scheduler, its reply is
 * handled on the main thread, and code 1 means success. Detail replies go to showTaskDetail,
 * submit replies go to showTaskDetailWarning, and all failures go to showTaskDetailError.
 * Subscriptions share a CompositeDisposable that onLoaded disposes.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.YRTaskDetailResp;
import com.obdera.yuanjian.education.view.activity.TaskDetailCallback;
import com.obdera.yuanjian.education.view.activity.TaskSubmitView;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class YRTaskSubmitPresenter implements TaskSubmitView {

    private TaskDetailCallback view;
    private Context context;
    private Random random;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    /**
     * Shows the exception's toString. RxJava also routes here any exception a success consumer
     * throws while parsing.
     */
    public io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            view.showTaskDetailError(e.toString());
        }
    };

    public YRTaskSubmitPresenter(TaskDetailCallback view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        // The composite stays disposed, so any submit or load started afterwards is cancelled as
        // soon as it is added.
        disposables.dispose();
    }

    public void loadYRTaskDetail() {
        // This path takes no arguments. loadYRTaskDetailByModel differs only in calling
        // loadActTaskDetail with the ModelApplication paths.
        io.reactivex.disposables.Disposable disposable = api.loadTaskDetail()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        // A missing or non-numeric code reads as 0 and is treated as failure.
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        YRTaskDetailResp resp = gson.fromJson(result, YRTaskDetailResp.class);

                        if (status == 1) {
                            view.showTaskDetail(resp);
                        } else {
                            view.showTaskDetailError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void hideTaskSubmit() {
        loadYRTaskDetail();
    }

    @Override
    public void showTaskSubmitEmpty() {
        loadYRTaskDetailByModel();
    }

    public void loadYRTaskDetailByModel() {
        // The image and zip paths are the static values held at the moment of the call.
        io.reactivex.disposables.Disposable disposable = api.loadActTaskDetail(ModelApplication.imagePath, ModelApplication.zipPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        YRTaskDetailResp resp = gson.fromJson(result, YRTaskDetailResp.class);

                        if (status == 1) {
                            view.showTaskDetail(resp);
                        } else {
                            view.showTaskDetailError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    /**
     * Values are forwarded to createTask unchanged; nothing is checked here.
     */
    public void submitYRTask(String taskId, String score, String categoryId, String sectorType, String sectorIds, String taskName, String content) {
        io.reactivex.disposables.Disposable disposable = api.createTask(taskId, score, categoryId, sectorType, sectorIds, taskName, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        // Submit replies are decoded only as BaseResp, so just msg reaches the
                        // view, shown as a warning on success.
                        BaseResp resp = gson.fromJson(result, BaseResp.class);
                        if (status == 1) {
                            view.showTaskDetailWarning(resp.msg);
                        } else {
                            view.showTaskDetailError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showTaskSubmitted(String subTotalTime, String actIds, String actProcessIds, String situation, String actCycleId, String elementType, String elements) {
        // Arguments are forwarded by position, not by name. subTotalTime becomes taskId, actIds
        // becomes score, actProcessIds becomes categoryId and situation becomes sectorType.
        // actCycleId becomes sectorIds, elementType becomes taskName and elements becomes content,
        // and createTask receives them in that order.
        submitYRTask(subTotalTime, actIds, actProcessIds, situation, actCycleId, elementType, elements);
    }

    public void submitYRTaskExtended(String signId, String situation, String actId, String actProcessIds, String actCycleId, String elementType, String elements, String status) {
        // signId through status go to createCycleAct in the order received, with no checks.
        io.reactivex.disposables.Disposable disposable = api.createCycleAct(signId, situation, actId, actProcessIds, actCycleId, elementType, elements, status)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        // Inside this callback, status is the response code. It shadows the status
                        // parameter, which was already passed to createCycleAct.
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        BaseResp resp = gson.fromJson(result, BaseResp.class);
                        if (status == 1) {
                            view.showTaskDetailWarning(resp.msg);
                        } else {
                            view.showTaskDetailError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showTaskSubmitDetail(String signId, String situation, String actId, String actProcessIds, String actCycleId, String elementType, String elements, String status) {
        // All eight arguments keep their order, and their names match the parameters of
        // submitYRTaskExtended one for one.
        submitYRTaskExtended(signId, situation, actId, actProcessIds, actCycleId, elementType, elements, status);
    }

    @Override
    public void onFailed() {
        // Silent when a connection exists; offline, it shows the fixed no-network text.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showTaskDetailError("无法联网，请检查手机网络连接。");
        }
    }

}
