/*
 * Loads task details for a TaskDetailLoadView from one of two endpoints, and can also fetch a task
 * status record. showTaskRefresh picks the endpoint from the global ModelApplication.templateMode,
 * and hideTaskRefresh fetches the status. Both detail loaders decode the same YRTaskDetailResp
 * shape. Requests run on the io scheduler, replies are handled on the main thread, and a code of 1
 * means success. Subscriptions are collected in one CompositeDisposable that onLoaded disposes.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.YRTaskDetailResp;
import com.obdera.yuanjian.education.view.activity.TaskDetailLoadView;
import com.obdera.yuanjian.education.view.activity.TaskRefreshView;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class TaskDetailPresenter implements TaskRefreshView {

    private TaskDetailLoadView view;
    private Context context;
    private Random random;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    /**
     * Shows the exception's toString as the load error. RxJava also routes a malformed body here
     * when it makes a success consumer throw.
     */
    public io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            view.showTaskDetailLoadError(e.toString());
        }
    };

    public TaskDetailPresenter(TaskDetailLoadView view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        // A disposed composite disposes anything added afterwards, so loads started after onLoaded
        // are cancelled at once.
        disposables.dispose();
    }

    public void loadTaskCatalog() {
        io.reactivex.disposables.Disposable disposable = api.loadTaskDetail()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        // A missing or non-numeric code reads as 0 and falls into the error
                        // branch, which shows the decoded msg.
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        YRTaskDetailResp resp = gson.fromJson(result, YRTaskDetailResp.class);

                        if (status == 1) {
                            view.showTaskDetailLoaded(resp);
                        } else {
                            view.showTaskDetailLoadError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    public void loadModelTaskDetail() {
        // The image and zip paths are read from ModelApplication statics when this call is made,
        // and whatever values they hold then are sent.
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
                            view.showTaskDetailLoaded(resp);
                        } else {
                            view.showTaskDetailLoadError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showTaskRefresh() {
        // The literal is the receiver of equals, so a null templateMode is handled. For example,
        // templateMode "moban" loads through loadTaskDetail, while null or any other value loads
        // through loadActTaskDetail with the global paths.
        if ("moban".equals(ModelApplication.templateMode)) {
            loadTaskCatalog();
        } else {
            loadModelTaskDetail();
        }
    }

    @Override
    public void hideTaskRefresh() {
        // Starts the status-record request; no view state is changed here.
        loadTaskRecord();
    }

    public void loadTaskRecord() {
        io.reactivex.disposables.Disposable disposable = api.loadTaskStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        // Only msg is read from this reply. On code 1 it is shown as a warning
                        // rather than as loaded detail; otherwise it is shown as a load error.
                        BaseResp resp = gson.fromJson(result, BaseResp.class);

                        if (status == 1) {
                            view.showTaskDetailWarning(resp.msg);
                        } else {
                            view.showTaskDetailLoadError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void onFailed() {
        // Silent when a connection exists; offline, it shows the fixed no-network text.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showTaskDetailLoadError("无法联网，请检查手机网络连接。");
        }
    }

}
